package app.ads2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list that cannot be changed once made, used for the lists inside a crash report.
 */
public final class ReadOnlyList<E> extends AbstractList<E> {

    private final List<E> items;

    private ReadOnlyList(List<E> items) {
        // Copied first, so later changes to the source list never show here; set and add throw as
        // AbstractList defines.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    public static <E> ReadOnlyList<E> from(List<E> items) {
        return new ReadOnlyList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
