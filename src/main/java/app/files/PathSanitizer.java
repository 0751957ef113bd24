package app.files;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Normalises the path part of a url: empty and "." segments are dropped, ".." removes the segment
 * before it, and the result is relative (no leading slash), e.g. "/a//b/./c/../d.js" gives
 * "a/b/d.js". A path that climbs above its root is rejected.
 */
public final class PathSanitizer {

    private PathSanitizer() {
    }

    /** @throws IllegalArgumentException when path is null or ".." leaves the root */
    public static String sanitize(String path) {
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }
        Deque<String> segments = new ArrayDeque<>();
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                if (segments.isEmpty()) {
                    throw new IllegalArgumentException("path leaves its root: " + path);
                }
                segments.removeLast();
            } else {
                segments.addLast(segment);
            }
        }
        return String.join("/", segments);
    }

    public static String sanitizePath(String path) {
        return sanitize(path);
    }
}
