package com.calnolio.osnative;

import java.util.Optional;

/**
 * STAND-IN: the operating system's native library (the Windows file chooser and display
 * scaling) does not ship with this build. In this stand-in {@code FILE_CHOOSER} works through
 * Swing's {@code JFileChooser}, in place of the Windows shell's dialogs; {@code UI} is missing:
 * {@link #get} is empty and {@link #tryGet} throws.
 */
public final class NativeAccess {
    private NativeAccess() { }

    /**
     * The sets of native functions.
     */
    public enum Functions { UI, FILE_CHOOSER }

    /**
     * The implementation of the function set, or empty when it is not there.
     */
    public static Optional<Object> get(Functions functions) {
        return functions == Functions.FILE_CHOOSER ? Optional.of(new SwingFileChooserFunctions()) : Optional.empty();
    }

    /**
     * The implementation of the function set.
     *
     * @throws UnsupportedOperationException when it is not there
     */
    public static Object tryGet(Functions functions) {
        return get(functions).orElseThrow(() -> new UnsupportedOperationException("no native " + functions));
    }
}
