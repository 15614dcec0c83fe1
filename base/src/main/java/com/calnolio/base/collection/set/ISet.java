/*
 * Immutable set holding a Set.copyOf snapshot, which rejects null elements. Equality and hash come
 * from the elements alone, so two ISets with the same elements are equal whatever order they were
 * added in.
 */
package com.calnolio.base.collection.set;

import java.util.Set;

/**
 * Immutable set.
 */
public final class ISet<E> {
    private final Set<E> elements;

    ISet(Set<E> elements) {
        this.elements = Set.copyOf(elements);
    }

    public static <E> ISet<E> of() {
        return new ISet<>(Set.of());
    }

    public boolean contains(E element) {
        return elements.contains(element);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ISet && elements.equals(((ISet<?>) o).elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}
