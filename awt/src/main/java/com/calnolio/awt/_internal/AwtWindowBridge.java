/*
 * Keeps an AWT window and a document-level window in step in both directions. The constructor
 * registers listeners for AWT component events, document bounds and visibility changes, and screen
 * configuration changes. It then adds the surface component, runs the pre-show hook and performs
 * an initial bounds and visibility sync. Document bounds are relative to a numbered screen and AWT
 * bounds are absolute, so toScreenBounds and toWindowBounds convert between them. The cached
 * bounds field holds the last AWT bounds seen and stops changes from echoing back and forth.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.solo.BooleanChangeEvent;
import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.superjava.Open;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.element.window.Window;
import com.calnolio.document.element.window.WindowTrojan;
import com.calnolio.document.event.Interaction;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Consumer;

import javax.swing.RootPaneContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract superclass of <code>FramePeer</code> and other related peer classes.
 */
abstract class AwtWindowBridge<WINDOW extends Window, AWT_WINDOW extends java.awt.Window> {

  final WINDOW window;
  final AWT_WINDOW awtWindow;
  final AwtSurfaceManager surfaceManager;

  /**
   * Applied to the placed bounds on every show so they fit the screen's work area.
   */
  @NotNull
  private final ScreenBoundsAligner boundsAligner;
  private final AwtBoundsListener awtListener;
  /**
   * Field initializers run before the constructor body, so both lambdas exist when they are
   * registered below.
   */
  private final Consumer<ObjectChangeEvent<WindowBounds>> onBoundsChanged = ev -> syncBounds();
  private final Consumer<BooleanChangeEvent> onVisibleChanged = ev -> syncVisibility();
  /**
   * Assigned only at the end of the constructor, after the initial sync, so it cannot react during
   * setup.
   */
  private final PropertyChangeListener onConfigurationChanged;

  /** current bounds */
  @NotNull
  private PxBounds bounds;

  /** true once the constructor has performed the initial synchronization, otherwise false */
  private final boolean shown;

  /**
   * Creates a new instance.
   */
  AwtWindowBridge(WINDOW window, AWT_WINDOW awtWindow,
                  @Nullable Consumer<Interaction> outsideInteractionListener,
                  @NotNull ScreenBoundsAligner boundsAligner,
                  boolean undecorated) {
    this.window = window;
    Surface surface = window.surface;

    this.awtWindow = awtWindow;
    // Seeds the cache from the AWT window, so the first syncBounds moves the window only if the
    // document asks for different bounds.
    this.bounds = AwtConverter.toPxBounds(awtWindow.getBounds());
    this.awtListener = new AwtBoundsListener();

    // The surface manager is told whether this bridge is a popup and receives the optional
    // listener for interactions outside the surface.
    surfaceManager = new AwtSurfaceManager(
      surface, this instanceof PopupPeer, outsideInteractionListener, undecorated
    );

    this.boundsAligner = boundsAligner;

    awtWindow.addComponentListener(awtListener);
    window.bounds.onChanged(onBoundsChanged);
    window.visible().onChanged(onVisibleChanged);
    ((RootPaneContainer) awtWindow).getContentPane().add(surfaceManager.surfaceComponent);

    @Nullable
    Runnable runBeforeShow = window.runBeforeShow;
    // The hook runs before the initial sync, so any bounds or visibility it sets are picked up by
    // the two calls below.
    if (runBeforeShow != null) {
      runBeforeShow.run();
    }

    syncBounds();
    syncVisibility();
    // While the initial syncBounds runs, shown is still false, so it sets the AWT bounds directly
    // instead of going through the peer host.
    shown = true;

    if (this.surfaceManager.surfaceComponent.isFocusable()) {
      this.surfaceManager.surfaceComponent.requestFocus();
    }

    // Fires when the window moves to another screen. It rereads the absolute bounds and
    // republishes them relative to the new screen and its dpi. A null configuration is skipped
    // because toWindowBounds reads its bounds.
    onConfigurationChanged = ev -> {
      if (awtWindow.getGraphicsConfiguration() != null) {
        bounds = AwtConverter.toPxBounds(awtWindow.getBounds());
        surfaceManager.peerHost.setCommittedBounds(bounds);
        window.bounds.set(toWindowBounds(awtWindow, bounds));
      }
    };
    awtWindow.addPropertyChangeListener("graphicsConfiguration", onConfigurationChanged);
  }

