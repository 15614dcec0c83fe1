/*
 * Describes one gradient step by its end colour and a kind that decides which number counts: a
 * pixel count for absolute, a share for relative, and neither for remaining. Each factory stores 0
 * in the number its kind does not use, so callers test the kind before reading absolute or
 * relative.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.document.attribute.Color;

/**
 * A step of a gradient towards its end colour, over a number of pixels, a share of the gradient, or
 * the space that the other steps leave.
 */
public final class PxColorTransition {
    public final Color endColor;
    private final int absolute;
    private final double relative;
    private final Kind kind;

    /**
     * Private, so callers see the kind only through isAbsolute, isRelative and isRemaining.
     */
    private enum Kind { ABSOLUTE, RELATIVE, REMAINING }

    private PxColorTransition(Color endColor, Kind kind, int absolute, double relative) {
        this.endColor = endColor;
        this.kind = kind;
        this.absolute = absolute;
        this.relative = relative;
    }

    public static PxColorTransition ofAbsolute(Color endColor, int pixels) {
        return new PxColorTransition(endColor, Kind.ABSOLUTE, pixels, 0);
    }

    public static PxColorTransition ofRelative(Color endColor, double share) {
        return new PxColorTransition(endColor, Kind.RELATIVE, 0, share);
    }

    public static PxColorTransition ofRemaining(Color endColor) {
        return new PxColorTransition(endColor, Kind.REMAINING, 0, 0);
    }

    public boolean isAbsolute() {
        return kind == Kind.ABSOLUTE;
    }

    public boolean isRelative() {
        return kind == Kind.RELATIVE;
    }

    public boolean isRemaining() {
        return kind == Kind.REMAINING;
    }

    public int absolute() {
        return absolute;
    }

    public double relative() {
        return relative;
    }
}
