/*
 * Holds a gradient's start colour, direction and list of transitions. Each transition carries its
 * own end colour and extent, and this class computes nothing itself.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.ColorGradient;

/**
 * A gradient from a start colour through one or more transitions.
 */
public final class PxColorGradient {
    public final Color startColor;
    public final ColorGradient.Direction direction;
    public final IList<PxColorTransition> transitions;

    public PxColorGradient(Color startColor, ColorGradient.Direction direction, IList<PxColorTransition> transitions) {
        this.startColor = startColor;
        this.direction = direction;
        this.transitions = transitions;
    }
}
