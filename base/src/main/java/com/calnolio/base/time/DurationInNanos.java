/*
 * Holds a signed length of time in nanoseconds. It is built from hours, minutes, seconds and
 * nanoseconds, or by subtraction, and is ordered by its total.
 */
package com.calnolio.base.time;

public final class DurationInNanos implements Comparable<DurationInNanos> {
    private static final long NANOS_PER_SECOND = 1_000_000_000L;

    private final long total;

    DurationInNanos(long total) {
        this.total = total;
    }

    public static DurationInNanos of(int hours, int minutes, int seconds, int nanos) {
        // Widening to long before multiplying keeps large hour counts from overflowing int. For 1
        // h 2 min 3 s 4 ns: 3723 s becomes 3_723_000_000_004.
        return new DurationInNanos(((hours * 60L + minutes) * 60L + seconds) * NANOS_PER_SECOND + nanos);
    }

    /**
     * The whole duration in nanoseconds.
     */
    public long total() {
        return total;
    }

    /**
     * The part below a whole second, with the sign of the duration.
     */
    public long nanos() {
        // Java's % keeps the dividend's sign, so -1_500_000_000 gives -500_000_000.
        return total % NANOS_PER_SECOND;
    }

    public DurationInNanos minus(DurationInNanos other) {
        return new DurationInNanos(total - other.total);
    }

    @Override
    public int compareTo(DurationInNanos other) {
        return Long.compare(total, other.total);
    }
}
