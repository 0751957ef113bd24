package app.proxy;

import android.util.Log;

import com.danikula.videocache.ProxyCacheException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.misc.CacheKeyUtil;
import proxyconfig.ProxyConfig;

/**
 * The local video cache proxy: a small HTTP server on 127.0.0.1 that a player reads a video
 * through ({@link #getProxyUrl}); each video URL is served by one {@link ProxyCacheClient}, which
 * stores the file under the config's cache directory for the next play.
 */
public final class FileCacheStore {

    /** Log of the proxy (info / error / report). */
    public static final ProxyLog LOG = new ProxyLog();
    public static final ProxyLog LOGGER = LOG;

    public final ProxyConfig config;
    public final Object clientsLock = new Object();
    /**
     * Same object as clientsLock, so synchronizing on either one excludes the other.
     */
    public final Object lock = clientsLock;
    /**
     * Guarded by clientsLock; find adds one client per URL so concurrent requests share it.
     */
    public final HashMap<String, ProxyCacheClient> clients = new HashMap<>();
    /** When each video URL was last put in the cache, as its callers record it. */
    public final Hashtable<String, Object> cacheTimestamps = new Hashtable<>();
    /** The full length in bytes of each video by url, as the player reported it. */
    public final Hashtable<String, Object> videoLengths = new Hashtable<>();
    public ServerSocket serverSocket;
    public Thread waitConnectionThread;
    public int port;
    /**
     * Up to eight connections are served at once; further sockets wait in the pool's queue.
     */
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);

    public FileCacheStore(ProxyConfig config) {
        this.config = config;
        try {
            // Port 0 lets the system pick a free port. Binding to the loopback address keeps the
            // server reachable only from this device.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            port = serverSocket.getLocalPort();
            waitConnectionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    waitForRequests();
                }
            }, "video-cache-proxy");
            // Daemon, so the accept loop does not keep the process alive.
            waitConnectionThread.setDaemon(true);
            waitConnectionThread.start();
        } catch (IOException e) {
            LOG.error("Error starting local proxy server", e);
            // serverSocket may stay null here; getProxyUrl then hands back the video's own URL.
            socketProcessor.shutdown();
        }
    }

    public File cacheRoot() {
        return (File) config.cacheRoot;
    }

    public File cacheFile(String url) {
        return new File(cacheRoot(), CacheKeyUtil.hashKey(url));
    }

    /**
     * The address a player should read the video from: the cached file when it is complete, the
     * local proxy while the server runs, else the video's own URL.
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File cached = cacheFile(url);
        // cacheFile only appears by renaming a finished download, so its existence means the file
        // is complete.
        if (cached.exists()) {
            return android.net.Uri.fromFile(cached).toString();
        }
        if (serverSocket == null || serverSocket.isClosed()) {
            return url;
        }
        try {
            return String.format(Locale.US, "http://127.0.0.1:%d/%s", port, URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /** The client that serves {@code url}, created if needed; null when the file is already complete. */
    public ProxyCacheClient find(String url) throws ProxyCacheException {
        if (url == null) {
            throw new ProxyCacheException("Url is null");
        }
        if (cacheFile(url).exists()) {
            return null;
        }
        synchronized (clientsLock) {
            ProxyCacheClient client = clients.get(url);
            if (client == null) {
                client = new ProxyCacheClient(url, cacheFile(url));
                clients.put(url, client);
            }
            return client;
        }
    }

    private void waitForRequests() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                final Socket socket = serverSocket.accept();
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            }
        } catch (IOException e) {
            // Closing the server socket ends accept() with an exception; that case is not logged.
            if (serverSocket != null && !serverSocket.isClosed()) {
                LOG.error("Error during waiting connection", e);
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String range = null;
            String line;
            // Reads headers up to the blank line. Only Range is kept, and "range:" is 6 characters
            // long.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            // parts[1] is "/<encoded url>"; a bare "/" has nothing to decode.
            if (parts.length < 2 || parts[1].length() < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            ProxyCacheClient client = find(url);
            // find returns null for a complete file; a fresh unregistered client then serves it
            // from disk.
            if (client == null) {
                client = new ProxyCacheClient(url, cacheFile(url));
            }
            client.processRequest(socket, range);
        } catch (IOException | ProxyCacheException e) {
            LOG.report(e);
        } finally {
            // Always closed, so each connection carries exactly one request.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Log lines of the proxy (logcat tag "ProxyCache"). */
    public static final class ProxyLog {
        public void info(String message) {
            Log.i("ProxyCache", message);
        }

        public void error(String message, Throwable e) {
            Log.e("ProxyCache", message, e);
        }

        public void report(Throwable e) {
            Log.w("ProxyCache", "proxy error", e);
        }
    }
}
