package app.image2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntries;
import http.HttpClient;

/**
 * How access to a lazily computed value is coordinated across threads.
 */
public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    /**
     * Built once from values() and shared by every getEntries caller.
     */
    private static final EnumEntries $ENTRIES = HttpClient.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
