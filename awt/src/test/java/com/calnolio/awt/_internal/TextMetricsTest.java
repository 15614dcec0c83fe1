/*
 * Checks that text metrics from the AWT cinema measure with the given font, are kept per font, and
 * are only handed out on the event thread.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.px.PxFont;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TextMetricsTest {

    private static PxFont font(Font.Weight weight) {
        return new PxFont(new Font.Family("Dialog"), Font.Style.NORMAL, weight, 24, Font.Kerning.NORMAL);
    }

    @Test
    void metricsMeasureWithTheFontAndAreKeptPerFont() {
        var cinema = Edt.call(AwtCinema::current);
        var plain = Edt.call(() -> cinema.textMetrics(font(Font.Weight.NORMAL)));
        var bold = Edt.call(() -> cinema.textMetrics(font(Font.Weight.BOLD)));
        assertTrue(plain.advance("Hello, world") > plain.advance("Hello"));
        // Bold advances must differ from plain ones, which shows the weight reaches the measuring
        // font.
        assertNotEquals(plain.advance("Hello, world"), bold.advance("Hello, world"));
        // 24 points are 32 pixels
        assertTrue(plain.ascent() + plain.descent() >= 28, () -> plain.ascent() + " + " + plain.descent());
        assertTrue(plain.underlineThickness() > 0);
        // Asking again for the same font gives the very same metrics object.
        assertSame(plain, Edt.call(() -> cinema.textMetrics(font(Font.Weight.NORMAL))));
        // Asked from the test thread instead of through Edt, the call is refused.
        assertThrows(IllegalStateException.class, () -> cinema.textMetrics(font(Font.Weight.NORMAL)));
    }
}
