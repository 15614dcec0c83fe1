package com.calnolio.base.numeric;

public final class Numerics {
    private Numerics() { }

    /**
     * When min exceeds max, min is returned.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double minOf(double a, double b) {
        return Math.min(a, b);
    }

    public static int maxOf(int a, int b) {
        return Math.max(a, b);
    }

    /**
     * Rounds half up to a whole number.
     */
    public static long round(double value) {
        // Half up means towards positive infinity, so -2.5 gives -2.
        return Math.round(value);
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static double round(double value, int decimals) {
        // E.g. 1.25 with 1 decimal: 12.5 rounds to 13, giving 1.3. Negative decimals work too:
        // 1234 with -2 gives 1200.0.
        var factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }
}
