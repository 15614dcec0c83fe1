package com.calnolio.document.element.window;

import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.attribute.WindowBounds;

import org.jetbrains.annotations.Nullable;

/**
 * A window of the document: a surface in a place on the screen, visible or not.
 */
public abstract class Window {
    public final Surface surface;
    public final WObject<WindowBounds> bounds;
    /**
     * Runs once the window's peer has been placed and shown.
     */
    @Nullable public Runnable runBeforeShow;

    /**
     * Starts false, so a new window stays hidden until visible is set to true.
     */
    private final WBoolean visible = WBoolean.of(false);
    /**
     * Package-private, so only code in this package, such as WindowTrojan, sets or clears it.
     */
    @Nullable WindowPeer peer;

    /**
     * Package-private, so only window types in this package can extend Window.
     */
    Window(Surface surface, WindowBounds bounds) {
        this.surface = surface;
        this.bounds = WObject.of(bounds);
    }

    public final WBoolean visible() {
        return visible;
    }

    /**
     * Makes the window invisible; a dialog or popup also leaves its surface.
     */
    public final void hide() {
        // This only sets the flag. For a popup or dialog, Surface's listener on visible makes it
        // leave.
        visible.set(false);
    }

    /**
     * The peer of the window while it is shown, or null.
     */
    public final @Nullable WindowPeer peer() {
        return peer;
    }
}
