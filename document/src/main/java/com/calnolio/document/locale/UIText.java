package com.calnolio.document.locale;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a field that holds a text the user interface shows, in the given language.
 */
@Documented
@Target(ElementType.FIELD)
public @interface UIText {
    /**
     * No Retention is given, so the default, CLASS, applies and reflection cannot see the
     * annotation at run time.
     */
    Language value();

    enum Language { EN }
}
