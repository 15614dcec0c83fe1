package com.calnolio.document.attribute;

/**
 * Spacing units, measured in pixels at 96 dpi.
 */
public enum Quantum {
    GAP_QUARTER(2);

    private final int pixelsAt96;

    Quantum(int pixelsAt96) {
        this.pixelsAt96 = pixelsAt96;
    }

    public int toPixel(int dpi) {
        // At 120 dpi: 2 * 120 / 96 = 2.5, rounded to 3.
        return Math.round(pixelsAt96 * dpi / 96f);
    }
}
