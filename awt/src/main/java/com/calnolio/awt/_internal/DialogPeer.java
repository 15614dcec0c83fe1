package com.calnolio.awt._internal;

import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.string.Text;
import com.calnolio.document.element.window.Dialog;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Bridge between a {@link Dialog} and its AWT frame. Used to show the dialog on the screen, to receive interactions and
 * to react to resize of the window.
 */
final class DialogPeer extends AwtWindowBridge<Dialog, DialogPeer.DialogWindow> {

  private final Consumer<ObjectChangeEvent<Text>> titleListener = ev -> syncTitle();

  /**
   * Creates a new instance.
   *
   * @param painted
   *     Some other AWT component of the same application. Used to obtain the parent window from the same hierarchy.
   * @param dialog
   *     {@link Dialog} corresponding of this peer.
   */
  DialogPeer(PaintedComponent painted, Dialog dialog) {
    super(
      dialog,
      new DialogWindow(ScreenUtils.windowOf(painted), dialog),
      null,
      ScreenBoundsAligner.DEFAULT,
      dialog.undecorated.isTrue()
    );

    // Subscribed after super() returns, because the field listener is set up only then.
    dialog.title.onChanged(titleListener);
    syncTitle();
  }

  @Override
  void detachListeners() {
    window.title.offChanged(titleListener);
  }

  @Override
  void hideWindow() {
    window.hide();
  }

  @Override
  void showWindow() {
    // A modal dialog's setVisible(true) blocks until it closes, so it is deferred to let the
    // constructor and the current event finish first.
    if (awtWindow.isModal()) {
      SwingUtilities.invokeLater(() -> awtWindow.setVisible(true));
    } else {
      super.showWindow();
    }
  }

  private void syncTitle() {
    String oldValue = awtWindow.getTitle();
    String newValue = window.title.get().value;
    // Comparing first avoids redundant native title updates.
    if (!oldValue.equals(newValue)) {
      awtWindow.setTitle(newValue);
    }
  }

  static final class DialogWindow extends JDialog {
    private DialogWindow(Window parent, Dialog dialog) {
      // Document-modal blocks only windows in the owner's document hierarchy, not every
      // application window.
      super(
        parent,
        dialog.modal.isTrue() ? ModalityType.DOCUMENT_MODAL : ModalityType.MODELESS
      );

      if (dialog.undecorated.isTrue()) {
        setUndecorated(true);
        //noinspection UseOfObsoleteAwt
        setBackground(new Color(255, 255, 255, 0)); // transparent background
      }

      // Closing is routed through dialog.hide() so the domain model decides; the AWT window is not
      // disposed directly.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          dialog.hide();
        }
      });
    }
  }
}
