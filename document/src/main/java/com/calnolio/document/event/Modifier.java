/*
 * Held keys and pointer buttons; an Interaction also names its button with one.
 */
package com.calnolio.document.event;

public enum Modifier { SHIFT, CONTROL, ALT, BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4, BUTTON_5, UNKNOWN_BUTTON }
