package com.calnolio.awt;

import com.sun.jna.Native;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WindowUndecoratorTest {

    /**
     * With 4-byte pointers the four fields take 4 bytes each, which makes 16.
     */
    @Test
    void blurBehindHasTheNativeLayout() {
        // DWORD, BOOL, HRGN and BOOL: 4 + 4 + 8 + 4 bytes, padded to 24, on 64-bit Windows
        assertEquals(Native.POINTER_SIZE == 8 ? 24 : 16, new WindowUndecorator.DWM_BLURBEHIND().size());
    }
}
