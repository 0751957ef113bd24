/*
 * Abstract contract for subclasses. wrap turns an object into a Result and transform takes an
 * Iterator, both with a Continuation, and the int constructor ignores its argument.
 */
package app.util.collect;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import app.coroutine.Result;

public abstract class ElementTransform {
    public ElementTransform() {}

    public abstract Result wrap(Object obj, Continuation context);

    public abstract Object transform(Iterator it, Continuation context);

    public ElementTransform(int i) {}
}
