/*
 * Old and new value of one WDouble change, built only when Double.compare finds them different.
 */
package com.calnolio.base.collection.solo;

public final class DoubleChangeEvent {
    public final double oldValue;
    public final double newValue;

    DoubleChangeEvent(double oldValue, double newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
