package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.element.component.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A component as projected on a peer: it carries the dpi the component is laid out at.
 */
public final class Target {
    public final Component component;
    private int dpi;

    /**
     * A target at its parent's dpi, or at 96 for a root.
     */
    public Target(Component component) {
        this.component = component;
        var parent = component.node().parent();
        // Takes the parent's dpi only when the parent is already projected; otherwise 96, as for a
        // root.
        this.dpi = parent == null || parent.payload().target() == null ? 96 : parent.payload().target().dpi;
    }

    public Target target() {
        return this;
    }

    public int dpi() {
        return dpi;
    }

    /**
     * Sets the dpi of this target and every target below it, and asks for a new layout.
     */
    public void updateDpiBeforeZoom(int dpi) {
        // The whole subtree takes the new dpi first, and only then is one new layout asked for.
        followedByVirtualDescendants().forEach(t -> t.dpi = dpi);
        component.changed();
    }

    /**
     * The targets of the component's children.
     */
    public IList<Target> children() {
        // Throws NullPointerException when a child has not been projected.
        return IList.ofAll(component.node().children().map(n -> n.payload().target()))
            .map(Objects::requireNonNull);
    }

    /**
     * This target, then every target below it, depth first.
     */
    public IList<Target> followedByVirtualDescendants() {
        List<Target> all = new ArrayList<>();
        collect(all);
        return IList.ofAll(all);
    }

    /**
     * The bounds of the component on its peer.
     */
    public PxBounds calcBoundsInPeer() {
        var bounds = component.view.get().boundsInParent();
        for (var n = component.node().parent(); n != null; n = n.parent()) {
            // Adds the location of every ancestor up to the root: a child at (5, 5) in a parent at
            // (10, 0) ends at (15, 5).
            bounds = bounds.move(n.payload().view.get().boundsInParent().location());
        }
        return bounds;
    }

    /**
     * Pre-order: each target is added before its children.
     */
    private void collect(List<Target> all) {
        all.add(this);
        children().forEach(child -> child.collect(all));
    }
}
