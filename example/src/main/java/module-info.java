/**
 * A short program that shows a frame through the AWT cinema.
 */
module com.calnolio.example {
    // This is the only requirement, so the document and base types Example uses must reach it
    // transitively through this module.
    requires com.calnolio.awt;
}
