/*
 * Interface exposing a value and whether it has been initialized yet.
 */
package app.image2;

public interface Lazy {
    Object getValue();

    boolean isInitialized();
}
