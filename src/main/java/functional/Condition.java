/*
 * A yes-or-no test applied to one untyped value.
 */
package functional;

public interface Condition {
  boolean test(Object value);
}
