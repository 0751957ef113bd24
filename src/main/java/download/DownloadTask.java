package download;

import okhttp3.Call;

/**
 * A running download: the HTTP call that fetches the file, which {@link #cancel} stops.
 */
public final class DownloadTask {
    public Call call;
    /** The file's URL, and its name in the download folder. */
    public String url;
    public String fileName;
    /** Bytes on disk so far (a resumed download starts from them). */
    public long downloaded;
    /** 1 while the bytes are coming in, 4 once the whole file is on disk. */
    public int status;

    public DownloadTask(Call call) {
        this.call = call;
    }

    /**
     * Does nothing when no call is set; cancelling an already finished call changes nothing.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
