package parsing;

import com.google.gson.JsonObject;

import crashreport.Report;

/**
 * Reads a stored crash report from its JSON text, and writes one back to JSON.
 */
public final class JsonParser {

    public static Report parse(String json) throws java.io.IOException {
        // Malformed text or a root that is not an object turns into IOException, so callers handle
        // one kind of failure.
        try {
            return new Report(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        } catch (RuntimeException e) {
            throw new java.io.IOException(e);
        }
    }

    public static String toJson(Report report) {
        // The report's own JSON object is written, so fields it never read are kept.
        JsonObject json = report.json;
        return json.toString();
    }
}
