/*
 * A class-level marker kept at run time for reflection; value is required, and FragmentReuseMode's
 * only constant is NEW.
 */
package screenannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a screen reuses a fragment it pushes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentReuse {
   screenannotation.FragmentReuseMode value();
}
