/*
 * Records or sends arrays of StatEvent objects as a Runnable, with the branch chosen by the
 * constructor used. In mode 0, each event whose name passes AppConfigManager's upload-log check is
 * serialized with toJsonTree and appended as one line to the stats file, or to an in-memory buffer
 * when the file cannot be written. Either store is uploaded or flushed once it passes 10240. The
 * other branch POSTs the whole array as JSON, gzip-compressed when compression succeeds, and
 * resubmits it through StatsDispatcher.submitStats on failure.
 */
package analytics.events;

import com.facebook.imagepipeline.producers.HttpResponseCallback;
import com.calvedor.app.AppConfigManager;
import com.calvedor.app.NewsApplication;
import app.filelog.FileEventLog;
import app.misc.CacheKeyUtil;
import app.net.MarketLinkOpener;
import app.stats.StatsDispatcher;
import app.storage.MemoryBackupStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EventUploader implements Runnable {

    /**
     * Only the array constructor sets this, yet the default branch also reads it, so with the
     * no-argument constructor it must be given a non-null array before run.
     */
    public StatEvent[] events;

    /**
     * Set to 0 by the array constructor and 1 by the no-argument one; any value but 0 takes the
     * default branch.
     */
    public final int mode;

    public EventUploader(StatEvent[] events) {
        this.mode = 0;
        this.events = events;
    }

    public EventUploader() {
        this.mode = 1;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                StatEvent[] events = this.events;
                if (events.length == 0) {
                    return;
                }
                try {
                    String json = StatsDispatcher.buildEventJson(events);
                    byte[] data = json.getBytes();
                    // When compress returns null the raw bytes are sent and no Content-Encoding
                    // header is added, so the body and header agree.
                    byte[] compressed = StatsDispatcher.compress(data);
                    int uncompressSize = data.length;
                    String url = CacheKeyUtil.getStatUrl();
                    ByteArrayInputStream inputStream;
                    // Fixed headers go in first; entries from CacheKeyUtil.getHeaders are copied
                    // afterwards, so a key it returns replaces a fixed one.
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put("Accept", "*/*");
                    headerMap.put("Accept-Encoding", "gzip");
                    headerMap.put("Content-Type", "application/json;charset=UTF-8");
                    Map otherHeaders;
                    if (compressed != null) {
                        inputStream = new ByteArrayInputStream(compressed);
                        headerMap.put("Content-Encoding", "gzip");
                        otherHeaders = CacheKeyUtil.getHeaders(json);
                    } else {
                        inputStream = new ByteArrayInputStream(data);
                        otherHeaders = CacheKeyUtil.getHeaders(json);
                    }
                    Iterator<Map.Entry<String, String>> iterator = otherHeaders.entrySet().iterator();
                    while (true) {
                        if (!iterator.hasNext())
                            break;
                        Map.Entry<String, String> header = iterator.next();
                        headerMap.put(header.getKey(), header.getValue());
                    }
                    otherHeaders.toString();
                    // up to two attempts; only an IOException triggers a retry
                    IOException ioException = null;
                    for (int i = 0; i < 2; ++i) {
                        HttpResponseCallback task;
                        try {
                            task = MarketLinkOpener.sendRequest("POST", url, headerMap, inputStream);
                        } catch (IOException tmp_e) {
                            ioException = tmp_e;
                            continue;
                        }
                        // A 200 ends the run; any other value hands the events to submitStats and
                        // returns, so only an IOException gets a second attempt.
                        if (task.ֈ == 200) return;
                        StatsDispatcher.submitStats(events);
                        return;
                    }
                    throw ioException;
                } catch (Exception ex) {
                    // Any failure in building, compressing or sending, including the IOException
                    // rethrown after two failed attempts, resubmits the whole array.
                    StatsDispatcher.submitStats(events);
                }
                return;
            }
            case 0: {
                // Each event goes to the file or to the memory buffer, or nowhere when its name is
                // not enabled for upload logging.
                for (StatEvent e : events) {
                    StatsDispatcher.checkStatsInit();
                    Object lock = StatsDispatcher.statsHelper.lock;
                    String eventName = e.getEventName();
                    boolean allowLog = AppConfigManager.getInstance(NewsApplication.getInstance()).isUploadLogEnabled(eventName);
                    if (!allowLog) {
                        e.getEventName();
                        continue;
                    }
                    String content = e.toJsonTree().toString();
                    FileEventLog fileOut = (FileEventLog) StatsDispatcher.statsHelper.fileLog;
                    // falls back to the in-memory buffer when the file can't be written
                    fileWrite:
                    if (fileOut.writer != null) {
                        // A null writer skips the file, and each break fileWrite below also drops
                        // control to the memory buffer.
                        File tmp = new File(fileOut.path);
                        // The size check runs before appending, so a file of 10241 bytes is
                        // uploaded and stats flushed before this event is written.
                        if (tmp.exists() && tmp.length() > 10240L) {
                            String.format("%s length is %d > %d, startUpload", tmp.getName(), tmp.length(), 10240L);
                            fileOut.upload();
                            StatsDispatcher.flushStats();
                        }
                        // A directory at the path makes createNewFile return false, so that case
                        // also falls back to memory.
                        if (!tmp.exists() || tmp.isDirectory()) {
                            try {
                                if (!tmp.createNewFile()) {
                                    break fileWrite;
                                }
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                break fileWrite;
                            }
                        }
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(tmp, true);
                            OutputStreamWriter osw = new OutputStreamWriter(fileOutputStream);
                            // The separator is written only when the file already holds data, so
                            // an empty file starts with the event itself.
                            if (tmp.length() != 0L) osw.write("\n");
                            osw.write(content);
                            osw.flush();
                            osw.close();
                            // The finally block still closes the stream before continue skips the
                            // memory fallback; an IOException instead falls through to it.
                            continue;
                        } catch (IOException ex) {
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException ex) {
                                }
                            }
                        }
                    }
                    MemoryBackupStore memoryCache = (MemoryBackupStore) StatsDispatcher.statsHelper.backupStore;
                    synchronized (memoryCache) {
                        // Here 10240 counts characters in the StringBuffer, and the flush happens
                        // before this event is appended.
                        if (memoryCache.buffer.length() > 10240L) {
                            memoryCache.flushBuffer();
                            StatsDispatcher.flushStats();
                        }
                        StringBuffer buff = memoryCache.buffer;
                        if (buff.length() > 0) {
                            buff.append("\n");
                        }
                        buff.append(content);
                    }
                }
                break;
            }
        }
    }
}
