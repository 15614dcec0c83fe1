/*
 * Checks that a surface built from a component tree follows the cinema's zoom, CSS and cursor, and
 * that it lays out children added later. Every step goes through Edt. The setup builds the tree
 * and shows it in a 200x200 frame. The try body then makes one change at a time and awaits the
 * child's laid-out bounds after each. The finally block puts the shared cinema settings back and
 * destroys the surface and frame.
 */
package com.calnolio.awt._internal;

import com.calnolio.awt.AwtSurface;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class ZoomCssCursorTest {

    @Test
    void zoomLaysTheTreeOutAtAnotherDpiCssReachesTheSurfaceAndTheCursorShows() {
        var cinema = Edt.call(AwtCinema::current);
        var root = new Component();
        var child = new Fill(0xFF00FF00, 50, 20);
        var frame = new JFrame();
        var surface = Edt.call(() -> {
            root.add(child);
            var s = AwtSurface.of(root);
            frame.add(s.awtComponent());
            frame.setSize(200, 200);
            frame.setVisible(true);
            return s;
        });
        try {
            // The fill asks for a height of 20, so at a zoom of 1 its bounds are 20 high.
            Edt.await(() -> child.view.get().boundsInParent().height == 20);
            Edt.run(() -> cinema.zoomFactor().set(1.5));
            // A cinema zoom of 1.5 scales the height to 20 * 1.5 = 30.
            Edt.await(() -> child.view.get().boundsInParent().height == 30);
            Edt.run(() -> root.surface().zoomFactor.set(2));
            // The surface's own zoom of 2 stacks on the cinema's 1.5, giving 20 * 3 = 60; the dpi
            // of 288 checked below follows from the same combined factor.
            Edt.await(() -> child.view.get().boundsInParent().height == 60);
            assertEquals(288, Edt.call(() -> child.target().dpi()));

            var css = new Css();
            Edt.run(() -> cinema.css().set(css));
            // assertSame, not assertEquals: the surface must hold the very instance set on the
            // cinema.
            assertSame(css, Edt.call(() -> root.surface().css.getOrNull()));

            Edt.run(() -> cinema.cursor().set(Cursor.HAND));
            assertEquals(java.awt.Cursor.HAND_CURSOR, Edt.call(() -> surface.awtComponent().getCursor().getType()));

            // a child added later is projected, laid out and painted too
            var late = new Fill(0xFF0000FF, 50, 10);
            Edt.run(() -> root.add(late));
            // The late fill sits under the first one, whose scaled height is 60, and its own
            // height of 10 is scaled by 3 to 30.
            Edt.await(() -> late.view.get().boundsInParent().y == 60 && late.view.get().boundsInParent().height == 30);
        } finally {
            // The cinema is shared with other tests, so its zoom, CSS and cursor go back to their
            // defaults even when an assertion fails.
            Edt.run(() -> {
                cinema.zoomFactor().set(1);
                cinema.css().clear();
                cinema.cursor().set(Cursor.DEFAULT);
                surface.destroy();
                frame.dispose();
            });
        }
    }
}
