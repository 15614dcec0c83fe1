package com.calnolio.awt;

import com.calnolio.base.io.resource.ResourceLoader;

/**
 * Loads resources under the com.calnolio.awt name using this module's class loader.
 */
public final class _ResourceLoader extends ResourceLoader {
    public _ResourceLoader() {
        super("com.calnolio.awt",
            _ResourceLoader.class::getResourceAsStream);
    }
}
