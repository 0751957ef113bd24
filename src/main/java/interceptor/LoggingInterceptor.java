package interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that logs each call at the given android.util.Log priority (e.g. 4 INFO, 1 none):
 * the method and URL, then the status and the time taken.
 */
public final class LoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";
    public final int level;

    public LoggingInterceptor(int level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Levels below Log.VERBOSE (2), such as 1, log nothing. isLoggable also checks the tag's
        // log level.
        boolean log = level >= Log.VERBOSE && Log.isLoggable(TAG, level);
        if (log) {
            Log.println(level, TAG, "--> " + request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        // If proceed throws, the start line is logged with no end line.
        Response response = chain.proceed(request);
        if (log) {
            // Truncated to whole milliseconds: 1,999,999 ns shows as 1ms.
            long ms = (System.nanoTime() - start) / 1000000L;
            Log.println(level, TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        }
        return response;
    }
}
