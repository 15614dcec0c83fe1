/*
 * Static helpers used by the AWT peers: walking component ancestry, mapping a graphics
 * configuration to a screen index and DPI, looking up a screen by index, and reading screen insets
 * and the work area. It also checks whether optional files or folders exist and maps the chooser
 * mode.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.osnative.NativeAccess;
import com.calnolio.osnative.functions.UIFunctions;
import com.calnolio.osnative.functions.filechooser.FileChooserType;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the scattered bits of low-level screen information.
 * 
 */
final class ScreenUtils {
    
    private ScreenUtils() { } //instantiation forbidden
    
    /**
     * Walks the parent chain from the candidate upward. It returns true when the candidate is the
     * ancestor itself, and false once the top is reached without meeting it.
     */
    static boolean isDescendantOf(@NotNull Component candidate, @NotNull Component ancestor) {
        Component p = candidate;
        while (p != ancestor) {
            @Nullable Component pp = p.getParent();
            if (pp == null) {
                return false;
            }
            p = pp;
        }
        return true;
    }
    
    /**
     * Returns the candidate itself when it is a Window. The candidate must not be null, and
     * NoSuchElementException is thrown when no enclosing window exists.
     */
    static Window windowOf(Component candidate) {
        Component c = candidate;
        do {
            if (c instanceof Window) {
                return (Window) c;
            }
            else {
                c = c.getParent();
            }
        } while (c != null);
        throw new NoSuchElementException();
    }
    
    /**
     * 96 is the baseline. On macOS, when native UI functions are unavailable, or when the native
     * scaling is negative, 96 is returned. Otherwise the scaled value is truncated, so 1.25 gives
     * 120 and 1.75 gives 168.
     */
    static int dpiOf(@NotNull GraphicsConfiguration gc) {
        if (OperatingSystem.isMacOS() || NativeAccess.get(NativeAccess.Functions.UI).isEmpty()) {
            return 96;
        }
        float scaling = ((UIFunctions) NativeAccess.tryGet(NativeAccess.Functions.UI)).getDeviceScaling(screenIndexOf(gc));
        if (scaling < 0f) {
            return 96;
        }
        else {
            return (int)(96.0 * scaling);
        }
    }
    
    /**
     * Determines the index of the screen that the given configuration belongs to.
     */
    static int screenIndexOf(GraphicsConfiguration gc) {
        String id = gc.getDevice().getIDstring();
        // On Windows the index is parsed from the device ID text after the prefix, so a
        // non-numeric suffix throws NumberFormatException. On other systems the index is the
        // device's position in getScreenDevices.
        if (OperatingSystem.isWindows()) {
            assert id.startsWith(WINDOWS_DISPLAY_PREFIX);
            return Integer.parseInt(id.substring(WINDOWS_DISPLAY_PREFIX_LENGTH));
        }
        else {
            GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
            for (int i = 0; i < screens.length; i++) {
                if (id.equals(screens[i].getIDstring())) {
                    return i;
                }
            }
            // Reached when the device is not among the current screen devices.
            throw new ShouldNeverHappenException(id);
        }
    }
    private static final String WINDOWS_DISPLAY_PREFIX          = "\\Display";
    private static final int    WINDOWS_DISPLAY_PREFIX_LENGTH   = WINDOWS_DISPLAY_PREFIX.length();
    
    static GraphicsConfiguration screenConfiguration(int screenNo) {
        final GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        // An index at or past the end falls back to the last screen. A negative index, or an empty
        // device list, throws ArrayIndexOutOfBoundsException.
        GraphicsDevice d = (screens.length > screenNo)
                ? screens[screenNo]
                : screens[screens.length - 1];
        return d.getDefaultConfiguration();
    }
    
    static PxInsets screenInsetsOf(GraphicsConfiguration gc) {
        final Toolkit tk = Toolkit.getDefaultToolkit();
        return AwtConverter.toPxInsets(tk.getScreenInsets(gc));
    }
    
    /**
     * The work area is the physical screen's bounds minus those regions that the operating system reserves for its own purposes (its "chrome")
     */
    static PxBounds workAreaOf(GraphicsConfiguration gc) {
        // The screen bounds are converted with toLocal before the insets are subtracted.
        return AwtConverter.toPxBounds(gc.getBounds()).toLocal().minus(screenInsetsOf(gc));
    }
    
    static boolean isDirectoryPresent(WOptional<DirectoryPath> optFolder) {
        try {
            // Returns false when the optional is empty, when the folder does not exist, or when
            // the check throws IOException.
            return optFolder.isPresent() && optFolder.get().exists();
        }
        catch (IOException e) {
            return false;
        }
    }
    
    static boolean isFilePresent(WOptional<FilePath> optFile) {
        try {
            return optFile.isPresent() && optFile.get().exists();
        }
        catch (IOException e) {
            return false;
        }
    }
    
    static FileChooserType toChooserType(FileChooserMode mode) {
        // Any mode other than OPEN, including null, maps to SAVE.
        return (mode == FileChooserMode.OPEN) ? FileChooserType.OPEN : FileChooserType.SAVE;
    }
    
    
}
