package com.calnolio.document.cinema.projection.peer;

/**
 * The measures of a font, in pixels.
 */
public interface TextMetrics {
    /**
     * The horizontal width the string takes, in pixels.
     */
    int advance(String text);

    int height();

    int ascent();

    int descent();

    int leading();

    int strikeThroughOffset();

    int strikeThroughThickness();

    int underlineOffset();

    int underlineThickness();
}
