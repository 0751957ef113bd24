package upload;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import http.HttpClient;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A multipart POST of {@link #parts} to the URL, made on the calling thread by {@link #execute}.
 */
public final class UploadRequest {
    /**
     * One client for all uploads, made lazily under the class lock so its connection pool is
     * shared.
     */
    private static OkHttpClient client;

    public final String url;
    public Part[] parts;

    /** What an upload got back: the HTTP status and the body text. */
    public static final class Result {
        public final int code;
        public final Object body;

        public Result(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    public UploadRequest(String url) {
        this.url = url;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            // The long write timeout gives large file parts up to 120 s to send; connecting gives
            // up after 30 s.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Sends the parts (null ones are left out) and returns the answer; the mapper argument is the
     * caller's and is not needed to read the body.
     */
    public Result execute(Object mapper) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (parts != null) {
            for (Part part : parts) {
                if (part != null) {
                    part.addTo(builder);
                }
            }
        }
        Request request = new Request.Builder().url(HttpClient.resolve(url)).post(builder.build()).build();
        // Closing the response releases its connection, even when reading the body throws.
        try (Response response = client().newCall(request).execute()) {
            // Non-2xx statuses do not throw, so callers must check code; the whole body is read
            // into memory.
            return new Result(response.code(), response.body() != null ? response.body().string() : null);
        }
    }
}
