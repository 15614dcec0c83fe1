/*
 * Old and new value of one change, built by WObject only for unequal values.
 */
package com.calnolio.base.collection.solo;

public final class ObjectChangeEvent<T> {
    public final T oldValue;
    public final T newValue;

    ObjectChangeEvent(T oldValue, T newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
