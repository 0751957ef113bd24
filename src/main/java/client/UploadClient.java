package client;

import java.io.File;
import java.io.IOException;

import http.HttpClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends log files to the server that collects them: each file is posted as the request body; the
 * upload counts as done when the server answers with a 2xx status.
 */
public final class UploadClient {
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");

    public final String url;
    /**
     * Each UploadClient has its own OkHttpClient with OkHttp's default timeouts.
     */
    private final OkHttpClient client = new OkHttpClient();

    public UploadClient(String url) {
        this.url = url;
    }

    /** Posts the file; true when the server took it. Runs on the caller's (background) thread. */
    public boolean upload(File file) {
        // A null url or file, a directory, or an absent file returns false without sending a
        // request.
        if (url == null || file == null || !file.isFile()) {
            return false;
        }
        Request request = new Request.Builder().url(HttpClient.resolve(url)).post(RequestBody.create(TEXT, file)).build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = client.newCall(request).execute()) {
            // Any status outside 200–299 returns false.
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
