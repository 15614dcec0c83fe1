package com.calnolio.document.attribute;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;

import java.util.Objects;

/**
 * Where a window stands: its bounds relative to its screen, or a size to be centred, or a size to
 * be packed and centred, when it is shown.
 */
public final class WindowBounds {
    /**
     * The constructor is private, so the factories and with methods are the only ways to set the
     * two flags.
     */
    public final PxBounds boundsOnScreen;
    public final int screenNo;
    public final int dpi;
    private final boolean centerOnShow;
    private final boolean packOnShow;

    private WindowBounds(PxBounds boundsOnScreen, int screenNo, int dpi, boolean centerOnShow, boolean packOnShow) {
        this.boundsOnScreen = boundsOnScreen;
        this.screenNo = screenNo;
        this.dpi = dpi;
        this.centerOnShow = centerOnShow;
        this.packOnShow = packOnShow;
    }

    public static WindowBounds of(PxBounds boundsOnScreen, int screenNo, int dpi) {
        return new WindowBounds(boundsOnScreen, screenNo, dpi, false, false);
    }

    /**
     * A window of this size, centred on its owner or on the main screen when shown.
     */
    public static WindowBounds ofCenterOnShow(PxSize size) {
        // Screen 0 at 96 dpi until withScreen places it; the origin stays at 0, 0 until the window
        // is centred.
        return new WindowBounds(PxBounds.of(0, 0, size.width, size.height), 0, 96, true, false);
    }

    /**
     * A window as large as its content wants, centred when shown.
     */
    public static WindowBounds ofPackOnShow() {
        // Bounds are 0 by 0 at the origin until a size and a position are set.
        return new WindowBounds(PxBounds.NONE, 0, 96, true, true);
    }

    public boolean isCenterOnShow() {
        return centerOnShow;
    }

    public boolean isPackOnShow() {
        return packOnShow;
    }

    public WindowBounds withScreen(int screenNo, int dpi) {
        return new WindowBounds(boundsOnScreen, screenNo, dpi, centerOnShow, packOnShow);
    }

    /**
     * The size is fixed from here on, so the window is no longer packed.
     */
    public WindowBounds withSize(PxSize size) {
        // Keeps the location and the centring; only packing is dropped.
        return new WindowBounds(PxBounds.of(boundsOnScreen.x, boundsOnScreen.y, size.width, size.height),
            screenNo, dpi, centerOnShow, false);
    }

    /**
     * The position is fixed from here on, so the window is no longer centred.
     */
    public WindowBounds withCenter(PxPoint center) {
        var b = boundsOnScreen;
        // Integer halves: width 101 centred at x 500 puts x at 450.
        return new WindowBounds(b.withLocation(center.x - b.width / 2, center.y - b.height / 2),
            screenNo, dpi, false, packOnShow);
    }

    public WindowBounds withBoundsOnScreen(PxBounds boundsOnScreen) {
        // Fixed bounds end both centring and packing.
        return new WindowBounds(boundsOnScreen, screenNo, dpi, false, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WindowBounds)) {
            return false;
        }
        var other = (WindowBounds) o;
        // The flags count too, so a centred window and a placed one with the same bounds are not
        // equal.
        return other.boundsOnScreen.equals(boundsOnScreen) && other.screenNo == screenNo && other.dpi == dpi
            && other.centerOnShow == centerOnShow && other.packOnShow == packOnShow;
    }

    @Override
    public int hashCode() {
        return Objects.hash(boundsOnScreen, screenNo, dpi, centerOnShow, packOnShow);
    }

    @Override
    public String toString() {
        return boundsOnScreen + " on screen " + screenNo + " at " + dpi + " dpi";
    }
}
