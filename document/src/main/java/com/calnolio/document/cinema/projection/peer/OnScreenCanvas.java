package com.calnolio.document.cinema.projection.peer;

/**
 * A canvas that paints on the screen.
 */
public interface OnScreenCanvas extends Canvas {
}
