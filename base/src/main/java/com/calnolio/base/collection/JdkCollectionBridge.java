package com.calnolio.base.collection;

import com.calnolio.base.collection.list.IList;

import java.util.List;

/**
 * Turns JDK collections into the framework's own.
 */
public final class JdkCollectionBridge {
    private JdkCollectionBridge() { }

    public static <V> IList<V> asYdkObjectIterable(List<V> list) {
        // Copies the list, so later changes to the given list do not show.
        return IList.ofAll(list);
    }
}
