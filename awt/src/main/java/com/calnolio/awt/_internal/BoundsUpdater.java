/*
 * Coordinates window moves and resizes with painting. Until flushPending is first called, each
 * request is applied to the window at once. After that, only the newest request is kept as pending
 * and a repaint is asked for. flushPending hands pending to the event queue as the single
 * in-flight request. setCommittedBounds records the applied bounds, clears the in-flight slot and
 * asks for another repaint if a newer request is waiting.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.px.PxBounds;

import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BoundsUpdater {
    private final Supplier<PaintedComponent> windowSupplier;
    /**
     * NONE until setCommittedBounds is first called.
     */
    @NotNull private PxBounds committedBounds = PxBounds.NONE;
    /**
     * pending holds the newest request not yet handed off. inFlight holds the one passed to the
     * event queue and not yet confirmed through setCommittedBounds.
     */
    @Nullable private PxBounds pending, inFlight;
    /**
     * Set by the first flushPending call and never cleared afterwards.
     */
    private boolean flushEnabled;
    
    BoundsUpdater(Supplier<PaintedComponent> windowSupplier) {
        this.windowSupplier = windowSupplier;
    }
    
    void requestBounds(@NotNull PxBounds bounds) {
        if (!flushEnabled) {
            ScreenUtils.windowOf(windowSupplier.get()).setBounds(AwtConverter.toRectangle(bounds));
        }
        else {
            pending = bounds; //overwrite
            // While a request is in flight no repaint is asked for here. setCommittedBounds
            // repaints once that request is confirmed, and the newest pending value is sent then.
            if (inFlight == null) {
                repaintIfIdle();
            }
        }
    }
    
    void setCommittedBounds(@NotNull PxBounds bounds) {
        committedBounds = bounds;
        // Clearing inFlight first is what lets repaintIfIdle actually repaint for the waiting
        // request.
        inFlight = null;
        if (pending != null) {
            repaintIfIdle();
        }
    }
    
    void repaintIfIdle() {
        if (inFlight == null) {
            windowSupplier.get().repaint();
        }
    }
    
    void flushPending() {
        flushEnabled = true;
        if (inFlight == null && pending != null) {
            inFlight = pending;
            pending = null;
            SwingUtilities.invokeLater(() -> {
                // inFlight is read again when the task runs. If setCommittedBounds already cleared
                // it, the task does nothing.
                if (inFlight == null) return;
                if (inFlight.equals(committedBounds)) {
                    // the dropped request is already committed; this also repaints for a newer one
                    setCommittedBounds(committedBounds);
                }
                else {
                    // inFlight stays set after this call, so later flushes only keep overwriting
                    // pending until setCommittedBounds confirms the result.
                    ScreenUtils.windowOf(windowSupplier.get()).setBounds(AwtConverter.toRectangle(inFlight));
                }
            });
        }
    }
    
}
