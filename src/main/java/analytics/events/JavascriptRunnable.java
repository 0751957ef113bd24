package analytics.events;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.misc.CacheKeyUtil;
import app.net.MarketLinkOpener;
import app.storage.BackupStore;

/**
 * Uploads one stored stats entry (by key) to the stats url, signed: a sent entry is discarded, one
 * that failed goes back to wait for the next flush. The entry is active while it is sent, so two
 * flushes don't send it twice.
 */
public final class JavascriptRunnable implements Runnable {
    public final CacheKeyUtil uploader;
    public final BackupStore store;
    public final String key;

    public JavascriptRunnable(CacheKeyUtil uploader, BackupStore store, String key) {
        this.uploader = uploader;
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
        // false means another run holds the entry; returning here leaves its hold untouched.
        if (!store.activate(key)) {
            return;
        }
        boolean sent = false;
        String content = store.read(key);
        // A missing entry counts as not sent and is deactivated.
        if (content != null) {
            try {
                // The headers are copied so that Content-Type can be added without changing the
                // map getHeaders returned.
                HashMap<String, String> headers = new HashMap<>(CacheKeyUtil.getHeaders(content));
                headers.put("Content-Type", "application/json");
                byte[] body = content.getBytes(StandardCharsets.UTF_8);
                // Only a result equal to 200 counts as sent; any exception counts as a failure.
                sent = MarketLinkOpener.sendRequest("POST", CacheKeyUtil.getStatUrl(), headers,
                        new ByteArrayInputStream(body)).ֈ == 200;
            } catch (Exception e) {
                sent = false;
            }
        }
        // Either way the entry stops being active: discarded when sent, deactivated for the next
        // flush.
        if (sent) {
            store.discard(key);
        } else {
            store.deactivate(key);
        }
    }
}
