/*
 * Immutable map holding a Map.copyOf snapshot, so null keys or values throw; looking up an absent
 * key returns null.
 */
package com.calnolio.base.collection.map;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Immutable map.
 */
public final class IMap<K, V> {
    private final Map<K, V> entries;

    IMap(Map<K, V> entries) {
        this.entries = Map.copyOf(entries);
    }

    public @Nullable V getOrNull(K key) {
        return entries.get(key);
    }
}
