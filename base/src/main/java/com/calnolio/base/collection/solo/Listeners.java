package com.calnolio.base.collection.solo;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The listeners of one value. A listener taken off while others are told is not told any more.
 */
final class Listeners<E> {
    private final CopyOnWriteArrayList<Consumer<E>> listeners = new CopyOnWriteArrayList<>();

    void add(Consumer<E> listener) {
        listeners.add(listener);
    }

    void remove(Consumer<E> listener) {
        listeners.remove(listener);
    }

    void fire(E event) {
        for (var listener : listeners) {
            // The snapshot iterator still yields removed listeners; this check skips them. A
            // listener added twice is told twice.
            if (listeners.contains(listener)) {
                listener.accept(event);
            }
        }
    }
}
