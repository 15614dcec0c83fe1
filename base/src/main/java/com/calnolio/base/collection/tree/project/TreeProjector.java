package com.calnolio.base.collection.tree.project;

import com.calnolio.base.collection.tree.Tree;
import com.calnolio.base.collection.tree.TreeNode;

import java.util.IdentityHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Keeps a tree of projections in step with a source tree: each source node is projected once, and
 * subtrees that join or leave the source join or leave the projection.
 */
public final class TreeProjector<S, T> {
    private final Tree<S> source;
    private final Function<TreeNode<S>, T> projection;
    /**
     * Keyed by identity, so each source node maps to its own projection.
     */
    private final IdentityHashMap<TreeNode<S>, TreeNode<T>> projected = new IdentityHashMap<>();
    private final Tree<T> projectionTree;
    /**
     * Held in fields so destroy removes the very same instances; a second method reference would
     * be a different object that remove would not find.
     */
    private final Consumer<TreeNode<S>> addedListener = this::onAdded;
    private final Consumer<TreeNode<S>> removedListener = this::onRemoved;

    private TreeProjector(TreeNode<S> root, Tree<S> source, Function<TreeNode<S>, T> projection) {
        this.source = source;
        this.projection = projection;
        // Projects the whole existing tree before following changes.
        this.projectionTree = new Tree<>(project(root));
        source.onAdded(addedListener);
        source.onRemoved(removedListener);
    }

    /**
     * Projects the tree of the given root, which must belong to a tree.
     */
    public static <S, T> TreeProjector<S, T> of(TreeNode<S> root, Function<TreeNode<S>, T> projection) {
        if (!root.isRoot() || !root.hasTree()) {
            throw new IllegalArgumentException("the node is not the root of a tree");
        }
        // Not null, as the check above proves.
        return new TreeProjector<>(root, root.tree(), projection);
    }

    public Tree<T> projectionTree() {
        return projectionTree;
    }

    /**
     * Stops following the source tree.
     */
    public void destroy() {
        // The projection tree is left as it stands and no longer follows the source.
        source.offAdded(addedListener);
        source.offRemoved(removedListener);
    }

    private TreeNode<T> project(TreeNode<S> node) {
        var result = new TreeNode<>(projection.apply(node));
        // Recorded before the children, so every node in the map has its projection.
        projected.put(node, result);
        // Children are projected in source order, so the projection keeps the order.
        node.children().forEach(child -> result.add(project(child)));
        return result;
    }

    private void onAdded(TreeNode<S> node) {
        // The parent is set and already projected when the tree fires; the projection is appended,
        // as TreeNode.add appends in the source.
        projected.get(node.parent()).add(project(node));
    }

    private void onRemoved(TreeNode<S> node) {
        var result = projected.get(node);
        // Removing from the projection tree also tells its own removed listeners.
        result.parent().remove(result);
        // Forgets the whole subtree, so the map does not hold nodes that left.
        forget(node);
    }

    private void forget(TreeNode<S> node) {
        projected.remove(node);
        node.children().forEach(this::forget);
    }
}
