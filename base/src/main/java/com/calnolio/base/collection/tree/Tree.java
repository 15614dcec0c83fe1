package com.calnolio.base.collection.tree;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A tree of nodes that tells its listeners when a subtree joins or leaves it.
 */
public class Tree<P> {
    private final TreeNode<P> root;
    /**
     * Copy-on-write lets a listener unsubscribe while listeners are told.
     */
    private final CopyOnWriteArrayList<Consumer<TreeNode<P>>> addedListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Consumer<TreeNode<P>>> removedListeners = new CopyOnWriteArrayList<>();

    /**
     * Makes the tree of a root node that belongs to no tree yet.
     */
    public Tree(TreeNode<P> root) {
        // A node belongs to at most one tree, and only a parentless node can root one.
        if (!root.isRoot() || root.hasTree()) {
            throw new IllegalArgumentException("not a free root node");
        }
        this.root = root;
        // Marks the whole existing subtree, so later additions under it are announced to this
        // tree.
        root.join(this);
    }

    public TreeNode<P> root() {
        return root;
    }

    public P payloadRoot() {
        return root.payload();
    }

    /**
     * The listener gets each subtree root after it has joined.
     */
    public void onAdded(Consumer<TreeNode<P>> listener) {
        addedListeners.add(listener);
    }

    public void offAdded(Consumer<TreeNode<P>> listener) {
        addedListeners.remove(listener);
    }

    /**
     * The listener gets each subtree root before it leaves.
     */
    public void onRemoved(Consumer<TreeNode<P>> listener) {
        removedListeners.add(listener);
    }

    public void offRemoved(Consumer<TreeNode<P>> listener) {
        removedListeners.remove(listener);
    }

    void added(TreeNode<P> node) {
        // The node has already joined and has its parent set.
        addedListeners.forEach(l -> l.accept(node));
    }

    void removed(TreeNode<P> node) {
        // The node is still in the tree and under its parent while listeners are told.
        removedListeners.forEach(l -> l.accept(node));
    }
}
