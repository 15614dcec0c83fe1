/**
 * The document model: values, events, windows, components and the cinema that projects them.
 */
module com.calnolio.document {
    // Transitive, so every module that reads this one also reads base and file, whose types appear
    // in this module's API.
    requires transitive com.calnolio.base;
    requires transitive com.calnolio.file;

    exports com.calnolio.document.attribute;
    exports com.calnolio.document.attribute.px;
    exports com.calnolio.document.cinema;
    exports com.calnolio.document.cinema.async;
    exports com.calnolio.document.cinema.clipboard;
    exports com.calnolio.document.cinema.image;
    exports com.calnolio.document.cinema.movie;
    exports com.calnolio.document.cinema.projection.peer;
    exports com.calnolio.document.css;
    exports com.calnolio.document.element.component;
    exports com.calnolio.document.element.window;
    exports com.calnolio.document.event;
    exports com.calnolio.document.layout;
    exports com.calnolio.document.locale;

    // Cinema is a service: implementations come from other modules' provides clauses and are found
    // through ServiceLoader.
    uses com.calnolio.document.cinema.Cinema;
}
