/*
 * Double holder that fires a DoubleChangeEvent with the old and new value only when set changes
 * the value as Double.compare sees it.
 */
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

/**
 * Writable double that tells its listeners of each change.
 */
public final class WDouble implements RDouble {
    private final Listeners<DoubleChangeEvent> listeners = new Listeners<>();
    private double value;

    private WDouble(double value) {
        this.value = value;
    }

    public static WDouble of(double value) {
        return new WDouble(value);
    }

    @Override
    public double get() {
        return value;
    }

    public void set(double value) {
        var old = this.value;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. So setting NaN
        // twice fires once, and going from 0.0 to -0.0 fires.
        if (Double.compare(old, value) != 0) {
            this.value = value;
            listeners.fire(new DoubleChangeEvent(old, value));
        }
    }

    public void onChanged(Consumer<DoubleChangeEvent> listener) {
        listeners.add(listener);
    }

    public void offChanged(Consumer<DoubleChangeEvent> listener) {
        listeners.remove(listener);
    }
}
