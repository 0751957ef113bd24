package crashreport;

import com.google.gson.JsonObject;

/**
 * A stored crash report, as the JSON that is kept on disk and sent.
 */
public final class Report {
    public final JsonObject json;

    public Report(JsonObject json) {
        // Holds the given object itself, so later changes to it show up in this report.
        this.json = json;
    }
}
