package com.calnolio.document.element.window;

import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;

/**
 * A borderless window beside a component of another surface. It opens when it is put, visible, into
 * the owner's surface.
 */
public abstract class Popup extends Window {
    public enum Animation {
        SLIDE_IN_LEFT_TO_RIGHT, SLIDE_IN_TOP_TO_BOTTOM, SLIDE_IN_BOTTOM_TO_TOP, SLIDE_IN_TOP_LEFT_TO_BOTTOM_RIGHT
    }

    /**
     * Where a popup opens, and how it slides in there.
     */
    public enum ShowLocation {
        /**
         * Each place slides in away from the owner: right of the owner slides from left to right.
         */
        RIGHT_OF_OWNER(Animation.SLIDE_IN_LEFT_TO_RIGHT),
        UNDER_OWNER(Animation.SLIDE_IN_TOP_TO_BOTTOM),
        ABOVE_OWNER(Animation.SLIDE_IN_BOTTOM_TO_TOP),
        AT_MOUSE_LOCATION(Animation.SLIDE_IN_TOP_LEFT_TO_BOTTOM_RIGHT);

        public final Animation animation;

        ShowLocation(Animation animation) {
            this.animation = animation;
        }
    }

    /**
     * Where a popup opens, and whether it may move to fit on the screen.
     */
    public static final class ShowPolicy {
        public final ShowLocation showLocation;
        /**
         * Whether the popup keeps its place, clipped to the screen, rather than moving to fit.
         */
        public final boolean forceShowLocation;
        /**
         * Meant for AT_MOUSE_LOCATION; it is in the owner's coordinates.
         */
        private final PxPoint mouseLocationInOwner;

        public ShowPolicy(ShowLocation showLocation, boolean forceShowLocation, PxPoint mouseLocationInOwner) {
            this.showLocation = showLocation;
            this.forceShowLocation = forceShowLocation;
            this.mouseLocationInOwner = mouseLocationInOwner;
        }

        /**
         * Where the pointer was in the owner, for AT_MOUSE_LOCATION.
         */
        public PxPoint mouseLocationInOwner() {
            return mouseLocationInOwner;
        }
    }

    public final Component owner;
    /**
     * Whether an interaction on the popup that nothing consumed closes it.
     */
    public final WBoolean hidable;
    /**
     * Fixed at construction, unlike the writable hidable flag.
     */
    private final ShowPolicy showPolicy;

    /**
     * Package-private, so subclasses have to be in this package.
     */
    Popup(Surface surface, WindowBounds bounds, Component owner, boolean hidable, ShowPolicy showPolicy) {
        super(surface, bounds);
        this.owner = owner;
        this.hidable = WBoolean.of(hidable);
        this.showPolicy = showPolicy;
    }

    public final ShowPolicy showPolicy() {
        return showPolicy;
    }
}
