/*
 * Holds fixed pixel widths for the four sides, built only through of, whose arguments run top,
 * left, bottom, right; equality is Object's identity.
 */
package com.calnolio.document.attribute.px;

public final class PxInsets {
    public final int top;
    public final int left;
    public final int bottom;
    public final int right;

    private PxInsets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public static PxInsets of(int top, int left, int bottom, int right) {
        return new PxInsets(top, left, bottom, right);
    }
}
