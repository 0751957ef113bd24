/*
 * Lazily maps each element of the sequence held by an AdGifPlayerHolder through that holder's
 * transformer. The constructor takes the sequence's iterator once, hasNext delegates to it, and
 * next transforms each element as it is pulled.
 */
package app.util.collect;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import markers.Marker;

public final class MappingIterator implements Iterator, Marker {

    public final Iterator iterator;
    public final AdGifPlayerHolder function;

    public MappingIterator(AdGifPlayerHolder function) {
        this.function = function;
        this.iterator = function.sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // transformer is cast to Function1 on every call, so a value that is not a Function1 fails
        // here with ClassCastException, not at construction.
        return ((Function1) this.function.transformer).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
