/*
 * Holds one fixed set of the cinema's figures, as plain int fields, and renders them as one
 * readable line for logs or display.
 */
package com.calnolio.document.cinema;

/**
 * What the cinema did in the last second; the last three figures are totals since it started.
 */
public final class CinemaStatistics {
    /**
     * Every figure is zero.
     */
    public static final CinemaStatistics EMPTY = new CinemaStatistics(0, 0, 0, 0, 0);

    public final int pulses;
    /**
     * An int holds up to about 2.1 billion nanoseconds, roughly 2.1 seconds, which is enough for a
     * one-second window.
     */
    public final int busyNanos;
    public final int frameCount;
    public final int slowPulses;
    public final int slowTasks;

    public CinemaStatistics(int pulses, int busyNanos, int frameCount, int slowPulses, int slowTasks) {
        this.pulses = pulses;
        this.busyNanos = busyNanos;
        this.frameCount = frameCount;
        this.slowPulses = slowPulses;
        this.slowTasks = slowTasks;
    }

    @Override
    public String toString() {
        // Integer division drops the fraction, so 2_500_000 busy nanoseconds print as 2 ms;
        // frameCount is printed as skipped frames.
        return pulses + " pulses, " + busyNanos / 1_000_000 + " ms busy, " + frameCount + " skipped frames, "
            + slowPulses + " slow pulses, " + slowTasks + " slow tasks";
    }
}
