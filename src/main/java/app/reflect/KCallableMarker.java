/*
 * Empty sub-interface of KCallable that KLambda and KCallableType extend.
 */
package app.reflect;

public interface KCallableMarker<R> extends KCallable<R> {
}
