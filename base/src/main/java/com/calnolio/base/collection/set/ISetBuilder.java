/*
 * Gathers elements into a HashSet, which drops duplicates. build copies them into an ISet, so
 * adding more afterwards does not change a built set.
 */
package com.calnolio.base.collection.set;

import java.util.HashSet;

public final class ISetBuilder<E> {
    private final HashSet<E> elements = new HashSet<>();

    private ISetBuilder() { }

    public static <E> ISetBuilder<E> of() {
        return new ISetBuilder<>();
    }

    public ISetBuilder<E> inject(E element) {
        elements.add(element);
        return this;
    }

    public ISet<E> build() {
        return new ISet<>(elements);
    }
}
