package com.calnolio.document.element.window;

import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.element.component.Component;

/**
 * A popup that closes on a press anywhere in its owner's window.
 */
public final class PopupMenu extends Popup {
    /**
     * Adds nothing to Popup. Its type alone sets it apart, since Surface keeps it in its own
     * popupMenu slot.
     */
    public PopupMenu(Surface surface, WindowBounds bounds, Component owner, boolean hidable, ShowPolicy showPolicy) {
        super(surface, bounds, owner, hidable, showPolicy);
    }
}
