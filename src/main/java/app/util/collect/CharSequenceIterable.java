/*
 * Adapts an IterableText to Iterable. Each call to iterator() wraps the held source in a new
 * TextCharIterator.
 */
package app.util.collect;

import java.util.Iterator;

import markers.Marker;

public final class CharSequenceIterable implements Iterable, Marker {

    public final kotlin.text.IterableText source;

    public CharSequenceIterable(kotlin.text.IterableText source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        kotlin.text.IterableText source = this.source;
        return new kotlin.text.TextCharIterator(source);
    }
}
