/*
 * Annotation holding an int id, kept at run time so reflection can read it.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EntityId {
    int id();
}
