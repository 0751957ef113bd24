package format;

import java.util.Locale;

/**
 * Sizes in bytes as short text for the user (cache size, video file size).
 */
public final class MarketLinkOpener {
    private MarketLinkOpener() {
    }

    /** The size as "0 B", "512 B", "1.5 KB", "12.3 MB" … (one decimal from KB on). */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        exp = Math.min(exp, 6);
        char pre = "KMGTPE".charAt(exp - 1);
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(1024, exp), pre);
    }
}
