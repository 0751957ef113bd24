/*
 * Callable that is also a one-argument Kotlin function, with an extra no-argument execute method.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface KLambda<R> extends KCallableMarker<R>, Function1<Object, R> {
    void execute();
}
