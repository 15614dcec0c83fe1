package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxColorGradient;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.image.PaintableImage;

import org.jetbrains.annotations.NotNull;

/**
 * What a component paints on; coordinates are pixels from its origin.
 */
public interface Canvas {
    void fill(@NotNull PxBounds bounds, @NotNull Color color);

    void fill(@NotNull PxBounds bounds, @NotNull PxColorGradient gradient);

    /**
     * Draws the edge of the bounds, inside them.
     */
    void outline(@NotNull PxBounds bounds, @NotNull Color color, @NotNull PxStroke stroke);

    /**
     * Draws a line of text whose baseline starts at the point.
     */
    void text(@NotNull String text, @NotNull PxPoint baseline, @NotNull PxFont font, @NotNull Color color);

    void image(@NotNull PaintableImage image, @NotNull PxPoint location);

    /**
     * A canvas whose origin is the top left corner of the bounds, showing only what falls in the
     * clip; both are in this canvas's coordinates.
     */
    @NotNull Canvas child(@NotNull PxBounds bounds, @NotNull PxBounds clip);

    /**
     * A canvas of its own to paint on, to be drawn back on this one.
     */
    @NotNull OffScreenCanvas createOffScreenCanvas(@NotNull PxSize size, boolean withAlpha);

    /**
     * Paint on a canvas from createOffScreenCanvas, then draw it here at the location, in this
     * canvas's coordinates.
     */
    void draw(@NotNull OffScreenCanvas canvas, @NotNull PxPoint location);
}
