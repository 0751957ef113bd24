package parsing;

import com.google.gson.JsonElement;

/**
 * Parses an answer's JSON into the object it stands for.
 */
public interface ElementParser {
    /**
     * Gets the JSON as it was found; its shape is up to each implementation.
     */
    Object parse(JsonElement element);
}
