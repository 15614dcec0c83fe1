package com.calnolio.osnative.functions;

public interface UIFunctions {
    /**
     * The scaling of the screen with this index, or a negative number when it is unknown.
     */
    float getDeviceScaling(int screenIndex);
}
