/*
 * Shows a frame and checks that its window peer reports screen 0, 96 dpi and the default screen's
 * bounds, interpolates window bounds, and is gone once the window is hidden.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class ScreenTest {

    @Test
    void shownWindowHasAPeerThatTellsItsScreenAndInterpolates() {
        var fill = new Fill(0xFF00FF00, 10, 10);
        var peer = Edt.call(() -> Frames.show(fill, 10, 20, 200, 100));
        try {
            var windowPeer = Edt.call(() -> peer.window.peer());
            assertNotNull(windowPeer);
            var screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().getBounds();
            assertEquals(0, Edt.call(() -> AwtCinema.current().primaryScreen()));
            assertEquals(0, Edt.call(windowPeer::screenNo));
            // without native display scaling every screen counts as 96 dpi
            assertEquals(96, Edt.call(windowPeer::screenDpi));
            assertEquals(PxBounds.of(screen.x, screen.y, screen.width, screen.height), Edt.call(windowPeer::screenBounds));

            var a = WindowBounds.of(PxBounds.of(0, 0, 100, 100), 0, 96);
            var b = WindowBounds.of(PxBounds.of(100, 200, 300, 100), 0, 96);
            // Half way from (0, 0, 100, 100) to (100, 200, 300, 100) each field is averaged,
            // giving (50, 100, 200, 100).
            assertEquals(WindowBounds.of(PxBounds.of(50, 100, 200, 100), 0, 96), windowPeer.interpolate(a, b, 0.5));
            Edt.run(peer.window::hide);
            assertEquals(null, Edt.call(() -> peer.window.peer()));
        } finally {
            // Destroyed in finally so a failing check leaves no window behind.
            Edt.run(peer::destroy);
        }
    }
}
