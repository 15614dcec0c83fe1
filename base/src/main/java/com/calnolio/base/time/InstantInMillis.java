/*
 * Reads the current time from System.currentTimeMillis and measures the milliseconds to a later
 * instant. An earlier argument gives a negative duration.
 */
package com.calnolio.base.time;

/**
 * A point in wall-clock time, to the millisecond.
 */
public final class InstantInMillis {
    private final long epochMillis;

    private InstantInMillis(long epochMillis) {
        this.epochMillis = epochMillis;
    }

    public static InstantInMillis now() {
        return new InstantInMillis(System.currentTimeMillis());
    }

    public DurationInMillis until(InstantInMillis later) {
        return new DurationInMillis(later.epochMillis - epochMillis);
    }
}
