/*
 * Drives document frames through the cinema and checks them against the AWT windows that appear.
 * The first test follows one frame from showing, through title and bounds changes in both
 * directions and a close request, to destruction. The second shows centred, packed and oversized
 * frames and checks where they land in the screen's work area. Every call into the cinema or AWT
 * goes through Edt, and results that arrive later are polled with Edt.await.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.View;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FrameTest {

    @Test
    void projectedFrameShowsFollowsItsFrameAndIsDisposed() {
        var fill = new Fill(0xFF00FF00, 10, 10);
        var frame = Frames.frame(fill, WindowBounds.of(PxBounds.of(50, 60, 300, 200), 0, 96), "Frame one");
        var shownBeforeCallback = new AtomicReference<Boolean>();
        var peer = Edt.call(() -> {
            var shown = visibleFrames();
            // Counts the visible frames before showing and again inside the callback, so the
            // assertion below proves the hook runs before the AWT window becomes visible.
            frame.runBeforeShow = () -> shownBeforeCallback.set(visibleFrames() > shown);
            return Frames.show(frame);
        });
        assertEquals(false, shownBeforeCallback.get());
        // Without a window manager, X reports the placement of a new window late, so it is let
        // settle until its first paint.
        Edt.await(() -> !fill.view.get().equals(View.NONE));
        // Finds the window by title, which is why each frame gets its own.
        var awt = Edt.call(() -> Frames.awtFrame("Frame one"));
        assertEquals(new Rectangle(50, 60, 300, 200), Edt.call(awt::getBounds));

        Edt.run(() -> frame.title.set(Text.of("Frame two")));
        assertEquals("Frame two", Edt.call(awt::getTitle));

        // the document's bounds reach the window, and the window's bounds reach the document
        Edt.run(() -> frame.bounds.set(WindowBounds.of(PxBounds.of(70, 80, 320, 220), 0, 96)));
        Edt.await(() -> awt.getBounds().equals(new Rectangle(70, 80, 320, 220)));
        // Moving the AWT window directly must flow back into the document's bounds property.
        Edt.run(() -> awt.setBounds(90, 100, 340, 240));
        Edt.await(() -> frame.bounds.get().boundsOnScreen.equals(PxBounds.of(90, 100, 340, 240)));

        // a request that comes while one for the current bounds is in flight is still applied
        Edt.run(() -> {
            var host = peer.surfaceManager.peerHost;
            // Requesting the bounds the window already has and flushing puts that request in
            // flight; the differing request right after it must still reach the window.
            host.requestBounds(PxBounds.of(90, 100, 340, 240));
            host.flushPending();
            host.requestBounds(PxBounds.of(110, 120, 300, 200));
        });
        Edt.await(() -> awt.getBounds().equals(new Rectangle(110, 120, 300, 200)));

        // A WINDOW_CLOSING event has the effect of the close button: the frame must turn invisible
        // and hide its window, but not dispose it.
        Edt.run(() -> awt.dispatchEvent(new WindowEvent(awt, WindowEvent.WINDOW_CLOSING)));
        Edt.await(() -> frame.visible().isFalse());
        assertFalse(Edt.call(awt::isVisible));

        // Only destroying the peer disposes the window, which makes it no longer displayable.
        Edt.run(peer::destroy);
        assertFalse(Edt.call(awt::isDisplayable));
    }

    @Test
    void centredPackedAndOversizedFramesStandInTheWorkArea() {
        var screen = Edt.call(() -> ScreenUtils.workAreaOf(GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration()));

        var centred = Frames.frame(new Fill(0xFF00FF00, 10, 10), WindowBounds.ofCenterOnShow(PxSize.of(200, 100)), "centred");
        var packed = Frames.frame(new Fill(0xFF00FF00, 123, 45), WindowBounds.ofPackOnShow(), "packed");
        // Starts 50 pixels left of the screen and 500 pixels wider than the work area, so fitting
        // must both shrink it and move it inside.
        var huge = Frames.frame(new Fill(0xFF00FF00, 10, 10),
            WindowBounds.of(PxBounds.of(-50, 10, screen.width + 500, 100), 0, 96), "huge");
        var peers = Edt.call(() -> new FramePeer[] {Frames.show(centred), Frames.show(packed), Frames.show(huge)});
        try {
            var centre = Edt.call(() -> centred.bounds.get().boundsOnScreen.center());
            // The centre-on-show request is resolved on showing, leaving plain bounds centred in
            // the work area.
            assertEquals(screen.center(), centre);
            assertFalse(Edt.call(() -> centred.bounds.get().isCenterOnShow()));

            var awt = Edt.call(() -> Frames.awtFrame("packed"));
            var insets = Edt.call(awt::getInsets);
            // The packed size is the content's 123 by 45 plus the decoration insets; with 4-pixel
            // borders and a 24-pixel title bar that is 131 by 73.
            assertEquals(PxSize.of(123 + insets.left + insets.right, 45 + insets.top + insets.bottom),
                Edt.call(() -> packed.bounds.get().boundsOnScreen.size()));

            var fitted = Edt.call(() -> huge.bounds.get().boundsOnScreen);
            assertEquals(screen.width, fitted.width);
            assertTrue(fitted.x >= screen.x);
        } finally {
            Edt.run(() -> {
                for (var peer : peers) {
                    peer.destroy();
                }
            });
        }
    }

    /**
     * Counts the visible frames of the whole process, not only those of this test.
     */
    private static long visibleFrames() {
        return Arrays.stream(java.awt.Frame.getFrames()).filter(java.awt.Frame::isVisible).count();
    }
}
