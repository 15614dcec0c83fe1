package com.calnolio.document.element.window;

import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;

/**
 * What the back end tells of a shown window's screen.
 */
public interface WindowPeer {
    int screenNo();

    int screenDpi();

    PxBounds screenBounds();

    PxInsets screenInsets();

    PxInsets windowInsets();

    /**
     * The bounds at the given share of the way from a to b, which may lie on other screens.
     */
    WindowBounds interpolate(WindowBounds a, WindowBounds b, double progress);
}
