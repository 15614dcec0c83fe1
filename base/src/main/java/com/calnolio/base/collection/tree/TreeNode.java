/*
 * Node carrying a payload, its ordered children, a parent link and the Tree it belongs to, if any.
 * add and remove keep the parent links consistent. When the node is in a tree, they also move the
 * child's whole subtree into or out of that tree through join and tell the tree. The tree hears of
 * an addition after the subtree has joined, and of a removal before it leaves.
 */
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection.list.IList;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * A node that carries a payload and its children in order.
 */
public final class TreeNode<P> {
    private final P payload;
    private final ArrayList<TreeNode<P>> children = new ArrayList<>();
    @Nullable private TreeNode<P> parent;
    @Nullable private Tree<P> tree;

    public TreeNode(P payload) {
        this.payload = payload;
    }

    public P payload() {
        return payload;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Whether the node belongs to a tree.
     */
    public boolean hasTree() {
        return tree != null;
    }

    public @Nullable Tree<P> tree() {
        return tree;
    }

    public @Nullable TreeNode<P> parent() {
        return parent;
    }

    public IList<TreeNode<P>> children() {
        // Returns a copy, so callers can add or remove children while walking the result.
        return IList.ofAll(children);
    }

    public void add(TreeNode<P> child) {
        // A child that still has a parent must be removed from it first.
        if (!child.isRoot()) {
            throw new IllegalArgumentException("the node has a parent already");
        }
        children.add(child);
        child.parent = this;
        if (tree != null) {
            // join comes first so that listeners told of the addition find the whole subtree
            // already in the tree.
            child.join(tree);
            tree.added(child);
        }
    }

    public void remove(TreeNode<P> child) {
        // The check compares identity, not equality.
        if (child.parent != this) {
            throw new IllegalArgumentException("not a child of this node");
        }
        if (tree != null) {
            // Listeners hear of the removal while the subtree is still in the tree and still
            // attached to its parent.
            tree.removed(child);
            child.join(null);
        }
        children.remove(child);
        child.parent = null;
    }

    void join(@Nullable Tree<P> tree) {
        this.tree = tree;
        // Join recurses through the whole subtree, setting the same tree on every descendant;
        // passing null detaches them all.
        children.forEach(c -> c.join(tree));
    }
}
