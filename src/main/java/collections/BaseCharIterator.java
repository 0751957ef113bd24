package collections;

import java.util.Iterator;

/**
 * An iterator over chars: next() hands out what nextChar() returns, boxed.
 */
public abstract class BaseCharIterator implements Iterator<Character> {

    public BaseCharIterator() {}

    public BaseCharIterator(int i) {}

    public abstract char nextChar();

    @Override
    public final Character next() {
        // Boxes each char; a loop can call nextChar() to avoid that.
        return nextChar();
    }

    @Override
    public void remove() {
        // Always throws: the iterator is read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
