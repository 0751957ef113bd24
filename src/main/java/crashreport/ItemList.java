package crashreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An unchangeable copy of the items of a crash report part (e.g. its custom keys).
 */
public final class ItemList {
    public final List<Object> items;

    public ItemList(List<?> items) {
        // The list is copied first, so later changes to the passed list are not seen here. A null
        // list throws.
        this.items = Collections.unmodifiableList(new ArrayList<Object>(items));
    }
}
