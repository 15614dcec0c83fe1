/*
 * Read-only ordered set built once from varargs. The elements pass through a LinkedHashSet, which
 * keeps the first of each group of equal elements in its place, and are then frozen with
 * List.copyOf. flatMap joins the iterables its mapper returns into one IList, keeping the order of
 * the elements.
 */
package com.calnolio.base.collection.listset;

import com.calnolio.base.collection.list.IList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only set that keeps the order in which its elements were given; duplicates are dropped.
 */
public final class RListSet<E> implements Iterable<E> {
    private final List<E> elements;

    private RListSet(List<E> elements) {
        this.elements = elements;
    }

    @SafeVarargs
    public static <E> RListSet<E> of(E... elements) {
        // For example, of(b, a, b) keeps [b, a]; List.of throws NullPointerException on a null
        // element.
        return new RListSet<>(List.copyOf(new LinkedHashSet<>(List.of(elements))));
    }

    public int size() {
        return elements.size();
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public E first() {
        // Throws IndexOutOfBoundsException when the set is empty.
        return elements.get(0);
    }

    public boolean anyMatch(Predicate<? super E> predicate) {
        return elements.stream().anyMatch(predicate);
    }

    public <R> IList<R> flatMap(Function<? super E, ? extends Iterable<? extends R>> mapper) {
        var result = new ArrayList<R>();
        // For example, with elements [x, y] and a mapper giving [1, 2] and [3], the result is [1,
        // 2, 3].
        elements.forEach(e -> mapper.apply(e).forEach(result::add));
        return IList.ofAll(result);
    }

    @Override
    public @NotNull Iterator<E> iterator() {
        return elements.iterator();
    }
}
