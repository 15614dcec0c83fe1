/*
 * Tests how a cinema Dialog injected into a surface's dialogs list gets an AWT JDialog. The
 * JDialog is modeless or document-modal according to the dialog's modal flag, undecorated with a
 * transparent background when asked, and it follows title changes. Closing it from the AWT side
 * hides the dialog and removes it from its owner. A modal dialog blocks mouse input to the owner's
 * surface, and a directly built surface manager rejects a non-modal dialog. Each owner window is
 * destroyed in a finally block, so a failed assertion leaves no window open.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Dialog;
import com.calnolio.document.element.window.Surface;

import java.awt.Dialog.ModalityType;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DialogTest {

    /**
     * Builds a 200x120 dialog, centred when shown, whose surface has a white background and one
     * Fill child.
     */
    private static Dialog dialog(String title, boolean modal, boolean undecorated) {
        return new Dialog(new Surface(Color.WHITE, new Fill(0xFF00FF00, 50, 50)),
            WindowBounds.ofCenterOnShow(PxSize.of(200, 120)), Text.of(title), modal, undecorated);
    }

    /**
     * Finds the visible JDialog with this title; orElseThrow fails the test when none is showing.
     */
    private static JDialog awtDialog(String title) {
        return (JDialog) Arrays.stream(Window.getWindows())
            .filter(w -> w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
            .findFirst().orElseThrow();
    }

    @Test
    void dialogOpensOverItsSurfaceFollowsItsTitleAndClosesIntoHiding() {
        var owner = new Fill(0xFF0000FF, 100, 100);
        var peer = Edt.call(() -> Frames.show(owner, 10, 10, 400, 300));
        var dialog = dialog("Dialog one", false, false);
        try {
            Edt.run(() -> {
                // The dialog is made visible before it is injected into the owner surface's
                // dialogs list. The assertions that follow expect an AWT dialog and a peer to
                // exist after that.
                dialog.visible().set(true);
                owner.surface().dialogs.inject(dialog);
            });
            var awt = Edt.call(() -> awtDialog("Dialog one"));
            assertTrue(Edt.call(() -> dialog.peer() != null));
            assertEquals(ModalityType.MODELESS, awt.getModalityType());
            // A title change on the cinema dialog must show up as the JDialog's title.
            Edt.run(() -> dialog.title.set(Text.of("Dialog two")));
            assertEquals("Dialog two", Edt.call(awt::getTitle));

            // A close from the AWT side must set visible to false, remove the dialog from its
            // owner's list, dispose the JDialog and clear the peer.
            Edt.run(() -> awt.dispatchEvent(new WindowEvent(awt, WindowEvent.WINDOW_CLOSING)));
            assertTrue(Edt.call(() -> dialog.visible().isFalse()));
            assertTrue(Edt.call(() -> owner.surface().dialogs.firstMatch(d -> d == dialog) == null));
            assertFalse(Edt.call(awt::isDisplayable));
            assertTrue(Edt.call(() -> dialog.peer() == null));
        } finally {
            Edt.run(peer::destroy);
        }
    }

    @Test
    void modalDialogIsDocumentModalAndBlocksInputToItsOwner() {
        var owner = new Fill(0xFF0000FF, 100, 100);
        var peer = Edt.call(() -> Frames.show(owner, 10, 10, 400, 300));
        var dialog = dialog("modal", true, true);
        try {
            Edt.run(() -> {
                dialog.visible().set(true);
                owner.surface().dialogs.inject(dialog);
            });
            // The lookup runs only after the modal dialog is seen showing.
            Edt.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isVisible() && w instanceof JDialog
                && "modal".equals(((JDialog) w).getTitle())));
            var awt = Edt.call(() -> awtDialog("modal"));
            assertEquals(ModalityType.DOCUMENT_MODAL, awt.getModalityType());
            assertTrue(awt.isUndecorated());
            // An undecorated dialog is expected to get a fully transparent background.
            assertEquals(0, awt.getBackground().getAlpha());

            var component = peer.surfaceManager.surfaceComponent;
            // A press at (5, 5) on the owner's surface. PaintedComponent returns early while its
            // manager has a modal dialog, so the owner's component receives nothing.
            Edt.run(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
            assertTrue(owner.received.isEmpty());
            // Hiding the dialog also disposes its JDialog.
            Edt.run(dialog::hide);
            assertFalse(Edt.call(awt::isDisplayable));
        } finally {
            Edt.run(peer::destroy);
        }
    }

    @Test
    void popupSurfaceRefusesANonModalDialog() {
        var surface = new Surface(Color.WHITE, new Component());
        // The manager is built directly rather than through Frames, and the test expects its
        // surface to reject non-modal dialogs.
        var manager = Edt.call(() -> new AwtSurfaceManager(surface, true, null, false));
        try {
            var dialog = dialog("refused", false, false);
            Edt.run(() -> dialog.visible().set(true));
            // The rejected injection throws IllegalArgumentException and leaves the dialog out of
            // the list.
            assertThrows(IllegalArgumentException.class, () -> Edt.run(() -> surface.dialogs.inject(dialog)));
            assertTrue(Edt.call(() -> surface.dialogs.firstMatch(d -> d == dialog) == null));
        } finally {
            Edt.run(manager::destroy);
        }
    }
}
