/*
 * Adds no members of its own; joins KLambda and KCallableMarker into one type.
 */
package app.reflect;

public interface KCallableType<R> extends KLambda<R>, KCallableMarker<R> {
}
