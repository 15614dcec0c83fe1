package com.calnolio.document.cinema.movie;

/**
 * Shapes the progress of a motion, from 0 to 1.
 */
@FunctionalInterface
public interface Interpolation {
    /**
     * Identity; for comparison, SHOOT at 0.5 gives 1 - 0.25 = 0.75.
     */
    Interpolation LINEAR = progress -> progress;
    /**
     * Fast at first, slowing to the end.
     */
    Interpolation SHOOT = progress -> 1 - (1 - progress) * (1 - progress);

    double interpolate(double progress);
}
