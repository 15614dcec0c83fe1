package com.calnolio.base.collection.list;

/**
 * Read-only view of a list.
 */
public interface RList<E> extends Iterable<E> {
}
