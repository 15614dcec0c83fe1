/*
 * Shows a frame whose second child owns the popups and checks where tooltips and popup menus
 * appear around it and when they close. Before each test a fresh frame is shown, awaited until
 * painted and active, and let settle; it is destroyed after. placed shows a tooltip with a given
 * show policy, reads its window's bounds and hides it again, while menu installs a popup menu
 * whose content consumes each interaction.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Popup;
import com.calnolio.document.element.window.PopupMenu;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.element.window.Tooltip;
import com.calnolio.document.layout.View;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The owner is the second child of a frame at (100, 100) without decorations: 300 wide and 40
 * high, at (100, 140) on the screen. Popups are 60 by 30.
 */
class PopupTest {
    /**
     * Blue, 300 by 40; under a white filler of the same size, it sits at (100, 140) on the screen.
     */
    private final Fill owner = new Fill(0xFF0000FF, 300, 40);
    private FramePeer framePeer;

    @BeforeEach
    void showOwner() {
        var content = new Component();
        framePeer = Edt.call(() -> {
            content.add(new Fill(0xFFFFFFFF, 300, 40));
            content.add(owner);
            return Frames.show(content, 100, 100, 300, 200);
        });
        // a window that becomes active closes the popups over it
        Edt.await(() -> !owner.view.get().equals(View.NONE) && framePeer.awtWindow.isActive());
        Frames.settle();
    }

    @AfterEach
    void destroyOwner() {
        Edt.run(framePeer::destroy);
    }

    private PopupMenu menu(Popup.ShowLocation location, boolean force, PxPoint mouse) {
        var content = new Fill(0xFFFFFF00, 60, 30);
        content.onInteraction(i -> i.consume());
        var menu = new PopupMenu(new Surface(Color.WHITE, content), WindowBounds.ofPackOnShow(), owner, true,
            new Popup.ShowPolicy(location, force, mouse));
        Edt.run(() -> {
            menu.visible().set(true);
            // Assigning the visible menu to the owner's surface is what brings up its popup
            // window, which the tests then wait for.
            owner.surface().popupMenu.set(menu);
        });
        return menu;
    }