  /**
   * Disposes the underlying AWT window. After calling this method, this object may no longer be used.
   */
  @Open
  void destroy() {
    // Subclass and own listeners are removed before the surface and the window are torn down, so
    // no sync can run against disposed objects.
    detachListeners();
    awtWindow.removeComponentListener(awtListener);
    awtWindow.removePropertyChangeListener("graphicsConfiguration", onConfigurationChanged);
    window.bounds.offChanged(onBoundsChanged);
    window.visible().offChanged(onVisibleChanged);
    if (surfaceManager != null) {
      surfaceManager.destroy();
    }
    disposeWindow();
    // A surface lets a hidden dialog or popup go before syncVisibility() can clear its peer.
    WindowTrojan.clearWindowPeer(window);
  }

  /**
   * Removes listeners that a subclass added. destroy calls it before any other teardown.
   */
  abstract void detachListeners();

  /**
   * Hides the window. Called as a response to internal AWT events. Therefore, the window should be notified about the
   * <i>real</i> change in state.
   */
  abstract void hideWindow();

  /**
   * Shows the AWT window.
   */
  @Open
  void showWindow() {
    awtWindow.setVisible(true);
  }

  /**
   * Disposes the AWT window.
   */
  @Open
  void disposeWindow() {
    awtWindow.dispose();
  }

  /**
   * Gets the current bounds of the AWT window.
   */
  final PxBounds getBounds() {
    // This value is updated only from AWT reports, screen changes and the pre-show sync, so it can
    // lag behind a bounds request to the peer host.
    return bounds;
  }

  private void syncVisibility() {
    boolean shouldShow = window.visible().isTrue();
    boolean visible = awtWindow.isVisible();

    // Showing places the window first, so pack, centering and alignment are settled before it
    // becomes visible.
    if (shouldShow) {
      if (!visible) {
        applyShowPlacement();
        showWindow();
      }
    } else {
      // On hide, the peers are released and the window peer is cleared even if the AWT window was
      // already invisible.
      surfaceManager.disposePeers();
      if (visible) {
        disposeWindow();
      }
      WindowTrojan.clearWindowPeer(window);
    }
  }

  private void syncBounds() {
    WindowBounds windowBounds = window.bounds.get();
    // Centered or packed bounds have no fixed position yet and are resolved in applyShowPlacement.
    if (!windowBounds.isCenterOnShow() && !windowBounds.isPackOnShow()) {
      // Example: screen origin (1920,0) with boundsOnScreen (100,50,800,600) gives target
      // (2020,50,800,600).
      PxBounds target = toScreenBounds(windowBounds);
      if (!target.equals(bounds)) {
        if (shown) {
          surfaceManager.peerHost.requestBounds(target);
        } else {
          awtWindow.setBounds(AwtConverter.toRectangle(target));
          bounds = target;
        }
      }
    }
  }

