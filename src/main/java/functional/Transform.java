/*
 * Maps one untyped value to another and returns the result.
 */
package functional;

public interface Transform {
  Object apply(Object value);
}
