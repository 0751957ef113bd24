/*
 * A callback interface that is handed a ValueProvider of the same type.
 */
package app.provider;

public interface Listener<T> {

    public void accept(ValueProvider<T> valueProvider);

}
