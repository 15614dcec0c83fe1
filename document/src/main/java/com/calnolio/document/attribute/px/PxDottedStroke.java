/*
 * Marks one kind of stroke; its width is all it stores, in PxStroke.
 */
package com.calnolio.document.attribute.px;

public final class PxDottedStroke extends PxStroke {
    public PxDottedStroke(int width) {
        super(width);
    }
}
