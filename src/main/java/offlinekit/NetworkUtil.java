package offlinekit;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Paths and file names of the offline web cache: the root folder that holds the offline pages,
 * their configs and resources (files named by the hash of their url).
 */
public final class NetworkUtil {
    private static final String OFFLINE_DIR = "offlineweb";

    private NetworkUtil() {
    }

    /** The folder of the offline web pages (files/offlineweb), or null when there is no files dir. */
    public static String getOfflineWebRoot(Context context) {
        if (context == null) {
            return null;
        }
        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            return null;
        }
        return new File(filesDir, OFFLINE_DIR).getAbsolutePath();
    }

    /** The folder the offline configs and cached files are kept in (the offline web root). */
    public static String getCachePath(Context context) {
        return getOfflineWebRoot(context);
    }

    public static String getCacheDir(Context context) {
        return getOfflineWebRoot(context);
    }

    /**
     * The file name of a url: the MD5 of the url in hex, plus the url's file extension when
     * {@code keepExtension} is set and the url has one.
     */
    public static String hashFileName(String url, boolean keepExtension) {
        // Null is treated as the empty url, so a name is still produced.
        if (url == null) {
            url = "";
        }
        String name = md5(url);
        if (keepExtension) {
            String path = url;
            // Query and fragment are cut only when looking for the extension. The hash covers the
            // full url, so a/b.png?v=1 and a/b.png?v=2 get different names, both ending in .png.
            int cut = path.indexOf('?');
            if (cut >= 0) {
                path = path.substring(0, cut);
            }
            cut = path.indexOf('#');
            if (cut >= 0) {
                path = path.substring(0, cut);
            }
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            // The dot must come after the last slash and must not be the last character, so
            // a.com/page and name. get no extension.
            if (dot > slash && dot < path.length() - 1) {
                String ext = path.substring(dot + 1);
                // At most five letters or digits, so e.g. json is kept and tar-gz is not.
                if (ext.length() <= 5 && ext.matches("[A-Za-z0-9]+")) {
                    name = name + "." + ext;
                }
            }
        }
        return name;
    }

    public static String hashName(String url, boolean keepExtension) {
        return hashFileName(url, keepExtension);
    }

    /**
     * The path of the cached file of a url in the folder, or null when there is no folder or url.
     * With {@code createDir} the folder is made when missing.
     */
    public static String resolveFilePath(String cacheDir, String url, boolean createDir) {
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(cacheDir);
        if (createDir && !dir.exists()) {
            dir.mkdirs();
        }
        // Always keeps the extension, so the stored name equals hashFileName(url, true).
        return new File(dir, hashFileName(url, true)).getPath();
    }

    /** Deletes the file of that name from the offline cache folder; true when it was deleted. */
    public static boolean removeCachedFile(Context context, String fileName) {
        String dir = getCacheDir(context);
        if (dir == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(dir, fileName);
        // A missing file gives false without any delete attempt.
        return file.exists() && file.delete();
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Two lowercase hex digits per byte, high nibble first, so MD5's 16 bytes give 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this fallback should not run; it would give
            // a shorter, different name.
            return Integer.toHexString(text.hashCode());
        }
    }
}
