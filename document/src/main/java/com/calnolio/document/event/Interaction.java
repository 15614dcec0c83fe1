package com.calnolio.document.event;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.document.attribute.px.PxPoint;

import org.jetbrains.annotations.Nullable;

/**
 * A press or release of a pointer button, or a key stroke. It passes from component to parent
 * until one consumes it.
 */
public final class Interaction {
    public enum Type { PRESS, RELEASE, KEY }

    public final Type type;
    /**
     * Where the pointer is on the surface; null for a key stroke.
     */
    @Nullable public final PxPoint point;
    /**
     * The button pressed or released; null for a key stroke.
     */
    @Nullable public final Modifier button;
    /**
     * The modifiers and buttons held.
     */
    public final ISet<Modifier> modifiers;
    @Nullable public final KeyStroke keyStroke;
    /**
     * Starts false, and nothing turns it back once set, so passing to the parent stops for good.
     */
    private boolean consumed;

    /**
     * Private, so ofPointer and ofKey are the only ways to build one.
     */
    private Interaction(Type type, @Nullable PxPoint point, @Nullable Modifier button, ISet<Modifier> modifiers,
                        @Nullable KeyStroke keyStroke) {
        this.type = type;
        this.point = point;
        this.button = button;
        this.modifiers = modifiers;
        this.keyStroke = keyStroke;
    }

    public static Interaction ofPointer(Type type, PxPoint point, Modifier button, ISet<Modifier> modifiers) {
        return new Interaction(type, point, button, modifiers, null);
    }

    public static Interaction ofKey(KeyStroke keyStroke) {
        // The modifiers come from the stroke itself, while point and button stay null.
        return new Interaction(Type.KEY, null, null, keyStroke.modifiers, keyStroke);
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
