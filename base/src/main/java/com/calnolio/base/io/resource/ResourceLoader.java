package com.calnolio.base.io.resource;

import java.io.InputStream;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

/**
 * Opens the resources of one module. Each module that has resources provides one as a service.
 */
public abstract class ResourceLoader {
    /**
     * Package-private: ResourceTunnels matches it against the first path segment of a resource
     * uri.
     */
    final String module;
    private final Function<String, @Nullable InputStream> opener;

    /**
     * @param module the name resource uris use for the module
     * @param opener opens a path of the module, or gives null when there is none
     */
    protected ResourceLoader(String module, Function<String, @Nullable InputStream> opener) {
        this.module = module;
        this.opener = opener;
    }

    /**
     * The path comes without the module segment; null means the module has no such resource.
     */
    @Nullable InputStream open(String path) {
        return opener.apply(path);
    }
}
