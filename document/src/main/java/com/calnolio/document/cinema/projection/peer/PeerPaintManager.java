package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.LayoutManager;

import java.util.function.Consumer;

/**
 * Lays out and paints the projected tree of a peer.
 */
public final class PeerPaintManager {
    public final LayoutManager layoutManager;
    /**
     * Whether the peer follows the dpi of its screen.
     */
    public final boolean dpiAware;
    private final Consumer<PxBounds> boundsPainted;
    /**
     * NONE at first, so the first paint reports its bounds unless they equal NONE.
     */
    private PxBounds lastPainted = PxBounds.NONE;

    /**
     * @param repaint asks the peer to paint again, after a component changed
     * @param boundsPainted gets the bounds of the peer's window that a paint was for, when they
     *     differ from the last paint's
     */
    public PeerPaintManager(Runnable repaint, boolean dpiAware, Consumer<PxBounds> boundsPainted) {
        this.layoutManager = new LayoutManager(repaint);
        this.dpiAware = dpiAware;
        this.boundsPainted = boundsPainted;
    }

    /**
     * Lays out the tree of the root at the size, paints the surface's background and the tree.
     */
    public void paint(OnScreenCanvas canvas, Target root, PxSize size, PxBounds windowBounds) {
        // Layout comes first, because painting reads each component's view, which the layout sets.
        layoutManager.layout(root, size);
        // The background covers the whole size before any component paints over it.
        canvas.fill(PxBounds.of(0, 0, size.width, size.height), root.component.surface().background);
        paint(canvas, root);
        // A repaint at the same bounds commits nothing, so a change in flight is not dropped.
        if (!windowBounds.equals(lastPainted)) {
            lastPainted = windowBounds;
            boundsPainted.accept(windowBounds);
        }
    }

    /**
     * Parents paint before their children, so children paint on top, each on a canvas nested in
     * its parent's.
     */
    private static void paint(Canvas parent, Target target) {
        var view = target.component.view.get();
        // The bounds and the clip are in the parent's coordinates, as Canvas.child expects.
        var canvas = parent.child(view.boundsInParent(), view.clipInParent());
        target.component.paint(canvas);
        target.children().forEach(child -> paint(canvas, child));
    }
}
