package download;

import okhttp3.Call;

/**
 * A running download: the HTTP call that fetches the file, which {@link #cancel} stops.
 */
public final class DownloadTask {
    public Call call;

    public DownloadTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
