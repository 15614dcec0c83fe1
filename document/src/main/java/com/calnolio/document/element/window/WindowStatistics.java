package com.calnolio.document.element.window;

import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.WindowBounds;

/**
 * What is known of a window: its title and its bounds, with its screen and dpi.
 */
public final class WindowStatistics {
    public final Text title;
    public final WindowBounds bounds;

    /**
     * Holds both values as given. The fields are final, so an instance never changes.
     */
    public WindowStatistics(Text title, WindowBounds bounds) {
        this.title = title;
        this.bounds = bounds;
    }
}
