/*
 * Callable element that can be invoked with positional arguments or an argument map, and that also
 * reports its parameters, return type, visibility and modifiers.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface KCallable<R> extends KAnnotated {
    R call(Object... args);

    R callBy(Map map);

    List getParameters();

    KClassifier getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
