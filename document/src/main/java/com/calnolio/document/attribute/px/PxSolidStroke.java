/*
 * Marks one kind of stroke; its width is all it stores, in PxStroke.
 */
package com.calnolio.document.attribute.px;

public final class PxSolidStroke extends PxStroke {
    public PxSolidStroke(int width) {
        super(width);
    }
}
