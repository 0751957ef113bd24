/*
 * Lists three lookup outcomes and exposes them as a Kotlin EnumEntries list built once from
 * values().
 */
package position;

import org.jetbrains.annotations.NotNull;

import http.HttpClient;
import kotlin.enums.EnumEntries;

public enum LookupResult {

    SUCCESS,

    NEAREST,

    MISSING;

    private static final EnumEntries entries =
            kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries getEntries() {
        return entries;
    }
}
