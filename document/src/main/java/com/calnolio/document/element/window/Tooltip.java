/*
 * A popup shown as a tooltip; a Surface keeps one in its tooltip slot and clears it once hidden.
 */
package com.calnolio.document.element.window;

import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.element.component.Component;

public final class Tooltip extends Popup {
    public Tooltip(Surface surface, WindowBounds bounds, Component owner, boolean hidable, ShowPolicy showPolicy) {
        super(surface, bounds, owner, hidable, showPolicy);
    }
}
