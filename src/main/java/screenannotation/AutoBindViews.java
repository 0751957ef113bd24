/*
 * A class-level flag kept at run time so reflection can read it; value has no default, so every
 * use must state true or false.
 */
package screenannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether a fragment class binds its views by annotation when its view is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoBindViews {
   boolean value();
}
