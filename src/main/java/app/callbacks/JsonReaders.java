package app.callbacks;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

import app.ads2.ReadOnlyList;

/**
 * Reading helpers for the JSON of stored crash reports.
 */
public final class JsonReaders {

    private JsonReaders() {
    }

    /** Reads a JSON array whose elements parser reads one by one. */
    @SuppressWarnings("unchecked")
    public static ReadOnlyList readList(JsonReader reader, JsonParser2 parser) throws IOException {
        ArrayList<Object> items = new ArrayList<>();
        // The reader must be at an array; an empty array gives an empty list.
        reader.beginArray();
        while (reader.hasNext()) {
            // parser must consume exactly one element per call, or the array is misread.
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return ReadOnlyList.from(items);
    }
}
