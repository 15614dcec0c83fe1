/**
 * Access to the operating system's native library. This build holds a stand-in for it; see
 * {@link com.calnolio.osnative.NativeAccess}.
 */
module com.calnolio.osnative {
    requires transitive java.desktop;

    exports com.calnolio.osnative;
    exports com.calnolio.osnative.functions;
    exports com.calnolio.osnative.functions.filechooser;
}
