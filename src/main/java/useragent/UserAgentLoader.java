package useragent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads the WebView's default user agent once and writes it to the "user_agent" file of the
 * app's files folder, where CommonUtils.getUserAgent reads it.
 */
public final class UserAgentLoader extends Thread {
    public static final String FILE_NAME = "user_agent";

    public final Context context;

    public UserAgentLoader(Context context) {
        super("UserAgentLoader");
        // Keeps the application context when there is one, so this thread holds no activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // Some devices need the WebView set up on the main thread; try there instead.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    save(WebSettings.getDefaultUserAgent(context));
                } catch (RuntimeException ignored) {
                }
            });
            // Returns at once; the save then happens later on the main thread, including its file
            // write.
            return;
        }
        save(userAgent);
    }

    private void save(String userAgent) {
        // Nothing is written for a null or empty agent, so any earlier file is kept.
        if (userAgent == null || userAgent.isEmpty()) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        // Replaces any earlier content of the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(userAgent.getBytes(Charset.forName("utf-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
