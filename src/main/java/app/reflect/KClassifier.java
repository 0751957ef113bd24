/*
 * Annotated type returned by KCallable.getReturnType; adds no members.
 */
package app.reflect;

public interface KClassifier extends KAnnotated {
}
