package com.calnolio.document.css;

/**
 * A style sheet. The cinema holds one, and each surface takes it over; this build has no style
 * engine, so it carries nothing.
 */
public final class Css {
}