  /**
   * Resolves the target screen and its dpi, optionally packs and centers, aligns the result to the
   * work area, publishes the bounds and installs the window peer.
   */
  private void applyShowPlacement() {
    WindowBounds windowBounds = window.bounds.get();

    boolean centerOnShow = windowBounds.isCenterOnShow();
    boolean packOnShow = windowBounds.isPackOnShow();

    @Nullable
    PxPoint point = null;
    GraphicsConfiguration screen;
    if (centerOnShow) {
      if (awtWindow.getOwner() == null) {
        // no owner; default to main screen's center
        screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
      } else {
        // screen containing owner's center; remember center of owner so use it as a basis for ourselves
        screen = awtWindow.getOwner().getGraphicsConfiguration();

        // The owner's center is taken in coordinates relative to its own screen, which is the
        // screen chosen here.
        point = toWindowBounds(awtWindow.getOwner(), AwtConverter.toPxBounds(awtWindow.getOwner().getBounds()))
          .boundsOnScreen.center();
      }
    } else {
      screen = ScreenUtils.screenConfiguration(windowBounds.screenNo);
    }

    int screenNo = ScreenUtils.screenIndexOf(screen);
    int dpi = ScreenUtils.dpiOf(screen);

    windowBounds = windowBounds.withScreen(screenNo, dpi);
    PxBounds maxBoundsOnScreen = ScreenUtils.workAreaOf(screen);

    // The dpi is set before packing so that packedSize measures at the target screen's density.
    surfaceManager.surfaceComponent.dpi.set(dpi);
    PxSize maxSurfaceSize;

    if (packOnShow) {
      PxSize packedSurfaceSize = surfaceManager.surfaceComponent.surface.packedSize(maxBoundsOnScreen.size());

      // "pack" the frame
      awtWindow.addNotify(); // needed so that getInsets() returns the real insets
      // compute the required size of the AWT frame
      PxInsets awtInsets = AwtConverter.toPxInsets(awtWindow.getInsets());

      // Adds the frame insets around the packed content. Example: insets 31/8/8/8
      // (top/left/bottom/right) and packed 400x300 give 416x339.
      maxSurfaceSize = PxSize.of(
        awtInsets.left + packedSurfaceSize.width + awtInsets.right,
        awtInsets.top + packedSurfaceSize.height + awtInsets.bottom
      );
      windowBounds = windowBounds.withSize(maxSurfaceSize);
    } else {
      awtWindow.addNotify(); // needed so that getInsets() returns the real insets
    }

    if (centerOnShow) {
      windowBounds = windowBounds.withCenter(point == null ? maxBoundsOnScreen.center() : point);
    }

    // The aligner sees the size and position after pack and centering, so it can shift or shrink
    // the final rectangle.
    windowBounds = windowBounds.withBoundsOnScreen(
      boundsAligner.alignWithinMaxScreenBounds(windowBounds.boundsOnScreen, maxBoundsOnScreen)
    );

    // Setting the bounds fires onBoundsChanged, so syncBounds runs with the placed values.
    window.bounds.set(windowBounds);
    WindowTrojan.setWindowPeer(window, new AwtWindowPeer(awtWindow));
  }

  interface ScreenBoundsAligner {
    /**
     * The default aligner fits the bounds into the work area.
     */
    ScreenBoundsAligner DEFAULT = PxBounds::fitInto;

    @NotNull
    PxBounds alignWithinMaxScreenBounds(@NotNull PxBounds bounds, @NotNull PxBounds maxScreenBounds);
  }

  private static PxBounds toScreenBounds(WindowBounds bounds) {
    // Only fixed bounds can be converted; syncBounds filters out the other cases.
    assert !bounds.isPackOnShow() && !bounds.isCenterOnShow();

    GraphicsConfiguration configuration = ScreenUtils.screenConfiguration(bounds.screenNo);
    PxBounds screenBounds = AwtConverter.toPxBounds(configuration.getBounds());
    return bounds.boundsOnScreen.move(screenBounds.x, screenBounds.y);
  }

  private static WindowBounds toWindowBounds(java.awt.Window window, PxBounds bounds) {
    GraphicsConfiguration configuration = window.getGraphicsConfiguration();

    int screenNo = ScreenUtils.screenIndexOf(configuration);
    int dpi = ScreenUtils.dpiOf(configuration);

    PxBounds screenBounds = AwtConverter.toPxBounds(configuration.getBounds());

    // The inverse of toScreenBounds. Example: absolute (2020,50,800,600) on a screen at (1920,0)
    // gives (100,50,800,600).
    return WindowBounds.of(bounds.move(-screenBounds.x, -screenBounds.y), screenNo, dpi);
  }

  private final class AwtBoundsListener extends ComponentAdapter {

    @Override
    public void componentResized(ComponentEvent e) {
      syncFromAwt();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
      syncFromAwt();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
      // Delegates to the subclass so the document window records the hide that AWT actually
      // performed.
      hideWindow();
    }

    private void syncFromAwt() {
      PxBounds bounds = AwtConverter.toPxBounds(awtWindow.getBounds());
      // The equality check ends the feedback loop. Setting window.bounds triggers syncBounds,
      // whose target then equals the updated cache, so no further request is made.
      if (!AwtWindowBridge.this.bounds.equals(bounds)) {
        AwtWindowBridge.this.bounds = bounds;
        surfaceManager.peerHost.setCommittedBounds(AwtWindowBridge.this.bounds);
        window.bounds.set(toWindowBounds(awtWindow, AwtWindowBridge.this.bounds));
      }
    }
  }
}
