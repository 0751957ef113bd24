package app.observable;

import app.reflect.KAccessible;

/**
 * A delegate that a property is read from and written to (ObservableProperty implements it).
 */
public interface PropertyDelegate<R, T> {
    /**
     * thisRef is the object owning the property; property describes the property being read.
     */
    T getValue(R thisRef, KAccessible property);

    void setValue(R thisRef, KAccessible property, T value);
}
