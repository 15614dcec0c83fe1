/*
 * Opens a resource uri by splitting its path at the first slash into a module name and a path. The
 * path is opened by the first ResourceLoader service whose module name matches.
 */
package com.calnolio.base.io.resource;

import com.calnolio.base.io.RTunnel;
import com.calnolio.base.io.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ServiceLoader;

public final class ResourceTunnels {
    private ResourceTunnels() { }

    /**
     * Opens a resource uri through the ResourceLoader of its module.
     */
    public static RTunnel read(Uri uri) throws IOException {
        var path = uri.path();
        var slash = path.indexOf('/');
        // The path is taken before the scheme is checked. For "resource:app/img.png" the module is
        // "app" and the loader opens "img.png".
        if (!uri.isResource() || slash < 0) {
            throw new IllegalArgumentException("not a resource uri: " + uri);
        }
        var module = path.substring(0, slash);
        for (var loader : ServiceLoader.load(ResourceLoader.class)) {
            if (loader.module.equals(module)) {
                var stream = loader.open(path.substring(slash + 1));
                // A null stream stops the search, so later loaders of the same module are not
                // asked, and the uri is reported as not found.
                if (stream == null) {
                    break;
                }
                return new RTunnel(stream);
            }
        }
        throw new FileNotFoundException(uri.value);
    }
}
