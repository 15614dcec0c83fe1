package com.calnolio.document.attribute.px;

/**
 * How an outline is drawn.
 */
public abstract class PxStroke {
    public final int width;

    /**
     * Package-private, so only strokes in this package can extend it.
     */
    PxStroke(int width) {
        this.width = width;
    }
}
