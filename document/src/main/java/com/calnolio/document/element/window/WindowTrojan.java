package com.calnolio.document.element.window;

/**
 * Lets the back end set the peer of a window.
 */
public final class WindowTrojan {
    private WindowTrojan() { }

    /**
     * Window.peer is package-private, so this public class is the back end's way in from other
     * packages.
     */
    public static void setWindowPeer(Window window, WindowPeer peer) {
        window.peer = peer;
    }

    public static void clearWindowPeer(Window window) {
        window.peer = null;
    }
}
