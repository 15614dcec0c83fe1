/**
 * Exports only com.calnolio.awt and registers three service providers, so the event queue, cinema
 * and resource loader are found through ServiceLoader rather than direct references.
 */
module com.calnolio.awt {
    requires transitive com.calnolio.base;
    requires com.calnolio.component;
    requires transitive com.calnolio.document;
    requires transitive com.calnolio.file;
    requires transitive annotations;

    requires transitive com.sun.jna;
    requires transitive com.sun.jna.platform;

    requires com.kitfox.svg;
    requires com.calnolio.osnative;
    requires java.desktop;

    exports com.calnolio.awt;
    provides com.calnolio.base.sugar.EventQueue with com.calnolio.awt.AwtEventQueue;
    provides com.calnolio.document.cinema.Cinema with com.calnolio.awt._internal.AwtCinema;
    provides com.calnolio.base.io.resource.ResourceLoader with com.calnolio.awt._ResourceLoader;
}
