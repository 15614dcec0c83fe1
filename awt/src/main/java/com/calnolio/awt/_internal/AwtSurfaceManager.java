/*
 * Connects a document Surface to an AWT component and keeps it in step with the surface's state.
 * The constructor registers itself in the current AwtCinema, builds the peer host, the paint
 * manager and the painted component in that order, and projects the component tree onto paint
 * targets. Listeners then rebuild the popup menu and tooltip peers, add and remove dialog peers,
 * refresh CSS, and recompute the target DPI from screen DPI and the two zoom factors. destroy
 * detaches the same listener objects, disposes every peer and tears down the projection.
 */
package com.calnolio.awt._internal;

import com.calnolio.awt.AwtSurface;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.SetChangeEvent;
import com.calnolio.base.collection.solo.DoubleChangeEvent;
import com.calnolio.base.collection.solo.OptionalChangeEvent;
import com.calnolio.base.collection.tree.project.TreeProjector;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.peer.PeerPaintManager;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Dialog;
import com.calnolio.document.element.window.PopupMenu;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.element.window.Tooltip;
import com.calnolio.document.event.Interaction;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AwtSurfaceManager implements AwtSurface {

  final PaintedComponent surfaceComponent;

  final Surface surface;

  /**
   * May be null; it is kept for other classes in this package to read.
   */
  @Nullable
  final Consumer<Interaction> interactionHandler;

  final BoundsUpdater peerHost;

  private final PeerPaintManager paintManager;

  final boolean dpiAware;

  /**
   * When true, checkDialogsModal refuses to add non-modal dialogs.
   */
  final boolean popup;

  /**
   * The listeners are held in fields so that destroy can pass these same instances to the off*
   * methods; new lambdas would not match the registered ones.
   */
  private final Consumer<OptionalChangeEvent<PopupMenu>> popupMenuListener = evt -> updatePopupMenu();

  private final Consumer<OptionalChangeEvent<Tooltip>> tooltipListener = evt -> updateTooltip();

  private final Consumer<SetChangeEvent<Dialog>> dialogWillChangeListener = this::checkDialogsModal;

  private final Consumer<SetChangeEvent<Dialog>> dialogChangedListener = this::onDialogsChanged;

  private final Consumer<OptionalChangeEvent<Css>> cssListener = this::onCssChanged;

  private final Consumer<DoubleChangeEvent> zoomListener = evt -> updateZoom();

  @NotNull
  private final TreeProjector<Component, Target> componentProjector;

  /**
   * Maps each dialog of the surface to its AWT peer; onDialogsChanged keeps it in step with
   * surface.dialogs.
   */
  private final WMap<Dialog, DialogPeer> dialogPeers = WMap.of();

  @Nullable
  private PopupTracker popupMenuPeer;

  @Nullable
  private PopupTracker tooltipPeer;


  /**
   * The object is registered in the cinema's surfaceManagers before its fields are set, and
   * destroy removes it again.
   */
  public AwtSurfaceManager(
      Surface surface,
      boolean popup,
      @Nullable Consumer<Interaction> interactionHandler,
      boolean dpiAware
  ) {

    ((AwtCinema) Cinema.current()).surfaceManagers.inject(this);

    this.surface = surface;
    this.popup = popup;
    this.interactionHandler = interactionHandler;
    this.dpiAware = dpiAware;
    // The component is passed as a method reference because surfaceComponent is only created two
    // lines later, after the paint manager that needs this host.
    peerHost = new BoundsUpdater(this::component);
    paintManager = new PeerPaintManager(peerHost::repaintIfIdle, dpiAware, peerHost::setCommittedBounds);
    surfaceComponent = new PaintedComponent(this, paintManager);
    final var rootNode = surface.content.node();
    assert rootNode.isRoot();
    assert rootNode.hasTree();

    // projects each component onto a target of the paint manager's layout
    componentProjector = TreeProjector.of(rootNode, node -> node.payload().project(paintManager.layoutManager));

    // The painted component draws from the target projected for the root of the component tree.
    surfaceComponent.setRootTarget(componentProjector.projectionTree().root().payload().target());

    // The first popup menu peer is built on a cinema pulse, not within the constructor.
    Cinema.current().scheduleOnPulse(this::updatePopupMenu);
    surfaceComponent.screenDpi.onChanged(evt -> updateZoom());

    surface.popupMenu.onChanged(popupMenuListener);
    surface.tooltip.onChanged(tooltipListener);

    surface.dialogs.onSetWillChange(dialogWillChangeListener);
    surface.dialogs.onSetChanged(dialogChangedListener);

    surface.zoomFactor.onChanged(zoomListener);
    Cinema.current().css().onChanged(cssListener);
    // One zoom listener serves both the surface zoom and the cinema zoom, since both feed the same
    // DPI product in updateZoom.
    Cinema.current().zoomFactor().onChanged(zoomListener);

    surface.updateCinemaCss();
    // Applies the starting DPI at once instead of waiting for the first zoom or DPI change.
    updateZoom();
  }

  @Override
  public java.awt.Component awtComponent() {
    return surfaceComponent;
  }

  @Override
  public void destroy() {
    surface.popupMenu.offChanged(popupMenuListener);
    surface.tooltip.offChanged(tooltipListener);
    surface.dialogs.offSetWillChange(dialogWillChangeListener);
    surface.dialogs.offSetChanged(dialogChangedListener);
    surface.zoomFactor.offChanged(zoomListener);
    Cinema.current().css().offChanged(cssListener);
    Cinema.current().zoomFactor().offChanged(zoomListener);
    // Peers are disposed before the projection they take their targets from is destroyed.
    disposePeers();
    componentProjector.destroy();
    ((AwtCinema) Cinema.current()).surfaceManagers.extract(this);
  }

  boolean hasModalDialog() {
    return dialogPeers.values().anyMatch(peer -> peer.awtWindow.isModal());
  }

  /**
   * Disposes the popup menu peer, the tooltip peer and all dialog peers, and clears their
   * references so that calling it again does nothing.
   */
  void disposePeers() {
    if (popupMenuPeer != null) {
      popupMenuPeer.dispose();
      popupMenuPeer = null;
    }

    if (tooltipPeer != null) {
      tooltipPeer.dispose();
      tooltipPeer = null;
    }

    if (dialogPeers.isPresent()) {
      dialogPeers.values().forEach(DialogPeer::destroy);
      dialogPeers.clear();
    }
  }

  private PaintedComponent component() {
    return surfaceComponent;
  }

  /**
   * Runs before the dialog set changes, so on a popup surface the check throws before a non-modal
   * dialog has been added.
   */
  private void checkDialogsModal(SetChangeEvent<Dialog> evt) {
    if (popup) {
      for (Dialog d : evt.newElements()) {
        Checks.checkArgument(d.modal.isTrue(), "do not add non modal dialogs to a popup");
      }
    }
  }

  /**
   * Destroys the peers of removed dialogs first, then creates peers for added ones; each added
   * dialog is expected to be visible already.
   */
  private void onDialogsChanged(SetChangeEvent<Dialog> evt) {
    for (Dialog d : evt.oldElements()) {
      dialogPeers.extractReturningValue(d).destroy();
    }

    for (Dialog d : evt.newElements()) {
      assert d.visible().isTrue();
      dialogPeers.inject(d, new DialogPeer(surfaceComponent, d));
    }
  }

  /**
   * There is at most one popup menu peer: the old one is disposed before a new one is anchored at
   * the owner's target.
   */
  private void updatePopupMenu() {
    if (popupMenuPeer != null) {
      popupMenuPeer.dispose();
      popupMenuPeer = null;
    }

    final var popupMenu = surface.popupMenu.getOrNull();
    if (popupMenu != null) {
      popupMenuPeer = new PopupTracker(surfaceComponent, targetOf(popupMenu.owner), popupMenu);
    }
  }

  private void updateTooltip() {
    if (tooltipPeer != null) {
      tooltipPeer.dispose();
      tooltipPeer = null;
    }

    final var tooltip = surface.tooltip.getOrNull();
    if (tooltip != null) {
      tooltipPeer = new PopupTracker(surfaceComponent, targetOf(tooltip.owner), tooltip);
    }
  }

  private void onCssChanged(OptionalChangeEvent<Css> value) {
    surface.updateCinemaCss();
  }

  /**
   * The target DPI is the product of screen DPI and both zoom factors, rounded, e.g. 96 × 1.25 × 2
   * gives 240.
   */
  private void updateZoom() {
    final var targetDpi = (int) Numerics.round(
        surfaceComponent.screenDpi.get()
            * Cinema.current().zoomFactor().get()
            * surface.zoomFactor.get());
    componentProjector.projectionTree().root().payload().updateDpiBeforeZoom(targetDpi);
  }

  /**
   * Searches the root target and its virtual descendants for the first target whose component is
   * the given one.
   */
  private Target targetOf(Component component) {
    return componentProjector.projectionTree().payloadRoot().target().followedByVirtualDescendants()
        .firstMatch(n -> n.component == component);
  }
}