    private static Window popupWindow() {
        // The first visible popup window; orElseThrow fails the test when none is shown.
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof PopupPeer.PopupWindow && w.isVisible())
            .findFirst().orElseThrow();
    }

    private Rectangle placed(Popup.ShowLocation location, boolean force, PxPoint mouse) {
        var tooltip = new Tooltip(new Surface(Color.WHITE, new Fill(0xFFFFFF00, 60, 30)), WindowBounds.ofPackOnShow(),
            owner, false, new Popup.ShowPolicy(location, force, mouse));
        Edt.run(() -> {
            tooltip.visible().set(true);
            owner.surface().tooltip.set(tooltip);
        });
        // Waits until a popup window is visible before reading its bounds.
        Edt.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof PopupPeer.PopupWindow && w.isVisible()));
        var bounds = Edt.call(() -> popupWindow().getBounds());
        // Hides the tooltip so the next placement in the same test finds only its own window.
        Edt.run(tooltip::hide);
        return bounds;
    }

    @Test
    void popupIsPlacedBesideItsOwner() {
        // a quarter gap is 2 pixels at 96 dpi
        assertEquals(new Rectangle(402, 140, 60, 30), placed(Popup.ShowLocation.RIGHT_OF_OWNER, false, PxPoint.of(0, 0)));
        // Right of the owner is 100 + 300 + 2 = 402; under it is its left edge 100 and its bottom
        // 140 + 40 = 180, without a gap.
        assertEquals(new Rectangle(100, 180, 60, 30), placed(Popup.ShowLocation.UNDER_OWNER, false, PxPoint.of(0, 0)));
        // Above: 140 − 30 − 2 = 108, so the popup's bottom stays two pixels above the owner's top.
        assertEquals(new Rectangle(100, 108, 60, 30), placed(Popup.ShowLocation.ABOVE_OWNER, false, PxPoint.of(0, 0)));
        // At the mouse: the owner's origin (100, 140) plus the mouse point (10, 5) gives (110,
        // 145).
        assertEquals(new Rectangle(110, 145, 60, 30), placed(Popup.ShowLocation.AT_MOUSE_LOCATION, false, PxPoint.of(10, 5)));
    }

    @Test
    void popupPastTheScreenEdgeMovesInsideOrIsClippedWhenItsPlaceIsForced() {
        var screen = Edt.call(() -> ScreenUtils.workAreaOf(popupOwnerConfiguration()));
        // The mouse point put 130 pixels left of the work area's right edge places the popup at
        // 100 + x2 − 130 = x2 − 30, so a 60-pixel popup would overrun by 30.
        var mouse = PxPoint.of(screen.x2() - 130, 0);
        // Unforced, it moves left until its right side meets the edge: x2 − 60.
        assertEquals(new Rectangle(screen.x2() - 60, 140, 60, 30), placed(Popup.ShowLocation.AT_MOUSE_LOCATION, false, mouse));
        // Forced, it keeps its place at x2 − 30 and is cut to the 30 pixels that fit.
        assertEquals(new Rectangle(screen.x2() - 30, 140, 30, 30), placed(Popup.ShowLocation.AT_MOUSE_LOCATION, true, mouse));
    }

    /**
     * The work area is taken from the screen of the owner's frame, not from the default screen.
     */
    private java.awt.GraphicsConfiguration popupOwnerConfiguration() {
        return framePeer.awtWindow.getGraphicsConfiguration();
    }

    @Test
    void menuClosesOnAPressInItsOwnersWindowButNotWhileBusy() {
        var menu = menu(Popup.ShowLocation.UNDER_OWNER, false, PxPoint.of(0, 0));
        Edt.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof PopupPeer.PopupWindow && w.isVisible()));
        // The painted component inside the popup window, to which presses are dispatched directly.
        var popupComponent = Edt.call(() -> (PaintedComponent) ((PopupPeer.PopupWindow) popupWindow()).getContentPane().getComponent(0));
        var ownerComponent = framePeer.surfaceManager.surfaceComponent;

        // A press on the menu without a release leaves it busy, so the press in the owner's window
        // that follows must not close it.
        Edt.run(() -> popupComponent.dispatchEvent(press(popupComponent, MouseEvent.MOUSE_PRESSED)));
        Edt.run(() -> ownerComponent.dispatchEvent(press(ownerComponent, MouseEvent.MOUSE_PRESSED)));
        assertTrue(Edt.call(() -> menu.visible().isTrue()));

        // After the release the menu is idle, and a press in the owner's window closes it,
        // clearing the owner's menu slot and the menu's peer.
        Edt.run(() -> popupComponent.dispatchEvent(press(popupComponent, MouseEvent.MOUSE_RELEASED)));
        Edt.run(() -> ownerComponent.dispatchEvent(press(ownerComponent, MouseEvent.MOUSE_PRESSED)));
        assertFalse(Edt.call(() -> menu.visible().isTrue()));
        assertTrue(Edt.call(() -> owner.surface().popupMenu.getOrNull() == null && menu.peer() == null));
    }

    @Test
    void tooltipClosesWhenItsOwnersWindowMovesOrIsIconified() {
        // Each change gets a new tooltip, since the one before has been closed by the previous
        // change.
        for (var change : new Runnable[] {
            () -> framePeer.awtWindow.setLocation(120, 100),
            () -> framePeer.awtWindow.dispatchEvent(new WindowEvent(framePeer.awtWindow, WindowEvent.WINDOW_ICONIFIED))}) {
            var tooltip = new Tooltip(new Surface(Color.WHITE, new Fill(0xFFFFFF00, 60, 30)), WindowBounds.ofPackOnShow(),
                owner, false, new Popup.ShowPolicy(Popup.ShowLocation.UNDER_OWNER, false, PxPoint.of(0, 0)));
            Edt.run(() -> {
                tooltip.visible().set(true);
                owner.surface().tooltip.set(tooltip);
            });
            Edt.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof PopupPeer.PopupWindow && w.isVisible()));
            Edt.run(change);
            // Both the tooltip's visibility and the owner's tooltip slot must be cleared.
            Edt.await(() -> tooltip.visible().isFalse() && owner.surface().tooltip.getOrNull() == null);
        }
    }

    private static MouseEvent press(java.awt.Component component, int id) {
        // A left-button event at (5, 5) in the component with a click count of one; the id picks
        // press or release.
        return new MouseEvent(component, id, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
    }
}
