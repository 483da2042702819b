/*
 * Marks a DatabaseTable field that the helper fills at runtime, by reflection, with SQL from its
 * decoded map.
 */
package com.zalmevia.im.io.database.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface SqlReference {
}
