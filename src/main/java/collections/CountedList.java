/*
 * Abstract list base whose final remove and size methods just forward to the abstract removeAt and
 * getSize, so subclasses implement those two instead.
 */
package collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMutableList;

public abstract class CountedList extends AbstractList<Object> implements List<Object>, KMutableList {

    public CountedList() {}

    public CountedList(int i) {}

    public abstract Object removeAt(int i);

    public abstract int getSize();

    @Override
    public final Object remove(int i) {
        return removeAt(i);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
