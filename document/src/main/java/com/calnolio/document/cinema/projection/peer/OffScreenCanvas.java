package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.attribute.px.PxSize;

import org.jetbrains.annotations.NotNull;

/**
 * A canvas that paints into memory.
 */
public interface OffScreenCanvas extends Canvas {
    /**
     * The area it paints into, in pixels.
     */
    @NotNull PxSize size();
}
