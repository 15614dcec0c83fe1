/*
 * Test component that paints a solid colour at a fixed preferred size and keeps every interaction
 * handed to it in a list that tests read afterwards.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.event.Interaction;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A component of the tests: it fills itself with a colour at a preferred size, and records the
 * interactions it receives.
 */
class Fill extends Component {
    final List<Interaction> received = new ArrayList<>();
    private final Color color;
    private final PxSize size;

    Fill(int argb, int width, int height) {
        this.color = Color.of(argb);
        this.size = PxSize.of(width, height);
        // Registers the list's add as the interaction handler, so interactions are appended in the
        // order they arrive.
        onInteraction(received::add);
    }

    @Override
    public PxSize preferredSize() {
        return size;
    }

    @Override
    public void paint(@NotNull Canvas canvas) {
        // Paints in the component's own coordinates, from the origin over the width and height it
        // was laid out with, so the whole area is covered even when layout gives it more or less
        // than the preferred size.
        var bounds = view.get().boundsInParent();
        canvas.fill(PxBounds.of(0, 0, bounds.width, bounds.height), color);
    }
}
