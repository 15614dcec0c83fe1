package com.calnolio.base.time;

/**
 * A point in wall-clock time, to the nanosecond as far as the clock tells.
 */
public final class InstantInNanos {
    private final long epochNanos;

    private InstantInNanos(long epochNanos) {
        this.epochNanos = epochNanos;
    }

    public static InstantInNanos now() {
        var now = java.time.Instant.now();
        // A long holds epoch nanoseconds for up to about 9.2 billion seconds after 1970.
        return new InstantInNanos(now.getEpochSecond() * 1_000_000_000L + now.getNano());
    }

    public long epochSeconds() {
        // floorDiv rounds down before 1970 too: -1 nanosecond gives second -1, not 0.
        return Math.floorDiv(epochNanos, 1_000_000_000L);
    }

    public DurationInNanos until(InstantInNanos later) {
        return new DurationInNanos(later.epochNanos - epochNanos);
    }
}
