package app.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method a web page may call through the JS bridge: {@link #name} is the name the page
 * uses, {@link #permission} the permission bits the page needs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {

    /**
     * Runtime retention lets the bridge find the annotation by reflection.
     */
    String name();

    /**
     * By default no permission bits are set.
     */
    long permission() default 0L;
}
