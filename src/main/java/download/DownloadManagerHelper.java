package download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * Hands file downloads (such as an app's APK from an offer page) to the system download manager,
 * which saves them to the public downloads folder and shows the progress as a notification.
 */
public final class DownloadManagerHelper {
    private static DownloadManagerHelper instance;
    private final Context context;

    private DownloadManagerHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context of the first call wins; later calls return the same instance and ignore theirs.
     */
    public static synchronized DownloadManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerHelper(context);
        }
        return instance;
    }

    /** Starts the download of url; returns the download's id, or -1 when it could not start. */
    public long download(Context context, String url) {
        DownloadManager manager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || url == null) {
            return -1L;
        }
        // The APK MIME type is the fallback used to pick an extension when the URL's name has
        // none.
        String fileName = URLUtil.guessFileName(url, null, "application/vnd.android.package-archive");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Only names ending in .apk get the package MIME type; other files keep the type the
        // download reports.
        if (fileName.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        return manager.enqueue(request);
    }
}
