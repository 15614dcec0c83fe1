/*
 * Names the keys a KeyStroke can carry, and maps a typed character back to its key. Letters and
 * digits go by name lookup, a space and a few punctuation marks have fixed keys, and any other
 * character gives null.
 */
package com.calnolio.document.event;

import org.jetbrains.annotations.Nullable;

public enum Key {
    KEY_SPACE, KEY_ENTER, KEY_ESCAPE, KEY_TAB, KEY_CAPS_LOCK, KEY_DELETE, KEY_BACK_SPACE, KEY_INSERT,
    KEY_CONTEXT_MENU, KEY_PRINT_SCREEN, KEY_DEAD_CIRCUMFLEX, KEY_DEAD_ACUTE, KEY_PLUS, KEY_MINUS,
    KEY_NUMBER_SIGN, KEY_COMMA, KEY_PERIOD, KEY_UP, KEY_DOWN, KEY_LEFT, KEY_RIGHT, KEY_POS1, KEY_END,
    KEY_PAGE_UP, KEY_PAGE_DOWN,
    KEY_A, KEY_B, KEY_C, KEY_D, KEY_E, KEY_F, KEY_G, KEY_H, KEY_I, KEY_J, KEY_K, KEY_L, KEY_M,
    KEY_N, KEY_O, KEY_P, KEY_Q, KEY_R, KEY_S, KEY_T, KEY_U, KEY_V, KEY_W, KEY_X, KEY_Y, KEY_Z,
    KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9,
    KEY_F1, KEY_F2, KEY_F3, KEY_F4, KEY_F5, KEY_F6, KEY_F7, KEY_F8, KEY_F9, KEY_F10, KEY_F11, KEY_F12,
    KEY_WINDOWS;

    /**
     * The key that types the character, or null when no key stands for it.
     */
    public static @Nullable Key ofKeyChar(char c) {
        // The range checks keep valueOf from throwing; upper-casing makes 'a' and 'A' both give
        // KEY_A, and '7' gives KEY_7.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
            return valueOf("KEY_" + Character.toUpperCase(c));
        }
        switch (c) {
            case ' ': return KEY_SPACE;
            case '+': return KEY_PLUS;
            case '-': return KEY_MINUS;
            case '#': return KEY_NUMBER_SIGN;
            case ',': return KEY_COMMA;
            case '.': return KEY_PERIOD;
            default: return null;
        }
    }
}
