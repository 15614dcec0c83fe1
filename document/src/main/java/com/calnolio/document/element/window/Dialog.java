package com.calnolio.document.element.window;

import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.WindowBounds;

/**
 * A window over another window's surface. It opens when it is added, visible, to that surface's
 * dialogs.
 */
public final class Dialog extends Window {
    public final WObject<Text> title;
    public final WBoolean modal;
    public final WBoolean undecorated;

    /**
     * The initial values become writable properties, so the title, modality and decoration can
     * change later.
     */
    public Dialog(Surface surface, WindowBounds bounds, Text title, boolean modal, boolean undecorated) {
        super(surface, bounds);
        this.title = WObject.of(title);
        this.modal = WBoolean.of(modal);
        this.undecorated = WBoolean.of(undecorated);
    }
}
