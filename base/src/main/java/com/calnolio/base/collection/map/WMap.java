package com.calnolio.base.collection.map;

import com.calnolio.base.collection.list.IList;

import java.util.HashMap;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

/**
 * Writable map.
 */
public final class WMap<K, V> {
    /**
     * A HashMap, so values come in no set order.
     */
    private final HashMap<K, V> entries = new HashMap<>();

    private WMap() { }

    public static <K, V> WMap<K, V> of() {
        return new WMap<>();
    }

    /**
     * Returns the value of the key, creating and storing it first when the key is absent.
     */
    public V presentReturningValue(K key, Supplier<V> supplier) {
        var value = entries.get(key);
        // A stored null counts as absent: the supplier runs again, and a null it returns is stored
        // and asked for again next time.
        if (value == null) {
            value = supplier.get();
            entries.put(key, value);
        }
        return value;
    }

    public @Nullable V getOrNull(K key) {
        return entries.get(key);
    }

    public void inject(K key, V value) {
        entries.put(key, value);
    }

    public void absent(K key) {
        // Removes the key without returning its value; an absent key is ignored.
        entries.remove(key);
    }

    public @Nullable V extractReturningValue(K key) {
        // Returns null both for an absent key and for a stored null.
        return entries.remove(key);
    }

    /**
     * A copy of the values, so the map may change while they are walked.
     */
    public IList<V> values() {
        return IList.ofAll(entries.values());
    }

    public boolean isPresent() {
        return !entries.isEmpty();
    }

    public void clear() {
        entries.clear();
    }
}
