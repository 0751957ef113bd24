/*
 * Callable with extra modifier flags such as inline, infix, operator and suspend; also a
 * LazyHolder.
 */
package app.reflect;

import app.image2.LazyHolder;

public interface KFunction<R> extends KCallable<R>, LazyHolder  {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
