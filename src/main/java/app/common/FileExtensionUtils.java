/*
 * Pulls a lower-cased file extension, dot included, from a URL's path or a plain string, so that
 * it can be matched against VIDEO_EXTENSION_PATTERN.
 */
package app.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public abstract class FileExtensionUtils {
    public static final Pattern VIDEO_EXTENSION_PATTERN;

    static {
        Pattern.compile("^\\.(?i)(jpg|jpeg|bmp|png)$");
        VIDEO_EXTENSION_PATTERN = Pattern.compile("^\\.(?i)(mp4|3gp|flv|f4v)$");
    }

    public static String getFileExtension(String str) {
        try {
            str = new URL(str).getPath();
        } catch (MalformedURLException unused) {
        }
        if (str.lastIndexOf(".") == -1) {
            return "";
        }
        return str.substring(str.lastIndexOf(".")).toLowerCase();
    }
}
