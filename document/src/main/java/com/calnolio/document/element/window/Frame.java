package com.calnolio.document.element.window;

import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.WindowBounds;

/**
 * A top-level window with a title. It is shown through the cinema's projectFrame.
 */
public final class Frame extends Window {
    public final WObject<Text> title;

    /**
     * The title starts as given and can be changed through the property.
     */
    public Frame(Surface surface, WindowBounds bounds, Text title) {
        super(surface, bounds);
        this.title = WObject.of(title);
    }
}
