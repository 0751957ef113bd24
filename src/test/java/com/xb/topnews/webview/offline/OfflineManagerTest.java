/*
 * Serves a small HTML page that links a stylesheet, and the stylesheet itself, from a local HTTP
 * server, counting only requests for the page. The test preloads the page url through
 * OfflineManager and waits until the store has a config for the url and the url has left
 * loadingUrls. It then reads the page back through openStream and checks that the body arrived
 * while the page count stayed at 1. The singleton is cleared before and after each test, so each
 * test builds the manager anew.
 */
package com.xb.topnews.webview.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.Wait;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A preloaded page is kept offline, and opening it again is served from that copy without the network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {
    private static final String PAGE = "<html><head><link rel=\"stylesheet\" href=\"/style.css\"></head>"
            + "<body><p>Offline hello</p></body></html>";
    private HttpServer site;
    private final AtomicInteger pageHits = new AtomicInteger();

    @Before
    public void startSite() throws Exception {
        OfflineManager.instance = null; // a new process
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this handler counts hits; stylesheet requests are not counted, so the expected
        // count of 1 refers to the page alone.
        site.createContext("/page.html", exchange -> {
            pageHits.incrementAndGet();
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.createContext("/style.css", exchange -> {
            byte[] body = "p { color: red; }".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/css");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
    }

    @After
    public void stopSite() {
        site.stop(0);
        OfflineManager.instance = null;
    }

    @Test
    public void preloadedPageIsServedFromTheOfflineCopy() throws Exception {
        String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/page.html";
        OfflineManager manager = OfflineManager.getInstance(RuntimeEnvironment.getApplication());
        manager.preload(url, null, null);
        // Waiting on both the stored config and the url leaving loadingUrls means the preload has
        // finished, not merely begun. A timeout is not asserted here but is caught by the
        // assertNotNull below.
        Wait.until(() -> manager.store.loadConfig(url) != null && !manager.loadingUrls.contains(url));
        OfflineConfig config = manager.store.loadConfig(url);
        assertNotNull("page not kept offline", config);
        assertNotNull(config.getHtml());
        assertEquals(1, pageHits.get());

        // The header map is empty and the last argument is true. The stream must come from the
        // kept copy, since the hit counter has to stay at 1 afterwards.
        InputStream in = manager.openStream(url, new HashMap<>(), true);
        assertNotNull(in);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        in.transferTo(read);
        in.close();
        // The text that was read is also the failure message, so a wrong body shows up in the
        // report.
        assertTrue(read.toString("UTF-8"), read.toString("UTF-8").contains("Offline hello"));
        assertEquals(1, pageHits.get()); // not fetched again
    }
}
