package app.callbacks;

import android.util.JsonReader;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * The JSON form of stored crash reports: ENCODER writes payloads, read reads one stack frame.
 */
public final class JsonSerializer {
    /**
     * One Gson is shared by all writers; Gson instances are thread-safe.
     */
    public static final Gson ENCODER = new Gson();

    private JsonSerializer() {
    }

    /** One stack frame of a crash report thread. */
    public static final class Frame {
        public final long pc;
        public final String symbol;
        public final String file;
        public final long offset;
        public final int importance;

        public Frame(long pc, String symbol, String file, long offset, int importance) {
            this.pc = pc;
            this.symbol = symbol;
            this.file = file;
            this.offset = offset;
            this.importance = importance;
        }
    }

    /** Reads a frame object; pc, symbol, offset and importance must be present. */
    public static Frame read(JsonReader reader) throws IOException {
        reader.beginObject();
        Long pc = null;
        String symbol = null;
        // file is optional and may stay null in the frame.
        String file = null;
        Long offset = null;
        Integer importance = null;
        while (reader.hasNext()) {
            // Unknown names are skipped, so extra properties do not break reading.
            switch (reader.nextName()) {
                case "pc":
                    pc = reader.nextLong();
                    break;
                case "symbol":
                    symbol = reader.nextString();
                    break;
                case "file":
                    file = reader.nextString();
                    break;
                case "offset":
                    offset = reader.nextLong();
                    break;
                case "importance":
                    importance = reader.nextInt();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Collects every missing name before failing, so the message lists them together, e.g. ":
        // pc offset".
        String missing = "";
        if (pc == null) {
            missing += " pc";
        }
        if (symbol == null) {
            missing += " symbol";
        }
        if (offset == null) {
            missing += " offset";
        }
        if (importance == null) {
            missing += " importance";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        // Unboxing cannot hit null here, since each required value was checked above.
        return new Frame(pc, symbol, file, offset, importance);
    }
}
