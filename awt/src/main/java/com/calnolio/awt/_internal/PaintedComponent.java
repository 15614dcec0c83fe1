package com.calnolio.awt._internal;

import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.PeerPaintManager;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.event.Interaction;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * The AWT component that shows a surface: it paints the surface's projected tree, or a popup's
 * snapshot while one is set, and hands mouse and key input to the components as interactions.
 */
final class PaintedComponent extends JComponent {

  /**
   * The dpi of the screen the surface's window stands on.
   */
  final WDouble dpi = WDouble.of(96);
  /**
   * The dpi the surface is laid out at before zoom: the screen's on a dpi-aware surface, else 96.
   */
  final WDouble screenDpi = WDouble.of(96);
  final Surface surface;
  @Nullable PopupPeer.PopupSnapshot snapshot;

  private final AwtSurfaceManager manager;
  private final PeerPaintManager paintManager;
  /**
   * Kept in a field so removeNotify can remove the same listener that addNotify added.
   */
  private final Consumer<ObjectChangeEvent<com.calnolio.document.attribute.Cursor>> cursorListener =
      e -> setCursor(AwtConverter.toCursor(e.newValue));
  @Nullable private Target root;
  @Nullable private Component focused;
  private boolean busy;

  PaintedComponent(AwtSurfaceManager manager, PeerPaintManager paintManager) {
    this.manager = manager;
    this.paintManager = paintManager;
    this.surface = manager.surface;
    if (manager.dpiAware) {
      // On a dpi-aware surface screenDpi follows every dpi change; otherwise it stays at 96.
      dpi.onChanged(e -> screenDpi.set(e.newValue));
    }
    setFocusable(true);
    // Enabling the masks makes processMouseEvent and processKeyEvent run without any listener
    // being added.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
  }

  void setRootTarget(Target root) {
    this.root = root;
    repaint();
  }

  /**
   * Whether the surface is in the middle of an interaction: a button was pressed and is not
   * released yet.
   */
  boolean isBusy() {
    return busy;
  }

  @Override
  public void addNotify() {
    super.addNotify();
    AwtCinema.current().cursor().onChanged(cursorListener);
    // The listener only reports changes, so the current cursor is applied right away.
    setCursor(AwtConverter.toCursor(AwtCinema.current().cursor().get()));
  }

  @Override
  public void removeNotify() {
    AwtCinema.current().cursor().offChanged(cursorListener);
    super.removeNotify();
  }

  @Override
  protected void paintComponent(Graphics g) {
    // Read once, so the null check and the paint use the same snapshot.
    var snapshot = this.snapshot;
    if (snapshot != null) {
      snapshot.paint(g);
    } else if (root != null) {
      var window = AwtConverter.toPxBounds(ScreenUtils.windowOf(this).getBounds());
      // g.create() gives a copy, so state the canvas changes does not leak into g.
      var canvas = new GraphicsOnScreenCanvas((Graphics2D) g.create(), this);
      AwtCinema.current().runTimed(() -> paintManager.paint(canvas, root, PxSize.of(getWidth(), getHeight()), window));
    }
    // Runs after every paint, whether a snapshot, the tree or nothing was painted.
    manager.peerHost.flushPending();
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    var type = e.getID() == MouseEvent.MOUSE_PRESSED ? Interaction.Type.PRESS
        : e.getID() == MouseEvent.MOUSE_RELEASED ? Interaction.Type.RELEASE : null;
    if (type == null || root == null || manager.hasModalDialog()) {
      return;
    }
    var point = AwtConverter.toPxPoint(e.getPoint());
    var component = componentAt(root, point);
    // A release clears busy wherever it lands; focus moves only on a press, and a press outside
    // every clip leaves focused null.
    busy = type == Interaction.Type.PRESS;
    if (busy) {
      focused = component;
      requestFocusInWindow();
    }
    deliver(component, Interaction.ofPointer(type, point, AwtConverter.toModifier(e), AwtConverter.toModifiers(e)));
  }

  @Override
  protected void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);
    // Only pressed and released keys are delivered; without a focused component they go to the
    // root component.
    if (e.getID() != KeyEvent.KEY_TYPED && root != null && !manager.hasModalDialog()) {
      deliver(focused != null ? focused : root.component, Interaction.ofKey(AwtConverter.toKeyStroke(e)));
    }
  }

  private void deliver(@Nullable Component component, Interaction interaction) {
    if (component != null) {
      component.interact(interaction);
    }
    if (!interaction.isConsumed() && manager.interactionHandler != null) {
      manager.interactionHandler.accept(interaction);
    }
  }

  /**
   * The deepest component under the point, which is given in the target's parent's coordinates.
   */
  private static @Nullable Component componentAt(Target target, PxPoint point) {
    var view = target.component.view.get();
    if (!view.clipInParent().contains(point)) {
      return null;
    }
    // Children get the point in this target's own coordinates: (50, 30) with bounds at (20, 10)
    // becomes (30, 20). The first child that hits wins.
    var local = point.minus(view.boundsInParent().location());
    for (var child : target.children()) {
      var hit = componentAt(child, local);
      if (hit != null) {
        return hit;
      }
    }
    return target.component;
  }
}
