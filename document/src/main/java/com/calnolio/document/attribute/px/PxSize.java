/*
 * Holds a fixed width and height in pixels, compared by value; hashCode uses the same two fields
 * as equals, so equal sizes hash alike.
 */
package com.calnolio.document.attribute.px;

public final class PxSize {
    public final int width;
    public final int height;

    private PxSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static PxSize of(int width, int height) {
        return new PxSize(width, height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PxSize && ((PxSize) o).width == width && ((PxSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        // Prints, for example, a 40 by 20 size as 40x20.
        return width + "x" + height;
    }
}
