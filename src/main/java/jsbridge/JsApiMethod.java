package jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that a page's script may call by name; permission is the permission bit the
 * calling page must hold (0 for any page).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsApiMethod {
    /**
     * The name a page's message gives in its "method" field.
     */
    String name();

    long permission() default 0L;
}
