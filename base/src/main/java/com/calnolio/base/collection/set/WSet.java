/*
 * Set that keeps insertion order. Each real change goes through change: the will-change listeners
 * run first, then the mutation, then the changed listeners, all with the same event. inject and
 * extract do nothing for an element that is already present or already absent, so no event fires
 * then. The listener lists are copy-on-write, so a listener can add or remove listeners while it
 * is being told.
 */
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.list.IList;

import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

/**
 * Writable set whose listeners hear of each change: "will change" listeners before it is applied
 * (they may refuse it by throwing), "changed" listeners after.
 */
public final class WSet<E> {
    private final LinkedHashSet<E> elements = new LinkedHashSet<>();
    /**
     * A listener registered twice is called twice, and each off call removes only one
     * registration.
     */
    private final CopyOnWriteArrayList<Consumer<SetChangeEvent<E>>> willChange = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Consumer<SetChangeEvent<E>>> changed = new CopyOnWriteArrayList<>();

    private WSet() { }

    public static <E> WSet<E> of() {
        return new WSet<>();
    }

    public void inject(E element) {
        if (!elements.contains(element)) {
            // The event has no old elements and lists this element as the one new element.
            change(element, new SetChangeEvent<>(IList.of(), IList.of(element)), true);
        }
    }

    public void extract(E element) {
        if (elements.contains(element)) {
            change(element, new SetChangeEvent<>(IList.of(element), IList.of()), false);
        }
    }

    public @Nullable E firstMatch(Predicate<? super E> predicate) {
        // The search walks in insertion order, so the earliest added match wins.
        return elements.stream().filter(predicate).findFirst().orElse(null);
    }

    public void onSetWillChange(Consumer<SetChangeEvent<E>> listener) {
        willChange.add(listener);
    }

    public void offSetWillChange(Consumer<SetChangeEvent<E>> listener) {
        willChange.remove(listener);
    }

    public void onSetChanged(Consumer<SetChangeEvent<E>> listener) {
        changed.add(listener);
    }

    public void offSetChanged(Consumer<SetChangeEvent<E>> listener) {
        changed.remove(listener);
    }

    private void change(E element, SetChangeEvent<E> event, boolean add) {
        // If a will-change listener throws, the exception escapes here: the element is not added
        // or removed, and no changed listener runs.
        willChange.forEach(l -> l.accept(event));
        if (add) {
            elements.add(element);
        } else {
            elements.remove(element);
        }
        // The set already holds its new content when these listeners run.
        changed.forEach(l -> l.accept(event));
    }
}
