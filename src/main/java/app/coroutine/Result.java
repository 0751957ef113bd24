package app.coroutine;

import org.jetbrains.annotations.NotNull;

import data.list.MediaList;
import app.http.HttpClient;

public enum Result {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    @NotNull
    public static MediaList getEntries() {
        return entries;
    }

    @NotNull
    private static final MediaList entries = HttpClient.entriesOf(values());
}
