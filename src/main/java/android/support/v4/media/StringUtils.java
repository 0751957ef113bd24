package android.support.v4.media;

import java.io.File;
import java.util.List;

/** String and list helpers of the app's code. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The element offset places from the end of the list (1 is the last). */
    public static Object get(int offset, List<?> list) {
        // offset must be 1 to size; 0 or more than size throws. E.g. offset 2 of [a, b, c] gives
        // b.
        return list.get(list.size() - offset);
    }

    /** prefix + text + suffix, e.g. a text in quotes. */
    public static String surround(String prefix, String text, String suffix) {
        return prefix + text + suffix;
    }

    /** The parts joined in order: directory, separator, name. */
    public static String joinPath(String dir, String separator, String name) {
        return dir + separator + name;
    }

    /** The path without its trailing separators ("/a/b/" gives "/a/b"); "/" stays as it is. */
    public static String stripTrailingSeparator(String path) {
        String result = path;
        // length > 1 keeps a lone "/"; "//" becomes "/", and an empty path stays empty.
        while (result.length() > 1 && result.endsWith(File.separator)) {
            result = result.substring(0, result.length() - File.separator.length());
        }
        return result;
    }
}
