/*
 * Collects entries in a HashMap, where a repeated key keeps its last value. build hands them to
 * IMap, which copies them, so the builder stays usable afterwards.
 */
package com.calnolio.base.collection.map;

import java.util.HashMap;

public final class IMapBuilder<K, V> {
    private final HashMap<K, V> entries = new HashMap<>();

    private IMapBuilder() { }

    public static <K, V> IMapBuilder<K, V> of() {
        return new IMapBuilder<>();
    }

    public IMapBuilder<K, V> inject(K key, V value) {
        entries.put(key, value);
        return this;
    }

    public IMap<K, V> build() {
        return new IMap<>(entries);
    }
}
