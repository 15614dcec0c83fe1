/*
 * Marks one kind of stroke; its width is all it stores, in PxStroke.
 */
package com.calnolio.document.attribute.px;

public final class PxDoubleStroke extends PxStroke {
    public PxDoubleStroke(int width) {
        super(width);
    }
}
