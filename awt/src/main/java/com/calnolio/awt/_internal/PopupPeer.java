package com.calnolio.awt._internal;

import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.movie.Interpolation;
import com.calnolio.document.cinema.movie.Movie;
import com.calnolio.document.cinema.movie.Scene;
import com.calnolio.document.element.window.Popup;
import com.calnolio.document.element.window.PopupMenu;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;

import org.jetbrains.annotations.NotNull;

/**
 * Bridge between a {@link Popup} and its AWT frame. Used to show the popup on the screen, to receive interactions and
 * to react to resize of the window.
 */
final class PopupPeer extends AwtWindowBridge<Popup, PopupPeer.PopupWindow> {

  /**
   * Busy while the popup's own surface is in the middle of an interaction.
   */
  final PaintedComponent interactionGuard;

  /**
   * Creates a new instance.
   *
   * @param painted
   *     Some other AWT component of the same application. Used to obtain the parent window from the same hierarchy.
   * @param popup
   *     Popup corresponding to the AWT window.
   * @param boundsAligner
   *     Call-back which modifies a rectangle to fit within the maximum screen bounds. The call-back is applied to the
   *     bounds of the window when the window is shown.
   */
  PopupPeer(PaintedComponent painted, Popup popup, @NotNull ScreenBoundsAligner boundsAligner) {
    super(
      popup,
      new PopupWindow(
        ScreenUtils.windowOf(painted),
        popup.showPolicy().showLocation.animation,
        popup instanceof PopupMenu
      ),
      interaction -> {
        // Outside interactions are consumed only when they actually closed the popup; otherwise
        // they pass on.
        if (popup.hidable.isTrue() && popup.visible().isTrue()) {
          // clicked outside/on parent -> close popup
          popup.hide();
          interaction.consume();
        }
      },
      boundsAligner,
      true
    );
    interactionGuard = surfaceManager.surfaceComponent;
  }

  @Override
  void showWindow() {
    // Bounds are final here because applyShowPlacement() already ran before showWindow().
    PxBounds bounds = getBounds();

    BufferedImage image = awtWindow.getGraphicsConfiguration()
                             .createCompatibleImage(bounds.width, bounds.height, Transparency.TRANSLUCENT);
    Graphics2D g = image.createGraphics();
    {
      g.setClip(0, 0, bounds.width, bounds.height);

      // Index 0 is the surface component added by the bridge constructor.
      PaintedComponent contentPane = (PaintedComponent) awtWindow.getContentPane().getComponent(0);
      // The content pane is laid out at the popup size before painting, because the window is not
      // visible yet and may not have run layout.
      contentPane.setBounds(AwtConverter.toRectangle(bounds.toLocal()));
      contentPane.paint(g);
      boolean slidesIn;
      PxBounds startBounds;

      switch (awtWindow.animation) {
        case SLIDE_IN_LEFT_TO_RIGHT:
          slidesIn = true;
          startBounds = PxBounds.of(0, 0, 0, bounds.height);
          break;
        case SLIDE_IN_TOP_TO_BOTTOM:
          slidesIn = true;
          startBounds = PxBounds.of(0, 0, bounds.width, 0);
          break;
        case SLIDE_IN_BOTTOM_TO_TOP:
          // Bottom-to-top starts at the lower edge with zero height and slides the image the other
          // way.
          slidesIn = false;
          startBounds = PxBounds.of(0, bounds.height, bounds.width, 0);
          break;
        case SLIDE_IN_TOP_LEFT_TO_BOTTOM_RIGHT:
          slidesIn = true;
          startBounds = PxBounds.of(0, 0, 0, 0);
          break;
        default:
          throw new ShouldNeverHappenException();
      }

      PxBounds endBounds = PxBounds.of(0, 0, bounds.width, bounds.height);
      // About 100 ms per 250 px of height, never below 100 ms; e.g. 500 px gives 200 ms.
      int duration = Numerics.maxOf(100, (int) (100.0 * bounds.height / 250.0));

      PopupSnapshot snapshot = new PopupSnapshot(image, slidesIn, startBounds, endBounds, bounds);

      contentPane.snapshot = snapshot;
      // The animation runs only on Windows; elsewhere the snapshot is cleared at once and the
      // popup paints normally.
      if (OperatingSystem.isWindows()) {
        Movie.of()
          .interpolation(Interpolation.LINEAR)
          .scene(Scene.of(duration).motion(progress -> {
            snapshot.progress = progress;
            contentPane.repaint();
          }))
          .action(() -> {
            contentPane.snapshot = null;
            contentPane.repaint();
          })
          .show();
      } else {
        // just "jump" to end of animation
        contentPane.snapshot = null;
        contentPane.repaint();
      }
    }
    // The window is made visible only after the snapshot is set, so the first frame is already
    // part of the animation.
    super.showWindow();
  }

  @Override
  void disposeWindow() {
    awtWindow.dispose();
  }

  @Override
  void hideWindow() {
    window.hide();
  }

  @Override
  void detachListeners() {
    // nothing to do
  }

  static final class PopupWindow extends JDialog {
    private final Popup.Animation animation;

    private PopupWindow(Window componentWindow, Popup.Animation animation, boolean focusable) {
      super(componentWindow);
      this.animation = animation;
      setUndecorated(true);
      //noinspection UseOfObsoleteAwt
      setBackground(new Color(255, 255, 255, 0)); // transparent background
      // Menus keep focus so the keyboard can reach them; other popups never take focus from their
      // owner.
      if (!focusable) {
        setFocusableWindowState(false);
      }
    }
  }

  static final class PopupSnapshot {

    private final BufferedImage image;
    private final boolean slidesIn;
    private final PxBounds startBounds;
    private final PxBounds endBounds;
    private final PxBounds fullBounds;

    private double progress;

    private PopupSnapshot(BufferedImage image, boolean slidesIn, PxBounds startBounds, PxBounds endBounds, PxBounds fullBounds) {
      this.image = image;
      this.slidesIn = slidesIn;
      this.startBounds = startBounds;
      this.endBounds = endBounds;
      this.fullBounds = fullBounds;
    }

    void paint(Graphics g) {
      // The linear movie progress is reshaped here; progress itself stays linear, so a repaint
      // between two motion steps paints the same bounds.
      PxBounds bounds = startBounds.interpolate(endBounds, Interpolation.SHOOT.interpolate(progress));
      // Only the part of the image that has been revealed so far is drawn.
      g.setClip(AwtConverter.toRectangle(bounds));
      int translateX;
      int translateY;
      //noinspection SuspiciousNameCombination
      if (slidesIn) {
        // Sliding in moves the image by a negative offset, so its far edge lines up with the
        // growing clip; e.g. a 40 px clip on a 200 px popup shifts it by -160.
        translateX = bounds.width - fullBounds.width;
        translateY = bounds.height - fullBounds.height;
      } else {
        translateX = fullBounds.width - bounds.width;
        translateY = fullBounds.height - bounds.height;
      }
      g.translate(translateX, translateY);
      g.drawImage(image, 0, 0, null);
      // Translation is undone so later painting on the same Graphics is not offset.
      g.translate(-translateX, -translateY);
    }
  }
}
