/*
 * Gives a named top-level X window the keyboard focus through Xlib calls made with JNA, for tests
 * that run without a window manager. focus opens its own display connection and searches the
 * window tree from the root, again and again, until a viewable window of that name appears; then
 * it sets the input focus, flushes and waits. The connection is closed whether a window was found
 * or not.
 */
package com.calnolio.awt._internal;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.platform.unix.X11;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * Gives the keyboard focus to a top-level X window by its name, as a window manager would.
 */
final class X11Focus {
    /**
     * Loads the X11 library for the one extra call, XSetInputFocus, used besides the X11 binding.
     */
    private interface Xlib extends Library {
        Xlib INSTANCE = Native.load("X11", Xlib.class);

        int XSetInputFocus(X11.Display display, X11.Window window, int revertTo, NativeLong time);
    }

    private X11Focus() { }

    static void focus(String name) throws InterruptedException {
        var x11 = X11.INSTANCE;
        var display = x11.XOpenDisplay(null);
        try {
            // Up to 50 tries 100 ms apart, about five seconds, since a new window may not be
            // mapped yet.
            for (int tries = 0; tries < 50; tries++) {
                var window = find(x11, display, x11.XDefaultRootWindow(display), name);
                if (window != null) {
                    Xlib.INSTANCE.XSetInputFocus(display, window, 2, new NativeLong(0));
                    x11.XFlush(display);
                    // Waits so the focus change is processed before the test goes on.
                    Thread.sleep(300);
                    return;
                }
                Thread.sleep(100);
            }
            throw new AssertionError("no window " + name);
        } finally {
            x11.XCloseDisplay(display);
        }
    }

    /**
     * The last shown window of that name, which is the newest.
     */
    private static X11.Window find(X11 x11, X11.Display display, X11.Window parent, String name) {
        var title = new PointerByReference();
        X11.Window found = null;
        // Only windows with a name are compared, and the name string from XFetchName is freed
        // afterwards.
        if (x11.XFetchName(display, parent, title) != 0 && title.getValue() != null) {
            var attributes = new X11.XWindowAttributes();
            x11.XGetWindowAttributes(display, parent, attributes);
            // The name must match and the window be viewable, so unmapped windows of the same name
            // are passed over.
            if (name.equals(title.getValue().getString(0)) && attributes.map_state == X11.IsViewable) {
                found = parent;
            }
            x11.XFree(title.getValue());
        }
        var root = new X11.WindowByReference();
        var up = new X11.WindowByReference();
        var children = new PointerByReference();
        var count = new IntByReference();
        // A failed query or a window without children returns what this window itself gave.
        if (x11.XQueryTree(display, parent, root, up, children, count) == 0 || count.getValue() == 0) {
            return found;
        }
        try {
            // a window id is an unsigned long, 64 bits wide here
            for (long id : children.getValue().getLongArray(0, count.getValue())) {
                // Children are searched in order and a later match replaces an earlier one, so the
                // last found in the tree wins.
                var window = find(x11, display, new X11.Window(id), name);
                if (window != null) {
                    found = window;
                }
            }
            return found;
        } finally {
            // The children array from XQueryTree is freed after the walk, even when a recursive
            // call throws.
            x11.XFree(children.getValue());
        }
    }
}
