/*
 * Mutable list over an ArrayList it owns. Its mutators return the list itself so calls can be
 * chained, as in WList.of().inject(a).inject(b). Nothing here is synchronized.
 */
package com.calnolio.base.collection.list;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Writable list.
 */
public final class WList<E> implements RList<E> {
    /**
     * Each factory hands in a fresh ArrayList, so no other object holds this one.
     */
    private final ArrayList<E> elements;

    private WList(ArrayList<E> elements) {
        this.elements = elements;
    }

    public static <E> WList<E> of() {
        return new WList<>(new ArrayList<>());
    }

    public static <E> WList<E> ofInitialCapacity(int capacity) {
        // The capacity only presizes the list: its size still starts at 0, and a negative value
        // throws IllegalArgumentException.
        return new WList<>(new ArrayList<>(capacity));
    }

    public static <E> WList<E> ofAll(WList<E> other) {
        // Copies the elements, so the two lists change independently afterwards.
        return new WList<>(new ArrayList<>(other.elements));
    }

    public WList<E> inject(E element) {
        elements.add(element);
        return this;
    }

    public WList<E> injectAll(WList<E> other) {
        elements.addAll(other.elements);
        return this;
    }

    public WList<E> clear() {
        elements.clear();
        return this;
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public boolean isPresent() {
        return !elements.isEmpty();
    }

    @Override
    public @NotNull Iterator<E> iterator() {
        return elements.iterator();
    }
}
