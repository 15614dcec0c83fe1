package com.calnolio.document.event;

import com.calnolio.base.collection.set.ISet;

import org.jetbrains.annotations.Nullable;

/**
 * A key going down or up, with the modifiers held.
 */
public final class KeyStroke {
    public enum Direction { DOWN, UP }

    /**
     * Null for a key that the framework has no name for.
     */
    @Nullable public final Key key;
    public final KeyLocation location;
    public final Direction direction;
    /**
     * This same set becomes the modifiers of the Interaction that Interaction.ofKey builds from
     * this stroke.
     */
    public final ISet<Modifier> modifiers;

    private KeyStroke(@Nullable Key key, KeyLocation location, Direction direction, ISet<Modifier> modifiers) {
        this.key = key;
        this.location = location;
        this.direction = direction;
        this.modifiers = modifiers;
    }

    /**
     * Takes every value as given; only the key may be null.
     */
    public static KeyStroke of(@Nullable Key key, KeyLocation location, Direction direction, ISet<Modifier> modifiers) {
        return new KeyStroke(key, location, direction, modifiers);
    }
}
