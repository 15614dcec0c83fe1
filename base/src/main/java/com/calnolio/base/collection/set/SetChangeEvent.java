package com.calnolio.base.collection.set;

import com.calnolio.base.collection.list.IList;

/**
 * The elements that a change of a set removes and adds.
 */
public final class SetChangeEvent<E> {
    private final IList<E> oldElements;
    private final IList<E> newElements;

    /**
     * As WSet fires it, one list is empty and the other holds the single element that changes.
     */
    SetChangeEvent(IList<E> oldElements, IList<E> newElements) {
        this.oldElements = oldElements;
        this.newElements = newElements;
    }

    /**
     * The elements that leave the set.
     */
    public IList<E> oldElements() {
        return oldElements;
    }

    /**
     * The elements that join the set.
     */
    public IList<E> newElements() {
        return newElements;
    }
}
