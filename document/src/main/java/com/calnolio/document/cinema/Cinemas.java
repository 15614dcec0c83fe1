package com.calnolio.document.cinema;

import java.util.List;
import java.util.ServiceLoader;

/**
 * The cinemas that ServiceLoader finds, loaded once, when first asked for.
 */
final class Cinemas {
    /**
     * Built when the class is first initialised, so each provider is instantiated once; the list
     * is unmodifiable.
     */
    static final List<Cinema> ALL = ServiceLoader.load(Cinema.class).stream().map(ServiceLoader.Provider::get).toList();

    private Cinemas() { }
}
