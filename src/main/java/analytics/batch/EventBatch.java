/*
 * Mutable holder pairing a name with an untyped ArrayList of items.
 */
package analytics.batch;

import java.util.ArrayList;

public final class EventBatch {
    public ArrayList items;

    public String name;
}
