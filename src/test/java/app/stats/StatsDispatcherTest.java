/*
 * Robolectric tests that feed a received pin push into PushNoticeCallback and follow the stat it
 * produces. A local BackendServer is started before each test and stopped after it. The helpers
 * poll with SplashActivityTest.waitFor until the stat shows up at /api/stat or in the stats file
 * log. For the failure cases, BACKEND_PROPERTY points at a closed loopback port and is restored in
 * a finally block. The tests share the static StatsDispatcher.statsHelper, whose fileLog,
 * backupStore and executor they inspect.
 */
package app.stats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvedor.views.SplashActivityTest;
import com.google.gson.JsonObject;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.service.PinPushService;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.background.PushNoticeCallback;
import app.filelog.FileEventLog;
import app.storage.MemoryBackupStore;
import backend.BackendServer;

/** The app's start builds the stats helper, so a received pin push is reported at /api/stat. */
@RunWith(RobolectricTestRunner.class)
public class StatsDispatcherTest {
    /**
     * A new server is started for each test, so the events each test sees are only those posted
     * since its own start.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void pinRefreshAnswerIsReportedAsPushStat() throws Exception {
        NoticMsg msg = new NoticMsg();
        msg.setMsgId("pin-stat-1");
        msg.setText("Pinned headline");
        PinPushService service = Robolectric.buildService(PinPushService.class).create().get();
        // the answer of the pin refresh request, as the service's request hands it on
        new PushNoticeCallback(service).onSuccess(new NoticMsg[]{msg});
        // The check has to poll because the upload runs off the test thread; the assertion after
        // the wait prints every stored event if it fails.
        SplashActivityTest.waitFor(() -> reported("pin-stat-1"));
        assertTrue("push stat not at /api/stat: " + backend.store.events("/api/stat"), reported("pin-stat-1"));
    }

    /** An upload that fails hands the events back to submitStats, which keeps them in the stats file log. */
    @Test
    public void failedUploadKeepsEventsInTheFileLog() throws Exception {
        int deadPort;
        // Binding port 0 picks a free loopback port; once the socket closes nothing listens there,
        // so uploads to it fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        // The property is set before the service is built, so this stat's upload goes to the
        // closed port.
        System.setProperty(BackendServer.BACKEND_PROPERTY, "http://127.0.0.1:" + deadPort);
        try {
            NoticMsg msg = new NoticMsg();
            msg.setMsgId("pin-stat-2");
            msg.setText("Pinned headline");
            PinPushService service = Robolectric.buildService(PinPushService.class).create().get();
            new PushNoticeCallback(service).onSuccess(new NoticMsg[]{msg});
            // The file log's path is read from the shared helper; the cast requires fileLog to be
            // a FileEventLog.
            File log = new File(((FileEventLog) StatsDispatcher.statsHelper.fileLog).path);
            SplashActivityTest.waitFor(() -> logged(log, "pin-stat-2"));
            assertTrue("push stat not kept in " + log, logged(log, "pin-stat-2"));
        } finally {
            // Restoring the live server's URL keeps the following tests uploading to a listening
            // backend.
            System.setProperty(BackendServer.BACKEND_PROPERTY, backend.baseUrl());
        }
    }

    /** Stats kept in the file log while the backend was away go up with the flush once the app has gone to the background. */
    @Test
    public void keptStatsReachTheBackendAfterAFlush() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        // The path is read before the failing upload, so the later checks look at the same file.
        File log = new File(((FileEventLog) StatsDispatcher.statsHelper.fileLog).path);
        System.setProperty(BackendServer.BACKEND_PROPERTY, "http://127.0.0.1:" + deadPort);
        try {
            NoticMsg msg = new NoticMsg();
            msg.setMsgId("pin-stat-3");
            msg.setText("Pinned headline");
            PinPushService service = Robolectric.buildService(PinPushService.class).create().get();
            new PushNoticeCallback(service).onSuccess(new NoticMsg[]{msg});
            SplashActivityTest.waitFor(() -> logged(log, "pin-stat-3"));
            assertTrue("push stat not kept in " + log, logged(log, "pin-stat-3"));
        } finally {
            System.setProperty(BackendServer.BACKEND_PROPERTY, backend.baseUrl());
        }
        // the app's last screen stops: the log is set aside for upload
        Robolectric.buildActivity(android.app.Activity.class).setup().pause().stop();
        SplashActivityTest.waitFor(() -> !log.exists());
        assertFalse("log not set aside for upload", log.exists());
        // Nothing is sent yet, because the kept events go up only with the flush at 298.
        assertFalse(stored("pin-stat-3"));

        StatsDispatcher.flushStats();
        SplashActivityTest.waitFor(() -> stored("pin-stat-3"));
        assertTrue("kept stat not at /api/stat: " + backend.store.events("/api/stat"), stored("pin-stat-3"));
    }

    /** Stats kept in memory (when the file log can't be written) go up with the flush and are then let go, not kept. */
    @Test
    public void sentMemoryStatsAreDiscarded() throws Exception {
        // The cast requires the backup store to be a MemoryBackupStore.
        MemoryBackupStore memory = (MemoryBackupStore) StatsDispatcher.statsHelper.backupStore;
        synchronized (memory) {
            // Writes a raw JSON event into the buffer, and flushBuffer turns it into a store entry
            // that flushStats can send.
            memory.buffer.append("{\"event\":\"memory-stat-1\"}");
            memory.flushBuffer();
        }
        StatsDispatcher.flushStats();
        SplashActivityTest.waitFor(() -> stored("memory-stat-1"));
        assertTrue("memory stat not at /api/stat: " + backend.store.events("/api/stat"), stored("memory-stat-1"));
        // the upload thread has finished with the entry
        ((ExecutorService) StatsDispatcher.statsHelper.executor).submit(() -> { }).get();
        assertTrue("sent stat still kept: " + memory.activeEntries, memory.activeEntries.isEmpty() && memory.inactiveEntries.isEmpty());
    }

    private boolean stored(String msgId) {
        for (JsonObject e : backend.store.events("/api/stat")) {
            // Matches the id anywhere in the body, whatever the event type.
            if (e.get("body").toString().contains(msgId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(File log, String msgId) {
        try {
            // Returns false when the file is missing or unreadable, so waitFor keeps polling.
            return log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(msgId);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private boolean reported(String msgId) {
        List<JsonObject> events = backend.store.events("/api/stat");
        for (JsonObject e : events) {
            String body = e.get("body").toString();
            // Also requires "push_action" in the body, so only the push action stat counts, not
            // any event that mentions the id.
            if (body.contains("push_action") && body.contains(msgId)) {
                return true;
            }
        }
        return false;
    }
}
