/*
 * Value before and after one change of a WBoolean, which builds it only when the value flips.
 */
package com.calnolio.base.collection.solo;

public final class BooleanChangeEvent {
    public final boolean oldValue;
    public final boolean newValue;

    BooleanChangeEvent(boolean oldValue, boolean newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
