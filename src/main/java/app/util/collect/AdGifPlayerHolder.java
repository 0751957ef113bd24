package app.util.collect;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * A sequence whose elements are those of {@link #sequence}, each mapped through
 * {@link #transformer} when it is reached.
 */
public final class AdGifPlayerHolder implements Sequence {
    public final Sequence sequence;
    public final Function1 transformer;

    public AdGifPlayerHolder(Sequence sequence, Function1 transformer) {
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override
    public Iterator iterator() {
        // A new iterator on every call, so each pass over this sequence maps again from the start.
        return new MappingIterator(this);
    }
}
