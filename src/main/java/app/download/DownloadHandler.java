package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

/**
 * Downloads the app packages an offer page links to with the system download manager (shown in
 * the notification bar, saved to the public Downloads folder); when that is not possible the link
 * is handed to another app (a browser).
 */
public final class DownloadHandler {

    public static DownloadHandler instance;

    private final Context context;

    private DownloadHandler(Context context) {
        // The application context is kept, so this process-wide instance holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        // Only the first call with a non-null context counts; later calls are ignored.
        if (instance == null && context != null) {
            instance = new DownloadHandler(context);
        }
    }

    /** Starts downloading url; returns the download id, or -1 when the link was opened instead. */
    public long handle(Context from, String url) {
        // ctx is used only to start the fallback activity; the download service comes from the
        // kept context.
        Context ctx = from != null ? from : context;
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Only http and https links go to the download manager; others are opened instead.
            if (manager != null && URLUtil.isNetworkUrl(url)) {
                // The name is guessed from url, with the apk MIME type guiding the extension.
                String fileName = URLUtil.guessFileName(url, null, "application/vnd.android.package-archive");
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(fileName);
                request.setMimeType("application/vnd.android.package-archive");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                return manager.enqueue(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a non-network url, on a missing service, or on any failure while enqueuing;
        // NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return -1;
    }
}
