/*
 * Holds a length of time in milliseconds; only code in this package can create one.
 */
package com.calnolio.base.time;

public final class DurationInMillis {
    private final long total;

    DurationInMillis(long total) {
        this.total = total;
    }

    /**
     * The whole duration in milliseconds.
     */
    public long total() {
        return total;
    }
}
