/*
 * Declares one method that reads a value from a JsonReader.
 */
package app.callbacks;

import android.util.JsonReader;

import java.io.IOException;

public interface JsonParser2 {
    Object parse(JsonReader reader) throws IOException;
}
