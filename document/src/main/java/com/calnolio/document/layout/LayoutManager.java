package com.calnolio.document.layout;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.Target;

/**
 * Gives each projected component its View: the root fills the surface, and children stand top to
 * bottom over the whole width, each as high as it prefers at its dpi.
 */
public final class LayoutManager {
    private final Runnable onChange;

    /**
     * @param onChange asks for a new layout and paint
     */
    public LayoutManager(Runnable onChange) {
        this.onChange = onChange;
    }

    /**
     * Asks for a new layout and paint, after a component changed.
     */
    public void changed() {
        onChange.run();
    }

    public void layout(Target root, PxSize size) {
        var bounds = PxBounds.of(0, 0, size.width, size.height);
        // The root is never clipped: its bounds and its clip are both the whole surface.
        root.component.view.set(new View(bounds, bounds));
        arrange(root, size);
    }

    private void arrange(Target parent, PxSize size) {
        var area = PxBounds.of(0, 0, size.width, size.height);
        var y = 0;
        for (var child : parent.children()) {
            // The preferred height counts at 96 dpi and is scaled, so 120 at 144 dpi gives 180.
            // Widths are not scaled, since every child takes the whole width.
            var height = Math.round(child.component.preferredSize().height * child.dpi() / 96f);
            var bounds = PxBounds.of(0, y, size.width, height);
            // Clipped to the parent's area, so a child that ends below the parent's height is cut
            // off there.
            child.component.view.set(new View(bounds, bounds.intersection(area)));
            // Grandchildren are laid out in the unclipped size, so their layout does not shrink
            // with the clip.
            arrange(child, bounds.size());
            y += height;
        }
    }
}
