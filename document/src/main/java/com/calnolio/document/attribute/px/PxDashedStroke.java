/*
 * Marks one kind of stroke; its width is all it stores, in PxStroke.
 */
package com.calnolio.document.attribute.px;

public final class PxDashedStroke extends PxStroke {
    public PxDashedStroke(int width) {
        super(width);
    }
}
