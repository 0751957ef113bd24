/*
 * value is required and holds the layout as an int. Leaving attachToRoot out keeps the inflated
 * view unattached to the container at inflation.
 */
package screenannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a screen class shows: read at run time, so it must be retained.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenLayout {
   int value();

   /** Whether the inflated layout is attached to the container at once. */
   boolean attachToRoot() default false;
}
