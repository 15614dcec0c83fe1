package com.calnolio.base.superjava;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method that subclasses are meant to override.
 */
@Documented
@Target(ElementType.METHOD)
public @interface Open {
}
