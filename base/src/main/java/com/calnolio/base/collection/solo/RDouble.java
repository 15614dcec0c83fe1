package com.calnolio.base.collection.solo;

/**
 * Read-only view of a double value.
 */
public interface RDouble {
    /**
     * This view gives no way to listen for changes.
     */
    double get();
}
