package com.calnolio.base.collection.solo;

/**
 * Read-only view of an object value.
 */
public interface RObject<T> {
    /**
     * This view gives no way to listen for changes.
     */
    T get();
}
