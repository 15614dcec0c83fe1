/*
 * Loads images from Uris in the background and passes each one to a receiver callback. Raster
 * formats are decoded with ImageIO in a UriImageTask. SVG files go through SvgCache, which parses
 * each Uri's diagram once and renders it per tint. Simultaneous requests for one SVG Uri share a
 * single SvgDiagramTask, whose listeners are all notified when it finishes. The cache is asserted
 * to be used only from the cinema thread. Failures deliver the shared placeholder, which starts as
 * a red blank and is replaced once initPlaceholder's SVG loads.
 */
package com.calnolio.awt._internal;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGUniverse;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.Uri;
import com.calnolio.base.io.resource.ResourceTunnels;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.async.BackgroundTask;
import com.calnolio.document.cinema.async.BackgroundTaskResult;
import com.calnolio.document.cinema.async.TaskDefinition;
import com.calnolio.document.cinema.image.PaintableImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ImageLoader {
    /**
     * Case-insensitive, so "PNG" also matches.
     */
    private static final Pattern rasterPattern = Pattern.compile("png|jpg|jpeg", Pattern.CASE_INSENSITIVE);
    private static final Pattern svgPattern = Pattern.compile("svg", Pattern.CASE_INSENSITIVE);
    /**
     * Edge length in pixels of both the initial blank placeholder and the selection icon that
     * replaces it.
     */
    private static final int placeholderSize = 10;
    /**
     * Not final: receivers that hit a failure get whatever value this holds at delivery time.
     */
    static PaintableImage placeholder;
    private static final SvgCache svgCache;
    /**
     * Held around every SVG parse, so only one parse runs at a time across background tasks.
     */
    private static final Object svgLock;

    private ImageLoader() {
    }

    static void load(AwtCinema cinema, @NotNull Uri uri, @NotNull PxSize bounds, @Nullable Color tint, @NotNull Consumer<@NotNull PaintableImage> receiver, boolean hideEarly) {
        // "PNG" takes the raster path, "svg" the SVG path, and no extension tries SVG first; any
        // other extension throws.
        String extension = uri.fileExtensionOrNull();
        if(extension == null) {
            // without an extension, try SVG first and fall back to raster loading
            svgCache.request(cinema, uri, bounds, tint, hideEarly, (image) -> {
                // A failed SVG parse delivers ImageLoader.placeholder, whose flag is set, so only
                // then is the Uri retried as a raster image.
                if(((BasePaintableImage)image).placeholder) {
                    cinema.async().run(new ImageLoader.UriImageTask(uri, receiver));
                } else {
                    receiver.accept(image);
                }

            });
        } else if(rasterPattern.matcher(extension).matches()) {
            cinema.async().run(new ImageLoader.UriImageTask(uri, receiver));
        } else {
            if(!svgPattern.matcher(extension).matches()) {
                throw new IllegalArgumentException("This file extension is not supported: " + extension);
            }

            svgCache.request(cinema, uri, bounds, tint, hideEarly, receiver);
        }

    }

    static void initPlaceholder(AwtCinema cinema) {
        // If this load fails, the receiver gets the current placeholder, so the red blank simply
        // stays in place.
        load(cinema, Uri.ofResource("com.calnolio.awt", "selection.svg"), PxSize.of(placeholderSize, placeholderSize), null, (loaded) -> {
            placeholder = loaded;
        }, true);
    }

    static {
        // Assigns the static fields in order; svgCache and svgLock are set here rather than at
        // their declarations.
        placeholder = new RasterImage(BasePaintableImage.createBlank(PxSize.of(placeholderSize, placeholderSize)), true);
        svgCache = new SvgCache();
        svgLock = new Object();
    }

    private static final class UriImageTask implements TaskDefinition<PaintableImage, Void, IOException> {
        @NotNull
        private final Uri uri;
        @NotNull
        private final Consumer<@NotNull PaintableImage> receiver;

        private UriImageTask(@NotNull Uri uri, @NotNull Consumer<@NotNull PaintableImage> receiver) {
            this.uri = uri;
            this.receiver = receiver;
        }

        @NotNull
        public PaintableImage runInBackground(BackgroundTask.Context<Void> context) throws IOException {
            BufferedImage loadedImage;
            // Files are read by path, resources through the resource tunnel, and anything else as
            // a URL built from the Uri's raw value.
            if(this.uri.isFile()) {
                loadedImage = ImageIO.read(new File(this.uri.path()));
            } else if(this.uri.isResource()) {
                // ImageIO leaves a stream it is given open
                try (InputStream in = JdkIoBridge.asJdkInputStream(ResourceTunnels.read(this.uri))) {
                    loadedImage = ImageIO.read(in);
                }
            } else {
                loadedImage = ImageIO.read(new URL(this.uri.value));
            }

            return new RasterImage(loadedImage, false);
        }

        public void processDone(BackgroundTaskResult<PaintableImage, IOException> result) {
            // Any failed or incomplete task delivers the placeholder instead of an error.
            this.receiver.accept(result.isCompleted() ? result.get() : ImageLoader.placeholder);
        }
    }

    /**
     * Parses one SVG Uri and fans the result out to every request that arrived while it was
     * running.
     */
    private static final class SvgDiagramTask implements TaskDefinition<RenderedSvg, Void, IOException> {
        private final WList<Consumer<@Nullable RenderedSvg>> listeners;
        @NotNull
        private final Uri uri;

        private SvgDiagramTask(AwtCinema cinema, @NotNull Uri uri) {
            this.listeners = WList.ofInitialCapacity(1);
            this.uri = uri;
            // Creating the task also schedules it, so the cache lookup that constructs a task
            // starts the load at the same time.
            cinema.async().run(this);
        }

        @NotNull
        public RenderedSvg runInBackground(BackgroundTask.Context<Void> context) throws IOException {
            // Each task uses its own SVGUniverse.
            SVGUniverse universe = new SVGUniverse();
            synchronized(ImageLoader.svgLock) {
                URI diagramUri;
                if(this.uri.isFile()) {
                    try (InputStream in = new FileInputStream(this.uri.path())) {
                        diagramUri = universe.loadSVG(in, this.uri.value);
                    }
                } else if(this.uri.isResource()) {
                    try (InputStream in = JdkIoBridge.asJdkInputStream(ResourceTunnels.read(this.uri))) {
                        diagramUri = universe.loadSVG(in, this.uri.value);
                    }
                } else {
                    diagramUri = universe.loadSVG(new URL(this.uri.value));
                }

                SVGDiagram diagram = universe.getDiagram(diagramUri);
                // A null diagram becomes an IOException, so processDone treats it like any other
                // failure.
                if(diagram == null) {
                    throw new IOException("failed to load " + this.uri);
                } else {
                    return new RenderedSvg(diagram);
                }
            }
        }

        public void processDone(BackgroundTaskResult<RenderedSvg, IOException> result) {
            RenderedSvg diagram = null;
            if(result.isCompleted()) {
                diagram = result.get();
                // Only successful parses are cached; after a failure there is no entry, so a later
                // request starts a new task.
                ImageLoader.svgCache.diagramsByUri.inject(this.uri, diagram);
            }

            // On failure every listener receives null, which SvgCache turns into the placeholder.
            for(Consumer<@Nullable RenderedSvg> listener : this.listeners) {
                listener.accept(diagram);
            }

            this.listeners.clear();
            // Removing the task lets later requests use the cached diagram or, after a failure,
            // start a new task.
            ImageLoader.svgCache.tasksByUri.absent(this.uri);
        }
    }

    private static final class SvgCache {
        private final WMap<Uri, RenderedSvg> diagramsByUri;
        private final WMap<Uri, SvgDiagramTask> tasksByUri;

        private SvgCache() {
            this.diagramsByUri = WMap.of();
            this.tasksByUri = WMap.of();
        }

        private void request(AwtCinema cinema, @NotNull Uri uri, @NotNull PxSize bounds, @Nullable Color tint, boolean hideEarly, @NotNull Consumer<@NotNull PaintableImage> receiver) {
            assert cinema.isCinemaThread();

            RenderedSvg diagram = this.diagramsByUri.getOrNull(uri);
            if(diagram != null) {
                receiver.accept(diagram.render(bounds, tint, hideEarly));
            } else {
                // A request for a Uri that is still loading adds its listener to the task stored
                // here, so the diagram is parsed only once.
                SvgDiagramTask task = this.tasksByUri.presentReturningValue(uri, () -> new SvgDiagramTask(cinema, uri));
                task.listeners.inject((loadedSvg) -> {
                    assert cinema.isCinemaThread();

                    if(loadedSvg == null) {
                        receiver.accept(ImageLoader.placeholder);
                    } else {
                        receiver.accept(loadedSvg.render(bounds, tint, hideEarly));
                    }

                });
            }
        }
    }

    /**
     * Reuses rendered images per tint; the untinted image is kept separately because the map is
     * keyed by Color.
     */
    private static final class RenderedSvg {
        @NotNull
        private final SVGDiagram diagram;
        private final WMap<Color, PaintableImage> imagesByColor = WMap.of();
        @Nullable
        private PaintableImage defaultImage;

        private RenderedSvg(@NotNull SVGDiagram diagram) {
            this.diagram = diagram;
        }

        @NotNull
        private PaintableImage render(@NotNull PxSize bounds, @Nullable Color tint, boolean hideEarly) {
            assert Cinema.current().isCinemaThread();

            // Images are cached by tint alone, so a later request with other bounds or another
            // hideEarly value gets the image made by the first request.
            if(tint == null) {
                if(this.defaultImage == null) {
                    this.defaultImage = new SvgImage(this.diagram, bounds, null, hideEarly);
                }

                return this.defaultImage;
            } else {
                return this.imagesByColor.presentReturningValue(tint, () -> new SvgImage(this.diagram, bounds, AwtConverter.toAwtColor(tint), hideEarly));
            }
        }
    }
}
