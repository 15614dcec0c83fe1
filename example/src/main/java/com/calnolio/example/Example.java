/*
 * Builds a small component tree, shows it in a frame, and ends the program once the frame's
 * visibility changes again. The content holds a gradient band and a line of text, each painting
 * itself from its laid-out View and the cinema's text metrics. Interactions handed to the
 * content's handler are printed to standard output.
 */
package com.calnolio.example;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.ColorGradient;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxColorGradient;
import com.calnolio.document.attribute.px.PxColorTransition;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.event.Interaction;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a frame whose surface paints a gradient and a line of text, and prints each interaction
 * it receives.
 */
public final class Example {
    private static final PxFont FONT = new PxFont(new Font.Family("Dialog"), Font.Style.NORMAL, Font.Weight.BOLD, 14,
        Font.Kerning.NORMAL);

    private Example() { }

    public static void main(String[] args) {
        Cinema.current().runOnPulse(() -> {
            var content = new Component();
            content.add(new Gradient());
            content.add(new Line("Hello from the AWT cinema. Click or type."));
            content.onInteraction(Example::print);
            var frame = new Frame(new Surface(Color.WHITE, content), WindowBounds.ofCenterOnShow(PxSize.of(480, 200)),
                Text.of("Calnolio example"));
            frame.visible().set(true);
            Cinema.current().projectFrame(frame);
            // The listener is added after visibility was set to true, so that change does not fire
            // it; any later change, such as hiding the frame, exits.
            frame.visible().onChanged(e -> System.exit(0));
        });
    }

    private static void print(Interaction interaction) {
        // A key interaction carries a keyStroke and no point or button, a pointer one the reverse,
        // so each branch prints only the fields that are set; a key with no name prints as null.
        if (interaction.type == Interaction.Type.KEY) {
            var stroke = interaction.keyStroke;
            System.out.println("KEY " + stroke.direction + " " + stroke.key + " " + stroke.location + " " + stroke.modifiers);
        } else {
            System.out.println(interaction.type + " " + interaction.button + " at " + interaction.point + " " + interaction.modifiers);
        }
    }

    private static final class Gradient extends Component {
        @Override
        public PxSize preferredSize() {
            return PxSize.of(480, 120);
        }

        @Override
        public void paint(@NotNull Canvas canvas) {
            // Fills the size the layout gave it rather than its preferred 480 by 120, so the
            // gradient covers whatever area it gets.
            var size = view.get().boundsInParent().size();
            canvas.fill(PxBounds.of(0, 0, size.width, size.height), new PxColorGradient(Color.of(0xFF3366CC),
                ColorGradient.Direction.LEFT_TO_RIGHT, IList.of(PxColorTransition.ofRemaining(Color.of(0xFFFFCC33)))));
        }
    }

    private static final class Line extends Component {
        private final String text;

        private Line(String text) {
            this.text = text;
        }

        @Override
        public PxSize preferredSize() {
            // Advance and line height plus 8 px padding on each side; an advance of 300 and a
            // height of 17 give 316 by 33.
            var metrics = Cinema.current().textMetrics(FONT);
            return PxSize.of(metrics.advance(text) + 16, metrics.height() + 16);
        }

        @Override
        public void paint(@NotNull Canvas canvas) {
            var metrics = Cinema.current().textMetrics(FONT);
            // The y is the baseline: 8 px top padding plus the ascent, so the tops of the glyphs
            // sit at the padding, matching the 16 px added in preferredSize.
            canvas.text(text, PxPoint.of(8, 8 + metrics.ascent()), FONT, Color.of(0xFF202020));
        }
    }
}
