/*
 * Empty marker interface that KFunction extends.
 */
package app.image2;

public interface LazyHolder {
}
