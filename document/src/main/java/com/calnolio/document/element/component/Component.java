package com.calnolio.document.element.component;

import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.tree.TreeNode;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.View;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a surface's component tree. Subclasses paint themselves and tell their preferred size;
 * the base class paints nothing.
 */
public class Component {
    /**
     * Where the layout put this component.
     */
    public final WObject<View> view = WObject.of(View.NONE);

    /**
     * Holds this component as its payload; parent and children are found through it.
     */
    private final TreeNode<Component> node = new TreeNode<>(this);
    /**
     * Copy-on-write, so a listener may be added while an interaction walks the list; a listener
     * added that way is not called for the current interaction.
     */
    private final CopyOnWriteArrayList<Consumer<Interaction>> interactionListeners = new CopyOnWriteArrayList<>();
    @Nullable private Target target;
    /**
     * Null until project is called; until then changed() does nothing.
     */
    @Nullable private LayoutManager layoutManager;

    public final TreeNode<Component> node() {
        return node;
    }

    /**
     * The surface whose tree this component is in.
     *
     * @throws IllegalStateException when it is in none
     */
    public final Surface surface() {
        if (!(node.tree() instanceof Surface)) {
            throw new IllegalStateException("not on a surface");
        }
        return (Surface) node.tree();
    }

    public final void add(Component child) {
        node.add(child.node);
        // Adding or removing a child changes this component's layout, so a new one is asked for.
        changed();
    }

    public final void remove(Component child) {
        node.remove(child.node);
        changed();
    }

    /**
     * Projects this component for the given layout; it keeps the target it was last projected on.
     */
    public final Target project(LayoutManager layoutManager) {
        // Replaced on every projection; the previous target is dropped.
        this.layoutManager = layoutManager;
        target = new Target(this);
        return target;
    }

    /**
     * The target this component was last projected on, or null.
     */
    public final @Nullable Target target() {
        return target;
    }

    /**
     * Asks for a new layout and paint; call it after a change to what it paints or to its
     * preferred size.
     */
    public final void changed() {
        if (layoutManager != null) {
            layoutManager.changed();
        }
    }

    /**
     * The size this component wants at 96 dpi: by default its children's, stacked.
     */
    public PxSize preferredSize() {
        var width = 0;
        var height = 0;
        // Stacks the children vertically: sizes 100x20 and 80x30 give 100x50.
        for (var child : node.children()) {
            var size = child.payload().preferredSize();
            width = Math.max(width, size.width);
            height += size.height;
        }
        return PxSize.of(width, height);
    }

    /**
     * Paints this component on a canvas whose origin is its top left corner.
     */
    public void paint(@NotNull Canvas canvas) {
    }

    public final void onInteraction(Consumer<Interaction> listener) {
        interactionListeners.add(listener);
    }

    /**
     * Hands the interaction to this component's listeners, then to its parents', until one
     * consumes it.
     */
    public final void interact(Interaction interaction) {
        // Walks from this node up to the root and stops as soon as a listener consumes the
        // interaction.
        for (var n = node; n != null && !interaction.isConsumed(); n = n.parent()) {
            for (var listener : n.payload().interactionListeners) {
                // Checked before each listener, so later listeners on the same node skip an
                // interaction that is already consumed.
                if (!interaction.isConsumed()) {
                    listener.accept(interaction);
                }
            }
        }
    }
}
