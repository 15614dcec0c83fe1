/*
 * Removes the native Windows frame from an AWT window while keeping resizing and dragging. It
 * subclasses the window procedure and returns 0 for WM_NCCALCSIZE so the client area fills the
 * window. It answers hit tests itself for a 10 px resize border and a 30 px caption strip. DWM
 * extends the frame into the client area so a shadow remains. Each instance stays in a static set
 * from installation until WM_DESTROY, when the original procedure is put back.
 */
package com.calnolio.awt;

import com.calnolio.awt._internal._windows.User32Extension;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.sun.jna.Function;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinError;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.win32.W32APIOptions;

import java.awt.Window;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class WindowUndecorator implements WinUser.WindowProc {
    private static final int NC_CALC_SIZE = 0x0083;
    private static final int NC_HIT_TEST = 0x0084;
    private static final WinDef.LRESULT ZERO_RESULT = new WinDef.LRESULT(0L);
    private static final User32Extension USER32_EXT = Native.load("user32", User32Extension.class, W32APIOptions.DEFAULT_OPTIONS);
    private static final NativeLibrary DWMAPI = NativeLibrary.getInstance("dwmapi");
    /**
     * JNA holds a callback only weakly, so each installed procedure is kept here until WM_DESTROY.
     */
    private static final Set<WindowUndecorator> INSTALLED = ConcurrentHashMap.newKeySet();

    private final WinDef.HWND hwnd = new WinDef.HWND();
    /**
     * The procedure that was in place before this one; WM_DESTROY and every message not handled
     * here are forwarded to it.
     */
    private final BaseTSD.LONG_PTR originalWndProc;

    public WindowUndecorator(Window awtWindow) {
        // The HWND is filled in first because enableBorderShadow and the subclassing both use it.
        hwnd.setPointer(Native.getComponentPointer(awtWindow));
        this.enableBorderShadow();
        // Added before SetWindowLongPtr so the callback is strongly held before Windows can first
        // call it.
        INSTALLED.add(this);
        // SetWindowLongPtr returns the previous procedure, which is kept for forwarding and for
        // restoring.
        this.originalWndProc = USER32_EXT.SetWindowLongPtr(hwnd, User32Extension.GWLP_WINDOW_PROCEDURE, this);
    }

    public static void undecorate(Window awtWindow) {
        // The constructor keeps the instance until its window's WM_DESTROY.
        new WindowUndecorator(awtWindow);
    }

    @Override
    public WinDef.LRESULT callback(WinDef.HWND hwnd, int msg, WinDef.WPARAM wParam, WinDef.LPARAM lParam) {
        assert hwnd.equals(this.hwnd);

        switch (msg) {
            case WinUser.WM_DESTROY:
                // restore the original window procedure
                USER32_EXT.SetWindowLongPtr(this.hwnd, User32Extension.GWLP_WINDOW_PROCEDURE, this.originalWndProc);
                // Removed only after the old procedure is restored, so Windows no longer calls
                // this callback once the set stops holding it.
                INSTALLED.remove(this);
                // The destroy message still reaches the original procedure so AWT's own handling
                // runs.
                return USER32_EXT.CallWindowProc(this.originalWndProc, this.hwnd, msg, wParam, lParam);
            case NC_CALC_SIZE:
                // Returning 0 makes the client area cover the whole window rectangle, which drops
                // the standard title bar and borders.
                return ZERO_RESULT;
            case NC_HIT_TEST:
                // lParam packs screen x in the low 16 bits and y in the high 16 bits, e.g.
                // 0x00C80064 gives x=100, y=200; both are signed, as left of or above the primary
                // screen they are negative.
                var pos = lParam.intValue();
                // The short casts keep each coordinate's sign, e.g. a low word of 0xFFF6 gives x =
                // -10 rather than 65526.
                var region = this.hitTest((short) pos, (short) (pos >>> 16));

                // Outside the border and caption the original procedure answers, so the rest of
                // the window behaves as before.
                return region == HitRegion.NOWHERE
                    ? USER32_EXT.CallWindowProc(this.originalWndProc, this.hwnd, msg, wParam, lParam)
                    : new WinDef.LRESULT(region.hitCode);
            default:
                return USER32_EXT.CallWindowProc(this.originalWndProc, this.hwnd, msg, wParam, lParam);
        }
    }

    private void enableBorderShadow() {
        WinDef.RECT margins = new WinDef.RECT();
        margins.top = 50;
        margins.bottom = 50;
        margins.left = 50;
        margins.right = 50;
        // All four sides are 50 px; a nonzero inset lets DWM keep drawing its shadow around the
        // frameless window.
        WinNT.HRESULT result = (WinNT.HRESULT) DWMAPI.getFunction("DwmExtendFrameIntoClientArea").invoke(WinNT.HRESULT.class, new Object[]{this.hwnd, margins});
        // The HRESULT is only printed in hex; construction goes on whatever its value.
        System.err.println("enableBorderShadow=" + Long.toHexString(result.longValue()));
    }

    /**
     * Not called by the constructor; it asks DWM to blur behind the whole window, since no region
     * is given, and prints the outcome.
     */
    public void enableBlur() {
        Function function = DWMAPI.getFunction("DwmEnableBlurBehindWindow");
        DWM_BLURBEHIND bb = new DWM_BLURBEHIND();
        bb.dwFlags = DWM_BLURBEHIND.DWM_BB_ENABLE;
        bb.fEnable = true;
        bb.hRgnBlur = null;
        bb.fTransitionOnMaximized = false;
        WinNT.HRESULT hr = (WinNT.HRESULT) function.invoke(WinNT.HRESULT.class, new Object[]{hwnd, bb});

        if (hr.equals(WinError.S_OK))
            System.err.println("ok");
        else
            System.err.println("error=" + hr);
    }

    private HitRegion hitTest(int x, int y) {
        WinDef.RECT wRect = new WinDef.RECT();
        User32.INSTANCE.GetWindowRect(this.hwnd, wRect);
        var bounds = PxBounds.of(wRect.left, wRect.top, wRect.right - wRect.left, wRect.bottom - wRect.top);
        // Screen coordinates become window-relative, e.g. a window at (100,100) sized 800x600 and
        // a point at (105,400) give (5,300), which is west only and so LEFT.
        var pos = PxPoint.of(x,y).minus(bounds.location());

        var borderWidth = 10;
        var north = pos.y < borderWidth;
        var west = pos.x < borderWidth;
        var south = pos.y > bounds.height - borderWidth;
        var east = pos.x > bounds.width - borderWidth;

        // Corners are checked before edges, so a point in two strips gets the diagonal resize,
        // e.g. relative (3,4) is TOP_LEFT rather than TOP.
        if (north && west) return HitRegion.TOP_LEFT;
        if (north && east) return HitRegion.TOP_RIGHT;
        if (north) return HitRegion.TOP;
        if (south && west) return HitRegion.BOTTOM_LEFT;
        if (south && east) return HitRegion.BOTTOM_RIGHT;
        if (south) return HitRegion.BOTTOM;
        if (west) return HitRegion.LEFT;
        if (east) return HitRegion.RIGHT;

        var topInset = 30;
        // Only points outside the border reach here, e.g. relative (300,15) is past the 10 px
        // border but under 30, so it drags the window as a caption.
        if (pos.y < topInset)
            return HitRegion.CAPTION;

        return HitRegion.NOWHERE;
    }

    @Structure.FieldOrder({"dwFlags", "fEnable", "hRgnBlur", "fTransitionOnMaximized"})
    public static final class DWM_BLURBEHIND extends Structure {
        public static final int DWM_BB_ENABLE = 0x0001;
        public static final int DWM_BB_BLUR_REGION = 0x0002;
        public static final int DWM_BB_TRANSITION_ON_MAXIMIZED = 0x0004;

        public int dwFlags;
        public boolean fEnable;
        public WinDef.HRGN hRgnBlur;
        public boolean fTransitionOnMaximized;
    }

    // Win32 WM_NCHITTEST result codes
    private enum HitRegion {
        /**
         * NOWHERE is never returned to Windows; callback treats it as the signal to forward the
         * message.
         */
        NOWHERE(0),
        CAPTION(2),
        TOP_LEFT(13),
        TOP(12),
        TOP_RIGHT(14),
        LEFT(10),
        RIGHT(11),
        BOTTOM_LEFT(16),
        BOTTOM(15),
        BOTTOM_RIGHT(17);

        private final int hitCode;

        HitRegion(int hitCode) {
            this.hitCode = hitCode;
        }
    }
}
