package collections;

import java.util.AbstractList;
import java.util.List;

import markers.MutableListMarker;

public abstract class CountedList extends AbstractList<Object> implements List<Object>, MutableListMarker {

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
