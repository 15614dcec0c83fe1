/*
 * Lists the directions a colour gradient can run in.
 */
package com.calnolio.document.attribute;

public final class ColorGradient {
    private ColorGradient() { }

    public enum Direction { LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP, RADIAL_FROM_CENTER }
}
