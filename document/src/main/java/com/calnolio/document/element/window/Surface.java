package com.calnolio.document.element.window;

import com.calnolio.base.collection.solo.BooleanChangeEvent;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.tree.Tree;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;

import java.util.function.Consumer;

/**
 * The tree of components that a window or an embedding shows, on a background, with the popups
 * and dialogs that stand over it. A popup or dialog that is hidden leaves its surface.
 */
public final class Surface extends Tree<Component> {
    public final Color background;
    public final Component content;
    /**
     * Holds at most one popup menu. Setting another replaces it, and hiding the one held clears
     * the slot (see the constructor).
     */
    public final WOptional<PopupMenu> popupMenu = WOptional.of();
    public final WOptional<Tooltip> tooltip = WOptional.of();
    public final WSet<Dialog> dialogs = WSet.of();
    public final WDouble zoomFactor = WDouble.of(1.0);
    /**
     * The cinema's style sheet, as this surface last took it over.
     */
    public final WOptional<Css> css = WOptional.of();

    public Surface(Color background, Component content) {
        super(content.node());
        this.background = background;
        this.content = content;
        // The identity check matters: by the time the old popup is hidden, the slot may hold a
        // newer one, and that one must stay.
        popupMenu.onChanged(e -> leaveWhenHidden(e.newValue, () -> {
            if (popupMenu.getOrNull() == e.newValue) {
                popupMenu.clear();
            }
        }));
        tooltip.onChanged(e -> leaveWhenHidden(e.newValue, () -> {
            if (tooltip.getOrNull() == e.newValue) {
                tooltip.clear();
            }
        }));
        // Only newly added dialogs get a listener. A dialog removed without being hidden keeps its
        // listener until it is hidden.
        dialogs.onSetChanged(e -> e.newElements().forEach(d -> leaveWhenHidden(d, () -> dialogs.extract(d))));
    }

    public void updateCinemaCss() {
        // Takes the sheet the current cinema has at this moment. Later changes reach this surface
        // only through another call.
        css.set(Cinema.current().css().getOrNull());
    }

    /**
     * The size the content prefers, at most the given size.
     */
    public PxSize packedSize(PxSize max) {
        // Each side is capped on its own: a preferred 600 x 150 with max 480 x 200 gives 480 x
        // 150.
        var preferred = content.preferredSize();
        return PxSize.of(Math.min(preferred.width, max.width), Math.min(preferred.height, max.height));
    }

    private static void leaveWhenHidden(Window window, Runnable leave) {
        // Clearing a slot reports null as the new value, and then there is no window to watch.
        if (window == null) {
            return;
        }
        // An anonymous class, not a lambda, so the listener can remove itself through this. The
        // leave action runs at most once, on the first change to false.
        window.visible().onChanged(new Consumer<>() {
            @Override
            public void accept(BooleanChangeEvent event) {
                if (!event.newValue) {
                    window.visible().offChanged(this);
                    leave.run();
                }
            }
        });
    }
}
