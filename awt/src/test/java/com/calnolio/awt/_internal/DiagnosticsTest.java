/*
 * Tests that showing window statistics opens a "Diagnostics" frame of usable size. Closing that
 * frame through a WINDOW_CLOSING event hides and disposes it and removes the surface manager that
 * lived in it from the cinema.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.element.window.WindowStatistics;

import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DiagnosticsTest {

    @Test
    void windowStatisticsOpenTheDiagnosticsWindow() {
        // The values only need to form valid statistics; they are not checked against anything
        // shown.
        var statistics = new WindowStatistics(Text.of("main"), WindowBounds.of(PxBounds.of(1, 2, 3, 4), 0, 96));
        Edt.run(() -> AwtCinema.current().showWindowStatistics(statistics));
        var frame = Edt.call(() -> Frames.awtFrame("Diagnostics"));
        var size = Edt.call(frame::getSize);
        // Only lower bounds are asserted, since the exact size depends on content and platform;
        // the message supplier prints the size on failure.
        assertTrue(size.width > 100 && size.height > 40, size::toString);
        // Dispatching WINDOW_CLOSING goes through the same path as the user closing the window.
        Edt.run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(Arrays.stream(java.awt.Frame.getFrames()).noneMatch(f -> f.isVisible() && "Diagnostics".equals(f.getTitle())));
        // the closed window is let go
        assertFalse(Edt.call(frame::isDisplayable));
        // No surface manager may remain whose component sits inside the closed frame.
        assertTrue(Edt.call(() -> AwtCinema.current().surfaceManagers
            .firstMatch(m -> SwingUtilities.getWindowAncestor(m.surfaceComponent) == frame) == null));
    }
}
