/*
 * Implements the Cinema on AWT: the event dispatch thread is the cinema thread, and a background
 * pulse thread ticks about 60 times a second. Each tick posts a pulse to the event dispatch
 * thread, which drains the work queued through runOnPulse and scheduleOnPulse. It then keeps
 * running whatever those tasks queue during the pulse until none is left. Pulses and timed tasks
 * pass through runAndMeasure, which once per wall-clock second publishes counters to the
 * statistics object. Image loading, text metrics and file dialogs are handed to helper classes,
 * and several of these calls check that they run on the event dispatch thread.
 */
package com.calnolio.awt._internal;

import com.calnolio.awt._internal._async.AwtAsync;
import com.calnolio.awt._internal._windows.WindowsFontConfiguration;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.io.Uri;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.base.time.DurationInNanos;
import com.calnolio.base.time.Instant;
import com.calnolio.base.time.InstantInNanos;
import com.calnolio.component.tool.Diagnostics;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.FileExtensionFilter;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.CinemaStatistics;
import com.calnolio.document.cinema.async.Async;
import com.calnolio.document.cinema.clipboard.Clipboard;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.element.window.WindowStatistics;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.IOException;
import java.util.function.Consumer;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AwtCinema implements Cinema {

    private static final int FRAMES_PER_SECOND = 60;
    /**
     * Integer division gives 16_666_666 nanoseconds per frame; a pulse or task running longer than
     * this is counted as slow.
     */
    private static final DurationInNanos FRAME_INTERVAL = DurationInNanos.of(0, 0, 0, 1_000_000_000 / FRAMES_PER_SECOND);

    /**
     * Replaced with a fresh snapshot at most once per second by runAndMeasure, so observers see
     * one update per second.
     */
    private final WObject<CinemaStatistics> statistics = WObject.of(CinemaStatistics.EMPTY);
    private final Clipboard clipboard = new AwtClipboard();
    /**
     * Written from any thread and always accessed under its own lock; onPulse copies and clears it
     * in one locked step.
     */
    private final WList<Runnable> pulseQueue = WList.of();
    /**
     * Holds tasks queued on the event dispatch thread while a pulse is running, so they run in
     * that same pulse; only that thread touches it, so it takes no lock.
     */
    private final WList<Runnable> pulsingQueue = WList.of();

    /**
     * Created lazily on the event dispatch thread by ensurePulseThread and never replaced, so at
     * most one ticking loop exists.
     */
    @Nullable private PulseThread pulseThread;
    private int pulseCount;
    private int frameCount;
    private int slowPulses;
    private int slowTasks;
    private int busyNanos;
    /**
     * True only while onPulse is running queued tasks; both runOnPulse and the tick loop read it
     * to decide where new work goes.
     */
    private boolean pulsing;

    private long lastStatsSecond;
    /**
     * pulseCount at the last publication; the reported pulse count is the difference from it.
     */
    private long lastStatsPulseCount = -1L;

    final WSet<AwtSurfaceManager> surfaceManagers = WSet.of();
    private final Async async = new AwtAsync(this);
    private final WObject<Cursor> cursor = WObject.of(Cursor.DEFAULT);
    private final WOptional<Css> css = WOptional.of();
    private final WDouble zoom = WDouble.of(1.0d);

    static {
        // These properties are set in a static initializer so they are in place as soon as the
        // class loads, before any instance queues AWT work.
        if (!OperatingSystem.isMacOS()) {
            System.setProperty("sun.java2d.uiScale.enabled", "false");
        }

        // Use a custom font configuration on Windows
        if (OperatingSystem.isWindows()) {
            try {
                System.setProperty("sun.awt.fontconfig", WindowsFontConfiguration.apply().toString());
            } catch (IOException e) {
                throw new ShouldNeverHappenException(e);
            }
        }
    }

    public AwtCinema() {
        // When constructed off the event dispatch thread before any pulse thread exists, this hops
        // to that thread, which then starts the pulse thread.
        runOnPulse(() -> ImageLoader.initPlaceholder(this));
    }

    public static AwtCinema current() {
        return (AwtCinema) Cinema.current();
    }

    @Override public boolean isCinemaThread() {
        return EventQueue.isDispatchThread();
    }

    public RObject<CinemaStatistics> statistics() {
        return statistics;
    }

    public void showWindowStatistics(WindowStatistics statistics) {
        Diagnostics.of(statistics).show();
    }

    public void runOnPulse(Runnable runnable) {
        // On the event dispatch thread a task queued mid-pulse goes to pulsingQueue and runs
        // before that pulse ends; otherwise it waits in pulseQueue for the next pulse.
        if (isCinemaThread()) {
            ensurePulseThread();
            if (pulsing) {
                pulsingQueue.inject(runnable);
            } else {
                synchronized (pulseQueue) {
                    pulseQueue.inject(runnable);
                }
            }
        } else {
            // With no pulse thread yet, the call is re-posted to the event dispatch thread so that
            // ensurePulseThread can run there.
            if (pulseThread == null) {
                EventQueue.invokeLater(() -> runOnPulse(runnable));
            } else {
                synchronized (pulseQueue) {
                    pulseQueue.inject(runnable);
                }
            }
        }
    }

    @Override
    public void scheduleOnPulse(Runnable runnable) {
        // Unlike runOnPulse, this always uses pulseQueue, so a task scheduled during a pulse runs
        // in the following pulse rather than the current one.
        Checks.checkState(isCinemaThread());
        synchronized (pulseQueue) {
            pulseQueue.inject(runnable);
        }
    }

    public void scheduleOnPulse(int delayInMillis, Runnable runnable) {
        Checks.checkArgument(delayInMillis >= 0);
        if (delayInMillis == 0) {
            scheduleOnPulse(runnable);
            return;
        }
        Checks.checkState(isCinemaThread());
        // A single-shot Swing timer fires on the event dispatch thread after the delay and hands
        // the task to runOnPulse, so it runs in the pulse after that.
        Timer timer = new Timer(delayInMillis, event -> runOnPulse(runnable));
        timer.setRepeats(false);
        timer.start();
    }

    @NotNull
    public Clipboard clipboard() {
        Checks.checkState(isCinemaThread());
        return clipboard;
    }

    public FrameProjection projectFrame(Frame frame) {
        Checks.checkState(isCinemaThread());
        return new FramePeer(frame);
    }

    public void loadImage(@NotNull Uri uri, @NotNull PxSize boundary, @Nullable Color background,
            @NotNull Consumer<@NotNull PaintableImage> consumer) {
        Checks.checkState(isCinemaThread());
        ImageLoader.load(this, uri, boundary, background, consumer, false);
    }

    public void loadFileImage(String pathOrExtension, @NotNull Consumer<@NotNull PaintableImage> consumer) {
        Checks.checkState(isCinemaThread());
        SystemIcons.loadSystemIcon(pathOrExtension, consumer);
    }

    @Nullable
    public FilePath showFileDialog(@NotNull Component parent, @NotNull Text title, @NotNull FileChooserMode mode,
            @NotNull DirectoryPath baseDirectory, @NotNull Text saveFileName,
            @NotNull RListSet<FileExtensionFilter> filters, boolean allowAllFiles,
            int defaultFilterSelected) {
        return AwtFileSupport.showFileDialog(windowOf(parent), title, mode, baseDirectory, saveFileName, filters,
                allowAllFiles, defaultFilterSelected);
    }

    public IList<FilePath> showMultiFileDialog(@NotNull Component parent, @NotNull Text title,
            @NotNull DirectoryPath baseDirectory, @NotNull RListSet<FileExtensionFilter> filters, boolean allowAllFiles,
            int defaultFilterSelected) {
        return AwtFileSupport.showMultiFileDialog(windowOf(parent), title, baseDirectory, filters, allowAllFiles,
                defaultFilterSelected);
    }

    @Nullable
    public DirectoryPath showDirectoryDialog(@NotNull Component parent, @NotNull Text title,
            @NotNull DirectoryPath baseDirectory) {
        return AwtFileSupport.showDirectoryDialog(windowOf(parent), title, baseDirectory);
    }

    public Async async() {
        return async;
    }

    public TextMetrics textMetrics(PxFont font) {
        Checks.checkState(isCinemaThread());
        return TextMetricsCache.INSTANCE.metricsFor(font);
    }

    @Override
    public WObject<Cursor> cursor() {
        return cursor;
    }

    @Override
    public WOptional<Css> css() {
        return css;
    }

    @Override
    public WDouble zoomFactor() {
        return zoom;
    }

    public int primaryScreen() {
        // Windows always reports screen 0; elsewhere the default screen device's configuration is
        // looked up in ScreenUtils.
        if (OperatingSystem.isWindows()) {
            return 0;
        } else {
            return ScreenUtils.screenIndexOf(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration());
        }
    }

    void runTimed(Runnable runnable) {
        // Measured as a task rather than a pulse, so an overlong run raises slowTasks.
        runAndMeasure(runnable, false);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void ensurePulseThread() {
        assert isCinemaThread();
        if (pulseThread == null) {
            pulseThread = new PulseThread();
        }
    }

    private void runAndMeasure(Runnable runnable, boolean isPulse) {
        assert isCinemaThread();
        ensurePulseThread();
        var startTime = InstantInNanos.now();
        var second = startTime.epochSeconds();
        // On the first call in a new epoch second, the counters gathered so far are published.
        // Only busyNanos is reset; the pulse count is reported as a difference, and the other
        // counters pass through as running totals.
        if (second > lastStatsSecond) {
            statistics.set(new CinemaStatistics((int) (pulseCount - lastStatsPulseCount), busyNanos, frameCount,
                slowPulses, slowTasks));
            lastStatsPulseCount = pulseCount;
            lastStatsSecond = second;
            busyNanos = 0;
        }
        // The finally block records the duration even when the runnable throws, and the exception
        // still propagates to the caller.
        try {
            runnable.run();
        } finally {
            var duration = startTime.until(InstantInNanos.now());
            if (duration.compareTo(FRAME_INTERVAL) > 0) {
                if (isPulse) {
                    slowPulses++;
                } else {
                    slowTasks++;
                }
            }
            // Busy time accumulates across every measured run in the current second.
            busyNanos = (int) (busyNanos + duration.total());
        }
    }

    private @NotNull Window windowOf(@NotNull Component parent) {
        Surface surface = parent.surface();
        // Surfaces are matched by identity, so the manager must hold the same Surface instance
        // that the component reports.
        AwtSurfaceManager manager = surfaceManagers.firstMatch(m -> m.surface == surface);
        return ScreenUtils.windowOf(manager.surfaceComponent);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private final class PulseThread {
        private PulseThread() {
            // Seeding lastStatsSecond with the current second keeps the first publication from
            // happening before a full second has passed.
            lastStatsSecond = Instant.now().epochSeconds();
            new Thread(this::loop).start();
        }

        private void loop() {
            assert !isCinemaThread();
            while (true) {
                var start = InstantInNanos.now();
                // While a pulse is still running, no second pulse is posted. The tick instead
                // queues a frameCount increment, which runs in a later pulse.
                if (pulsing) {
                    runOnPulse(() -> frameCount++);
                } else {
                    EventQueue.invokeLater(this::onPulse);
                }
                // Sleep for about 99% of the remaining frame interval
                int delayNanos = (int) (FRAME_INTERVAL.minus(start.until(InstantInNanos.now())).nanos() / 1.0101010101010102);
                // When the tick took the whole interval or longer, the delay is zero or negative
                // and the loop ticks again at once.
                if (delayNanos > 0) {
                    long millis = delayNanos / 1000000;
                    int nanosRemainder = (int) (delayNanos - (millis * 1000000L));
                    try {
                        Thread.sleep(millis, nanosRemainder);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }

        private void onPulse() {
            assert isCinemaThread();
            // pulsingQueue is always emptied before a pulse ends, so it must be empty when the
            // next one starts.
            assert pulsingQueue.isEmpty();

            // Incremented even when there is nothing to run, so the published pulse rate counts
            // every tick that reached this thread.
            pulseCount++;

            // Runs as a pulse, so an overlong pulse is counted in slowPulses.
            runAndMeasure(() -> {
                WList<Runnable> runnables;
                // The tasks are copied out under the lock and run outside it, so other threads can
                // keep queuing while the batch runs.
                synchronized (pulseQueue) {
                    if (pulseQueue.isEmpty()) {
                        return;
                    }
                    runnables = WList.ofAll(pulseQueue);
                    pulseQueue.clear();
                }

                try {
                    assert runnables.isPresent();
                    pulsing = true;
                    while (runnables.isPresent()) {
                        runnables.forEach(Runnable::run);
                        // Each round replaces the finished batch with the tasks queued during it.
                        // The loop ends only when a round queues nothing, so tasks that keep
                        // requeueing themselves keep this pulse going.
                        runnables.clear().injectAll(pulsingQueue);
                        pulsingQueue.clear();
                    }
                } finally {
                    // Reset even if a task throws, so later runOnPulse calls go back to
                    // pulseQueue.
                    pulsing = false;
                }
            }, true);
        }
    }
}
