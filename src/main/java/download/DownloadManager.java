package download;

import java.io.File;
import java.util.HashMap;

import com.calvedor.app.NewsApplication;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Downloads files in the app's own cache folder (resuming from the bytes already saved): the
 * HTTP client the downloads use, and the calls still running, by URL, so that one can be found
 * and cancelled; a finished download removes its call.
 */
public final class DownloadManager {
    /**
     * One client for all downloads, so they share its connection pool.
     */
    public final OkHttpClient client = new OkHttpClient();
    public final HashMap<String, Call> calls = new HashMap<>();

    /** The folder the downloaded files are written to (created when missing). */
    public static String getCacheDir() {
        // Inside the app's internal cache folder, so the system may delete these files when
        // storage runs low.
        File dir = new File(NewsApplication.getInstance().getCacheDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
