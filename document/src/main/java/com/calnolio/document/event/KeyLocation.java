/*
 * Where on the keyboard a KeyStroke's key sits, such as the numpad.
 */
package com.calnolio.document.event;

public enum KeyLocation { STANDARD, LEFT, RIGHT, NUMPAD, UNKNOWN }
