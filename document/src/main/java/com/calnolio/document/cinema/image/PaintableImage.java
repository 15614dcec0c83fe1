package com.calnolio.document.cinema.image;

import com.calnolio.document.attribute.px.PxSize;

/**
 * An image that a canvas can paint.
 */
public interface PaintableImage {
    /**
     * In pixels; a 200x100 image scaled to fit 100x100 keeps its ratio and comes out 100x50.
     */
    PxSize size();

    /**
     * A grey copy, for disabled components.
     */
    PaintableImage createDisabledImage();

    /**
     * A copy that fits into the bounds, keeping the aspect ratio.
     */
    PaintableImage scale(PxSize bounds);
}
