/*
 * Shows a window that lists the watched window's title, its bounds, its screen and dpi, and the
 * cinema's statistics, as text lines painted by an inner component. show projects the frame
 * through the current cinema and destroys that projection once the frame turns invisible. While
 * the frame stays visible, refresh marks the lines as changed and schedules itself again on the
 * cinema's pulse with 1000, so the figures are read again. The chain ends at the first pulse after
 * the window is hidden.
 */
package com.calnolio.component.tool;

import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.element.window.WindowStatistics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A window that lists what is known of a window and what the cinema did in the last second.
 */
public final class Diagnostics {
    /**
     * Used both to measure and to paint the lines, so the preferred size matches what is drawn.
     */
    private static final PxFont FONT = new PxFont(new Font.Family("Dialog"), Font.Style.NORMAL, Font.Weight.NORMAL, 10,
        Font.Kerning.NORMAL);

    private final WindowStatistics statistics;

    private Diagnostics(WindowStatistics statistics) {
        this.statistics = statistics;
    }

    public static Diagnostics of(WindowStatistics statistics) {
        return new Diagnostics(statistics);
    }

    /**
     * Opens the window; to be called on the cinema thread.
     */
    public Frame show() {
        var lines = new Lines();
        var frame = new Frame(new Surface(Color.WHITE, lines), WindowBounds.ofPackOnShow(), Text.of("Diagnostics"));
        // Visible is set first so that the refresh call at the end finds the frame visible and
        // starts its chain.
        frame.visible().set(true);
        var projection = Cinema.current().projectFrame(frame);
        // a closed window is let go, so it leaves no window or surface behind
        frame.visible().onChanged(e -> {
            if (!e.newValue) {
                projection.destroy();
            }
        });
        refresh(frame, lines);
        return frame;
    }

    // The cinema's figures change each second; they are read again while the window is open.
    private static void refresh(Frame frame, Lines lines) {
        if (frame.visible().isTrue()) {
            lines.changed();
            Cinema.current().scheduleOnPulse(1000, () -> refresh(frame, lines));
        }
    }

    private final class Lines extends Component {
        private List<String> lines() {
            var b = statistics.bounds;
            return List.of(
                "Window: " + statistics.title.value,
                "Bounds: " + b.boundsOnScreen,
                "Screen: " + b.screenNo + ", " + b.dpi + " dpi",
                "Cinema: " + Cinema.current().statistics().get());
        }

        @Override
        public PxSize preferredSize() {
            var metrics = Cinema.current().textMetrics(FONT);
            var lines = lines();
            var width = lines.stream().mapToInt(metrics::advance).max().orElse(0);
            // Width is the widest line's advance (0 when there are no lines) plus 100. Height is
            // one text height per line plus 8, which covers the 4-pixel margin at top and bottom.
            // Four lines of height 12 give 56.
            return PxSize.of(width + 100, metrics.height() * lines.size() + 8);
        }

        @Override
        public void paint(@NotNull Canvas canvas) {
            var metrics = Cinema.current().textMetrics(FONT);
            // The first baseline sits one ascent below the 4-pixel top margin, and each later line
            // moves down by the full text height.
            var y = 4 + metrics.ascent();
            for (var line : lines()) {
                canvas.text(line, PxPoint.of(4, y), FONT, Color.of(0xFF000000));
                y += metrics.height();
            }
        }
    }
}
