/*
 * Checks how an absolute colour transition and the remaining ones become the fractions of an AWT
 * linear gradient.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.ColorGradient;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxColorGradient;
import com.calnolio.document.attribute.px.PxColorTransition;

import java.awt.LinearGradientPaint;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class GradientTest {

    @Test
    void remainingTransitionsShareTheSpaceLeft() {
        var gradient = new PxColorGradient(Color.WHITE, ColorGradient.Direction.LEFT_TO_RIGHT, IList.of(
            PxColorTransition.ofAbsolute(Color.of(0xFFFF0000), 100),
            PxColorTransition.ofRemaining(Color.of(0xFF00FF00)),
            PxColorTransition.ofRemaining(Color.of(0xFF0000FF))));
        var paint = (LinearGradientPaint) AwtConverter.toPaint(gradient, PxBounds.of(0, 0, 500, 10));
        // Over 500 pixels, red at 100 is fraction 0.2; the two remaining transitions split the 400
        // left, green at 300 (0.6) and blue at 500 (1), after the start colour at 0.
        assertArrayEquals(new float[] {0, 0.2f, 0.6f, 1}, paint.getFractions(), 0.0001f);
    }
}
