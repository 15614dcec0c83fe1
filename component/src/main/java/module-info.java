/**
 * Components and tools built on the document model.
 */
module com.calnolio.component {
    // Transitive, since Diagnostics.show returns a Frame from the document module.
    requires transitive com.calnolio.document;

    exports com.calnolio.component.tool;
}
