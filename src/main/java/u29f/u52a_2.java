package u29f;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a screen reuses a fragment it pushes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface u52a_2 {
   /**
    * The enum holds only NEW, so every push makes a new fragment.
    */
   u279.u37f_2 value();
}
