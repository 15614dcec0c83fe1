package com.calnolio.document.attribute;

/**
 * A colour of the document, as one ARGB value.
 */
public final class Color {
    /**
     * Colours compare by value, so of(0xFFFFFFFF).equals(WHITE) holds.
     */
    public static final Color WHITE = of(0xFFFFFFFF);
    public static final Color RED = of(0xFFFF0000);

    /**
     * Alpha in the top byte, then red, green and blue.
     */
    public final int value;

    private Color(int value) {
        this.value = value;
    }

    public static Color of(int argb) {
        return new Color(argb);
    }

    public int alpha() {
        // Unsigned shift, so 0xFF000000 gives 255, not -1.
        return value >>> 24;
    }

    public int red() {
        // A signed shift is enough here because the mask drops the sign bits.
        return (value >> 16) & 0xFF;
    }

    public int green() {
        return (value >> 8) & 0xFF;
    }

    public int blue() {
        return value & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
