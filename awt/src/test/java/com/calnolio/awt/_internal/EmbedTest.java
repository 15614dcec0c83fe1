/*
 * Tests a Component tree embedded in a plain JFrame through AwtSurface. Painting into an image
 * shows both children and the surface's white background. A mouse press reaches only the child
 * under the point, as a PRESS interaction carrying button 1. After destroy, the cinema no longer
 * lists the surface.
 */
package com.calnolio.awt._internal;

import com.calnolio.awt.AwtSurface;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Modifier;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EmbedTest {

    @Test
    void embeddedSurfacePaintsTheTreeTakesInputAndUnhooks() {
        var root = new Component();
        var top = new Fill(0xFFFF0000, 100, 30);
        var bottom = new Fill(0xFF0000FF, 100, 30);
        var frame = new JFrame();
        // The tree is built and the frame shown on the event thread, so the component has a real
        // size before it is painted.
        var surface = Edt.call(() -> {
            root.add(top);
            root.add(bottom);
            var s = AwtSurface.of(root);
            frame.add(s.awtComponent());
            frame.setSize(200, 150);
            frame.setVisible(true);
            return s;
        });
        try {
            var component = surface.awtComponent();
            var image = Edt.call(() -> {
                // Painting into an ARGB image lets the test read single pixels without capturing
                // the screen.
                var i = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_ARGB);
                component.paint(i.getGraphics());
                return i;
            });
            // The first two assertions find the first child's colour at y 10 and the second
            // child's at y 40.
            assertEquals(0xFFFF0000, image.getRGB(10, 10));
            assertEquals(0xFF0000FF, image.getRGB(10, 40));
            // the white background of the surface shows below the children
            assertEquals(0xFFFFFFFF, image.getRGB(10, 70));

            // The press at (15, 45) lands where the second child was painted, so the first child
            // must receive nothing.
            Edt.run(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK, 15, 45, 1, false, MouseEvent.BUTTON1)));
            assertTrue(top.received.isEmpty());
            var press = bottom.received.get(0);
            assertEquals(Interaction.Type.PRESS, press.type);
            // componentAt uses local coordinates only while it searches, and the interaction keeps
            // the surface point, so y stays 45.
            assertEquals(45, press.point.y);
            assertSame(Modifier.BUTTON_1, press.button);
            assertTrue(press.modifiers.contains(Modifier.BUTTON_1));
        } finally {
            // Destroying the surface and disposing the frame run in finally, so a failed assertion
            // leaves no window open.
            Edt.run(() -> {
                surface.destroy();
                frame.dispose();
            });
        }
        var cinema = (AwtCinema) Edt.call(Cinema::current);
        // No manager identical to the destroyed surface may remain.
        assertNull(Edt.call(() -> cinema.surfaceManagers.firstMatch(m -> m == surface)));
    }
}
