package com.calnolio.base.time;

/**
 * A point in wall-clock time, to the second.
 */
public final class Instant {
    private final long epochSeconds;

    private Instant(long epochSeconds) {
        this.epochSeconds = epochSeconds;
    }

    public static Instant now() {
        // getEpochSecond drops the clock's nanoseconds, so the instant is cut down to the second.
        return new Instant(java.time.Instant.now().getEpochSecond());
    }

    public long epochSeconds() {
        return epochSeconds;
    }
}
