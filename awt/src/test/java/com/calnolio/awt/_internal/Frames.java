package com.calnolio.awt._internal;

import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.Surface;

import java.awt.Toolkit;
import java.util.Arrays;

import javax.swing.JFrame;

/**
 * Shows document frames through the cinema, and finds their AWT windows.
 */
final class Frames {
    private Frames() { }

    static Frame frame(Component content, WindowBounds bounds, String title) {
        return new Frame(new Surface(Color.WHITE, content), bounds, Text.of(title));
    }

    /**
     * A frame at the given bounds on the first screen, shown; call on the cinema thread.
     */
    static FramePeer show(Frame frame) {
        frame.visible().set(true);
        // The cast holds only while the current cinema is the AWT one.
        return (FramePeer) Cinema.current().projectFrame(frame);
    }

    static FramePeer show(Component content, int x, int y, int width, int height) {
        return show(frame(content, WindowBounds.of(PxBounds.of(x, y, width, height), 0, 96), "test"));
    }

    /**
     * Without a window manager, X reports a new window's placement and focus late; this lets those
     * reports arrive, so they do not close a popup that a test opens next.
     */
    static void settle() {
        // Flushes pending requests to the display before the wait.
        Toolkit.getDefaultToolkit().sync();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // An empty task on the event thread returns only after the events queued before it,
        // including those late reports, are handled.
        Edt.run(() -> { });
    }

    static JFrame awtFrame(String title) {
        // Only visible frames match, so a hidden frame with the same title is skipped. No match
        // throws NoSuchElementException.
        return (JFrame) Arrays.stream(java.awt.Frame.getFrames())
            .filter(f -> f.isVisible() && title.equals(f.getTitle())).findFirst().orElseThrow();
    }
}
