package app.util.collect;

import java.util.Iterator;

import markers.Marker;

/**
 * Adapts source to Iterable so it can be used in for-each loops.
 */
public final class CharSequenceIterable implements Iterable, Marker {

    public final kotlin.text.u529_2 source;

    public CharSequenceIterable(kotlin.text.u529_2 source) {
        this.source = source;
    }

    /**
     * Each call returns a new iterator over source, so the object can be iterated more than once.
     */
    @Override
    public final Iterator iterator() {
        kotlin.text.u529_2 source = this.source;
        return new kotlin.text.u528(source);
    }
}
