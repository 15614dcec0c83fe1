/*
 * An immutable pair of a component's bounds in its parent and the part of them the parent shows.
 * NONE uses PxBounds.NONE for both.
 */
package com.calnolio.document.layout;

import com.calnolio.document.attribute.px.PxBounds;

/**
 * Where the layout put a component in its parent, and the part of it that the parent shows.
 */
public final class View {
    public static final View NONE = new View(PxBounds.NONE, PxBounds.NONE);

    private final PxBounds boundsInParent;
    private final PxBounds clipInParent;

    public View(PxBounds boundsInParent, PxBounds clipInParent) {
        this.boundsInParent = boundsInParent;
        this.clipInParent = clipInParent;
    }

    public PxBounds boundsInParent() {
        return boundsInParent;
    }

    public PxBounds clipInParent() {
        return clipInParent;
    }

    /**
     * Views are equal when both bounds and clip are equal, and hashCode combines the same two
     * fields so equal views hash alike.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof View && ((View) o).boundsInParent.equals(boundsInParent)
            && ((View) o).clipInParent.equals(clipInParent);
    }

    @Override
    public int hashCode() {
        return boundsInParent.hashCode() * 31 + clipInParent.hashCode();
    }
}
