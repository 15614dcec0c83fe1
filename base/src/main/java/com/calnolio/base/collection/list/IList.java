/*
 * Immutable list backed by an unmodifiable JDK list. The factories copy their input, so later
 * changes to the source never reach it. map builds a new IList, and every query is passed on to
 * the backing list or its stream.
 */
package com.calnolio.base.collection.list;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable list.
 */
public final class IList<E> implements RList<E> {
    private final List<E> elements;

    private IList(List<E> elements) {
        // Because of this wrapper, iterator().remove throws UnsupportedOperationException.
        this.elements = Collections.unmodifiableList(elements);
    }

    @SafeVarargs
    public static <E> IList<E> of(E... elements) {
        // List.of copies the array and throws NullPointerException on a null element; ofAll
        // accepts nulls.
        return new IList<>(List.of(elements));
    }

    public static <E> IList<E> ofAll(Iterable<? extends E> elements) {
        var copy = new ArrayList<E>();
        // The copy lets the caller's iterable change afterwards without affecting this list.
        elements.forEach(copy::add);
        return new IList<>(copy);
    }

    public int size() {
        return elements.size();
    }

    public E first() {
        // Throws IndexOutOfBoundsException on an empty list.
        return elements.get(0);
    }

    public E get(int index) {
        return elements.get(index);
    }

    public boolean anyMatch(Predicate<? super E> predicate) {
        return elements.stream().anyMatch(predicate);
    }

    /**
     * Returns the first element that matches, or null when none does.
     */
    public @Nullable E firstMatch(Predicate<? super E> predicate) {
        return elements.stream().filter(predicate).findFirst().orElse(null);
    }

    public <R> IList<R> map(Function<? super E, ? extends R> mapper) {
        // Stream.toList gives an unmodifiable list that may hold nulls.
        return new IList<>(elements.stream().<R>map(mapper).toList());
    }

    @SuppressWarnings("unchecked")
    public E[] toArray(Class<E> type) {
        // A zero-length array of the runtime type lets toArray allocate one of the right size; for
        // example, String.class gives a String[]. The cast holds because Array.newInstance creates
        // exactly that array type.
        return elements.toArray((E[]) Array.newInstance(type, 0));
    }

    @Override
    public @NotNull Iterator<E> iterator() {
        return elements.iterator();
    }
}
