package app.proxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves one video URL through the proxy: answers from the cached file once it is complete, else
 * streams from the origin and, for a whole-file request, stores the file while it streams.
 */
public final class ProxyCacheClient {
    public final String url;
    public final File cacheFile;
    /**
     * Copy-on-write lets listeners be added while the copying thread iterates them in
     * notifyProgress.
     */
    public final CopyOnWriteArrayList<CacheProgressListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so shutdown from another thread ends a copy loop at its next buffer.
     */
    private volatile boolean stopped;

    public ProxyCacheClient(String url, File cacheFile) {
        this.url = url;
        this.cacheFile = cacheFile;
    }

    public void shutdown() {
        stopped = true;
        listeners.clear();
    }

    /** Answers one proxied request; {@code range} is the request's Range header or null. */
    public void processRequest(Socket socket, String range) throws IOException {
        OutputStream out = socket.getOutputStream();
        // Exists only after a complete download was renamed into place, so it is served locally.
        if (cacheFile.exists()) {
            serveFile(out, range);
            notifyProgress(100);
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        int code = connection.getResponseCode();
        long length = connection.getContentLengthLong();
        String type = connection.getContentType();
        StringBuilder head = new StringBuilder();
        head.append(code == 206 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        // A length of -1 means the origin gave none; the header is left out and the body ends when
        // the socket closes.
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        String contentRange = connection.getHeaderField("Content-Range");
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes("UTF-8"));

        // Only a whole-file 200 answer is stored; ranged requests just stream through.
        boolean store = range == null && code == 200;
        // Written to a side file first, so cacheFile never exists half written.
        File partial = new File(cacheFile.getPath() + ".download");
        OutputStream fileOut = null;
        if (store) {
            File dir = cacheFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            fileOut = new FileOutputStream(partial);
        }
        long copied = 0;
        int lastPercent = -1;
        boolean complete = false;
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while (!stopped && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (fileOut != null) {
                    fileOut.write(buffer, 0, read);
                }
                copied += read;
                if (length > 0) {
                    // Example: 4096 of 10000 bytes gives 40. Listeners hear only changes of the
                    // whole percent, so at most 101 calls.
                    int percent = (int) (copied * 100 / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(percent);
                    }
                }
            }
            // A shutdown mid-copy leaves complete false, so the partial file is deleted.
            complete = !stopped;
        } finally {
            if (fileOut != null) {
                fileOut.close();
                // With an unknown length any full read counts as complete; otherwise the byte
                // count must match exactly.
                if (complete && (length < 0 || copied == length)) {
                    partial.renameTo(cacheFile);
                    notifyProgress(100);
                } else {
                    partial.delete();
                }
            }
            connection.disconnect();
        }
        out.flush();
    }

    private void serveFile(OutputStream out, String range) throws IOException {
        long total = cacheFile.length();
        long start = 0;
        long end = total - 1;
        boolean partialRange = false;
        if (range != null && range.startsWith("bytes=")) {
            // "bytes=100-" gives 100..total-1 and "bytes=100-199" gives 100..199, with the end
            // clipped to the last byte. A bad number falls back to the whole file as 200.
            String[] parts = range.substring(6).split("-", -1);
            try {
                start = Long.parseLong(parts[0].trim());
                if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                    end = Math.min(end, Long.parseLong(parts[1].trim()));
                }
                partialRange = true;
            } catch (NumberFormatException e) {
                start = 0;
            }
        }
        // A start past the end gives 0 bytes, e.g. total 1000 and start 1200.
        long count = Math.max(0, end - start + 1);
        StringBuilder head = new StringBuilder();
        head.append(partialRange ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Content-Length: ").append(count).append("\r\n");
        if (partialRange) {
            head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(total).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        try (InputStream in = new FileInputStream(cacheFile)) {
            long skipped = 0;
            // skip may move fewer bytes than asked; the loop stops when it reached start or
            // stopped advancing.
            while (skipped < start) {
                long n = in.skip(start - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            byte[] buffer = new byte[8192];
            long left = count;
            int read;
            // Each read is capped by left, so no more than count bytes are sent.
            while (!stopped && left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, read);
                left -= read;
            }
        }
        out.flush();
    }

    private void notifyProgress(int percent) {
        for (CacheProgressListener listener : listeners) {
            listener.onProgress(cacheFile, percent);
        }
    }
}
