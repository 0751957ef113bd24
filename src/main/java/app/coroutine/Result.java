/*
 * Lists three coroutine states and exposes them as a Kotlin EnumEntries list built once from
 * values().
 */
package app.coroutine;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Result {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }

    @NotNull
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
