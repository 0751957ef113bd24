package app.reflect;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntries;
import http.HttpClient;

/**
 * Declared visibility of a member.
 */
public enum KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    /**
     * Created once from values() and returned by getEntries.
     */
    private static final EnumEntries $ENTRIES = HttpClient.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
