/*
 * Reports an AWT window's screen placement (screen index, DPI, screen bounds, screen insets and
 * window insets) through the WindowPeer contract, reading each value from the window's current
 * graphics configuration on every call. Interpolation works in absolute desktop coordinates. Both
 * screen-relative inputs are shifted by their screen's origin and blended. The screen under the
 * blended center is then chosen, and the result is made relative to that screen again and tagged
 * with its index and DPI.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.window.WindowPeer;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

final class AwtWindowPeer implements WindowPeer {
    private final Window w;

    AwtWindowPeer(Window w) {
        this.w = w;
    }

    public int screenNo() {
        return ScreenUtils.screenIndexOf(w.getGraphicsConfiguration());
    }

    public int screenDpi() {
        return ScreenUtils.dpiOf(w.getGraphicsConfiguration());
    }

    public PxBounds screenBounds() {
        return AwtConverter.toPxBounds(w.getGraphicsConfiguration().getBounds());
    }

    public PxInsets screenInsets() {
        return ScreenUtils.screenInsetsOf(w.getGraphicsConfiguration());
    }

    public PxInsets windowInsets() {
        return AwtConverter.toPxInsets(w.getInsets());
    }

    public WindowBounds interpolate(WindowBounds boundsA, WindowBounds boundsB, double progress) {
        PxBounds absoluteA = toAbsoluteBounds(boundsA);
        PxBounds absoluteB = toAbsoluteBounds(boundsB);
        PxBounds absoluteResult = absoluteA.interpolate(absoluteB, progress);
        // The target screen is picked by the blended rectangle's center, so a window halfway
        // across two screens lands on whichever screen holds its center. Subtracting that screen's
        // origin turns the absolute result back into screen-local bounds.
        GraphicsConfiguration gc = configAt(absoluteResult.center());
        PxBounds gcBounds = AwtConverter.toPxBounds(gc.getBounds());
        return WindowBounds.of(
            absoluteResult.move(-gcBounds.x, -gcBounds.y),
            ScreenUtils.screenIndexOf(gc), 
            ScreenUtils.dpiOf(gc)
        );
    }

    private PxBounds toAbsoluteBounds(WindowBounds bounds) {
        // screenConfiguration clamps an index past the end to the last screen, so bounds stored
        // for a screen that is no longer attached are placed relative to the last screen instead.
        GraphicsConfiguration gc = ScreenUtils.screenConfiguration(bounds.screenNo);
        PxBounds gcBounds = AwtConverter.toPxBounds(gc.getBounds());
        // Shifts by the screen's origin. For example, bounds at (100,100) on a screen whose
        // configuration starts at (1920,0) become (2020,100) on the desktop.
        return bounds.boundsOnScreen.move(gcBounds.location());
    }

    /**
     * Scans the screen devices in order and checks each device's default configuration. Where
     * screen bounds overlap, the first device containing the point wins.
     */
    private GraphicsConfiguration configAt(PxPoint location) {
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            GraphicsConfiguration gc = device.getDefaultConfiguration();
            PxBounds gcBounds = AwtConverter.toPxBounds(gc.getBounds());
            if (gcBounds.contains(location)) {
                return gc;
            }
        }
        //no screen contains the point: fall back to the default screen
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    }

}
