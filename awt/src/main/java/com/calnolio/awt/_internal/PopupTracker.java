/*
 * Shows a popup anchored to a target component and hides it when the owner window changes. The
 * constructor computes the anchor rectangle from the target's visible clip and converts it to
 * coordinates relative to the owner's screen. It then builds a PopupPeer session whose aligner
 * places the popup against that anchor. It listens to the popup's visibility, to window and
 * component events of the owner window and, for menus, to mouse events across the whole toolkit.
 * Each of these listeners calls hideIfIdle, which leaves the popup open while the session's
 * interaction guard is busy. dispose must be called to undo these registrations and destroy the
 * session.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.solo.BooleanChangeEvent;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.element.window.Popup;
import com.calnolio.document.element.window.PopupMenu;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

final class PopupTracker implements AWTEventListener, ComponentListener, WindowListener {
    @NotNull private final PopupPeer session;
    private final PaintedComponent owner;
    private final Target target;
    private final Window window;
    private final Popup popup;
    /**
     * Held in a field so the same listener instance can be passed to offChanged in dispose.
     */
    private final Consumer<BooleanChangeEvent> visibilityListener = event -> hideIfIdle();
    
    PopupTracker(PaintedComponent owner, Target target, Popup popup) {
        // Precondition, checked only when assertions are enabled.
        assert popup.visible().isTrue();
        this.owner = owner;
        this.target = target;
        this.window = ScreenUtils.windowOf(owner);
        this.popup = popup;
        
        PxBounds                boundsInParent = target.component.view.get().boundsInParent();
        PxBounds                clipInParent = target.component.view.get().clipInParent();
        // Moving the clip by minus the target's own location expresses it in the target's
        // coordinates. For example, bounds at (50,20) with a clip at (50,30) give a clip origin of
        // (0,10).
        PxBounds                bounds = clipInParent.move(-boundsInParent.x, -boundsInParent.y);
        PxBounds                anchor = bounds.withLocation(toScreenPoint(bounds.location()));
        // The gap is a quarter-gap quantum converted at the target's DPI, so it scales with screen
        // density.
        PlacementAligner        aligner = new PlacementAligner(anchor, Quantum.GAP_QUARTER.toPixel(target.dpi()));
        
        this.session = new PopupPeer(owner, popup, aligner);
        
        popup.visible().onChanged(visibilityListener);
        window.addComponentListener(this);
        window.addWindowListener(this);
        
        if (popup instanceof PopupMenu) {
            // Only menus register this toolkit-wide listener, so a mouse press anywhere in the
            // owner window closes an open menu.
            Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
        }
    }
    
    /**
     * Invoked when an event is dispatched in the AWT.
     *
     * @param event
     *            the event to be dispatched
     */
    @Override public void eventDispatched(AWTEvent event) {
        Object source = event.getSource();
        if (source instanceof Component) {
            Window pane = ScreenUtils.windowOf((Component)source);
            // The mask delivers every mouse event kind. Only a press whose source sits in the
            // owner window hides the popup.
            if (window == pane && event.getID() == MouseEvent.MOUSE_PRESSED) {
                hideIfIdle();
            }
        }
    }
    
    @Override public void windowOpened(WindowEvent e) { }
    @Override public void windowClosing(WindowEvent e) { }
    /**
     * Closing, iconifying, activating, resizing, moving or hiding the owner window hides the
     * popup. Opening, closing requests, deiconifying, deactivating and showing are ignored.
     */
    @Override public void windowClosed(WindowEvent e) { hideIfIdle(); }
    @Override public void windowIconified(WindowEvent e) { hideIfIdle(); }
    @Override public void windowDeiconified(WindowEvent e) { }
    @Override public void windowActivated(WindowEvent e) { hideIfIdle(); }
    @Override public void windowDeactivated(WindowEvent e) { }
    
    @Override public void componentResized(ComponentEvent e) { hideIfIdle(); }
    @Override public void componentMoved(ComponentEvent e) { hideIfIdle(); }
    @Override public void componentShown(ComponentEvent e) { }
    @Override public void componentHidden(ComponentEvent e) { hideIfIdle(); }
    
    void dispose() {
        window.removeComponentListener(this);
        window.removeWindowListener(this);
        if (popup instanceof PopupMenu) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        }
        session.window.visible().offChanged(visibilityListener);
        session.destroy();
    }
    
    private PxPoint toScreenPoint(PxPoint location) {
        // The result is relative to the owner's screen origin, not the desktop. For example, an
        // owner at (2000,150) on a screen starting at (1920,0), with a target offset of (10,40)
        // and a location of (0,10), gives x = 2000-1920+10+0 = 90 and y = 150-0+40+10 = 200.
        PxPoint     o = target.calcBoundsInPeer().location();
        Point       p = owner.getLocationOnScreen();
        Rectangle   r = owner.getGraphicsConfiguration().getBounds();
        int         x = p.x - r.x + o.x;
        int         y = p.y - r.y + o.y;
        return PxPoint.of(location.x + x, location.y + y);
    }
    
    private void hideIfIdle() {
        if (!session.interactionGuard.isBusy()) {
            session.window.hide();
        }
    }
    
    
    
    /**
     * Places the popup against the anchor according to the popup's show policy, which is read on
     * every call. The result is then kept inside the maximum screen bounds.
     */
    private final class PlacementAligner implements AwtWindowBridge.ScreenBoundsAligner {
        private final PxBounds  anchorBounds;
        private final int       gap;
        
        private PlacementAligner(PxBounds anchorBounds, int gapPx) {
            this.anchorBounds = anchorBounds;
            this.gap = gapPx;
        }
        
        @NotNull @Override public PxBounds alignWithinMaxScreenBounds(@NotNull PxBounds current, @NotNull PxBounds maxScreenBounds) {
            PxBounds r;
            switch (popup.showPolicy().showLocation) {
                case RIGHT_OF_OWNER: {
                    // Top edges aligned, with the gap to the right of the anchor.
                    r = current.withLocation(anchorBounds.x2() + gap, anchorBounds.y);
                } break;
                case UNDER_OWNER: {
                    // Directly below the anchor with no gap, left edges aligned.
                    r = current.withLocation(anchorBounds.x, anchorBounds.y2());
                } break;
                case ABOVE_OWNER: {
                    // The popup's bottom sits one gap above the anchor. For example, anchor y 200,
                    // gap 4 and height 100 give y 96.
                    r = current.withLocation(anchorBounds.x, anchorBounds.y - gap - current.height);
                } break;
                case AT_MOUSE_LOCATION: {
                    r = current.withLocation(toScreenPoint(popup.showPolicy().mouseLocationInOwner()));
                } break;
                default: {
                    throw new ShouldNeverHappenException();
                }
            }
            // A forced location keeps its position and is clipped to the screen bounds, so the
            // popup may shrink. Otherwise fitInto is applied instead of clipping.
            if (popup.showPolicy().forceShowLocation) {
                return r.intersection(maxScreenBounds);
            }
            return r.fitInto(maxScreenBounds);
        }
        
    }
    
}
