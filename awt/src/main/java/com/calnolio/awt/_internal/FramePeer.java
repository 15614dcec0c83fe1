package com.calnolio.awt._internal;

import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.element.window.Frame;

import java.awt.Color;
import java.util.function.Consumer;

import javax.swing.JFrame;

/**
 * Bridge between a {@link Frame} and its AWT frame. Used to show the frame on the screen, to receive interactions and
 * to react to resize of the window.
 */
final class FramePeer extends AwtWindowBridge<Frame, JFrame> implements Cinema.FrameProjection {

  private final Consumer<ObjectChangeEvent<Text>> titleListener = ev -> syncTitle();

  /**
   * Creates a new instance.
   *
   * @param frame
   *     {@link Frame} corresponding of this peer.
   */
  FramePeer(Frame frame) {
    super(frame, new FrameWindow(), null, ScreenBoundsAligner.DEFAULT, false);
    frame.title.onChanged(titleListener);
    syncTitle();
  }

  @Override
  public void destroy() {
    // The frame is hidden through the model first so visibility listeners dispose the peers; the
    // check makes sure no listener kept it visible.
    window.hide();
    Checks.checkState(window.visible().isFalse());
    super.destroy();
  }

  @Override
  void detachListeners() {
    window.title.offChanged(titleListener);
  }

  @Override
  void hideWindow() {
    // Clearing the visible property runs syncVisibility(), which disposes the AWT window and its
    // peers.
    window.visible().set(false);
  }

  private void syncTitle() {
    String oldValue = awtWindow.getTitle();
    String newValue = window.title.get().value;
    if (!oldValue.equals(newValue)) {
      awtWindow.setTitle(newValue);
    }
  }

  //region FrameWindow class
  private static final class FrameWindow extends JFrame {
    private FrameWindow() {
      super();
      // Content pane color shows only where the surface does not cover it.
      getContentPane().setBackground(Color.cyan);
    }
  }
  //endregion
}
