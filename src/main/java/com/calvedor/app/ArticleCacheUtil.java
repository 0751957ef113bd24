/*
 * Keeps app-wide values in static fields and provides static helpers around them. The helpers
 * cache per-channel news arrays and channel lists through ChannelStorage, store and trim
 * per-article reading positions in the article_read_position.conf preferences, create or read a
 * persisted installation id, and set up the shared HTTP client. getCachedNews and cacheNews build
 * the same key, and removeNewsByIds reads through one and writes back through the other.
 * saveReadPosition keeps a running count of stored articles, trims once it passes 200, and
 * getReadPosition reads the pairs back.
 */
package com.calvedor.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import androidx.collection.LongSparseArray;

import ad.AdNetworkConfig;
import app.ads.MultiTypeCallback;
import app.ads.core.ChannelStorage;
import callback.ContextInterceptor;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import app.dispatch.TypedCallback;
import interceptor.HeaderInterceptor;
import interceptor.LoggingInterceptor;
import unnamed.TimestampComparator;
import okhttp3.internal.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Declared abstract and holds only static members, so it is used without creating instances.
 */
public abstract class ArticleCacheUtil {
    public static String sessionToken = "";

    public static String oldRegion = "";
    public static String mNewInstallId = "";
    public static String oldLocale = "";
    public static String appVersion = "";
    public static String installChannel = "";
    /** The channel of a preinstalled build, and whether this build came preinstalled. */
    public static String preChannel = "";
    public static boolean preInstall;
    public static String lastKey = "";

    public static String pendingKey = "";
    public static String referrer = "";
    /**
     * Captured once, when the class is first initialised.
     */
    public static String osVersion = android.os.Build.VERSION.RELEASE;
    /**
     * Milliseconds since the epoch; stays 0 until recordTimestamp first runs.
     */
    public static long lastActionTime;

    /**
     * Fixed table of five ad network entries, each made from a network name and two strings.
     */
    public static final AdNetworkConfig[] adNetworks = new AdNetworkConfig[]{
            new AdNetworkConfig("mintegral", "YOUR_MINTEGRAL_APP_ID", "YOUR_MINTEGRAL_APP_KEY"),
            new AdNetworkConfig("tapjoy", "", "YOUR_TAPJOY_SDK_KEY"),
            new AdNetworkConfig("fyber", "YOUR_FYBER_APP_ID", "YOUR_FYBER_SECURITY_TOKEN"),
            new AdNetworkConfig("pangle", "YOUR_PANGLE_APP_ID", "ไทยเดลี่"),
            new AdNetworkConfig("adcolony", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_IDS")
    };

    public static boolean firstLaunch;
    /** Whether the device is rooted, once checked (null before); reported with the stats. */
    public static Boolean debugMode;
    /**
     * Starts false until some other code sets it.
     */
    public static boolean adEnabled = false;
    public static boolean pendingRefresh;


    /**
     * Rewrites the cached news of one channel without the items whose content id appears in
     * contentIds, and does nothing when the channel has no cache.
     */
    public static void removeNewsByIds(NewsApplication application, boolean video, Channel channel, long[] contentIds) {
        News[] news = getCachedNews(application, video, channel);
        if (news == null) {
            return;
        }
        // A set gives constant-time membership checks per item and absorbs duplicate ids in
        // contentIds.
        HashSet hashSet = new HashSet();
        for (long id : contentIds) {
            hashSet.add(id);
        }
        ArrayList arrayList = new ArrayList();
        for (News item : news) {
            if (!hashSet.contains(item.getContentId())) {
                arrayList.add(item);
            } else {
                channel.getCid();
                item.getContentId();
            }
        }
        // Writes back only when at least one item was dropped, so ids that match nothing cost no
        // storage write. Example: a 5-item cache with 2 matching ids is saved as a 3-item array.
        if (arrayList.size() != news.length) {
            cacheNews(application, video, channel, (News[]) arrayList.toArray(new News[arrayList.size()]));
        }
    }

    /**
     * Returns {position, y} for article j, each 0 when nothing was saved; the key prefixes match
     * those saveReadPosition writes.
     */
    public static int[] getReadPosition(Context context, long j) {
        int[] result = new int[2];
        String positionKey = androidx.media2.exoplayer.external.ConcatAndCastHelpers.ՠ(j, "position_");
        String yKey = androidx.media2.exoplayer.external.ConcatAndCastHelpers.ՠ(j, "y_");
        // Mode 0 is MODE_PRIVATE, the same file and mode used by saveReadPosition.
        SharedPreferences prefs = context.getSharedPreferences("article_read_position.conf", 0);
        result[0] = prefs.getInt(positionKey, 0);
        result[1] = prefs.getInt(yKey, 0);
        return result;
    }

    /**
     * Builds the shared HTTP client: it sets five durations on the builder, adds five interceptors
     * and hands the builder to a new AppHttpClient passed to TypedCallback.getInstance.
     */
    public static void initNetwork(NewsApplication application) {
        MultiTypeCallback callback = new MultiTypeCallback(application, 3);
        okhttp3.ClientSettings builder = new okhttp3.ClientSettings();
        // Util.checkDuration rejects negative or overflowing values and converts to milliseconds,
        // so the five values are 30 s, 90 s, 10 s, 60 s and 60 s.
        builder.އ = Util.checkDuration("timeout", 30L, TimeUnit.SECONDS);
        builder.ކ = Util.checkDuration("timeout", 90L, TimeUnit.SECONDS);
        builder.ފ = Util.checkDuration("interval", 10L, TimeUnit.SECONDS);
        builder.ވ = Util.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        builder.މ = Util.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        NewsApplication instance = NewsApplication.getInstance();
        // Two ContextInterceptor instances, built with 1 and 0, are both bound to the application
        // and passed to the builder ahead of the header interceptor.
        ContextInterceptor ContextExampleInterceptor = new ContextInterceptor(1);
        ContextExampleInterceptor.context = instance;
        builder.Ϳ(ContextExampleInterceptor);
        NewsApplication instance2 = NewsApplication.getInstance();
        ContextInterceptor ContextExampleInterceptor2 = new ContextInterceptor(0);
        ContextExampleInterceptor2.context = instance2;
        builder.Ϳ(ContextExampleInterceptor2);
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        headerInterceptor.callback = callback;
        builder.Ϳ(headerInterceptor);
        // The two logging interceptors go straight into the builder's list, after the three passed
        // to the builder above.
        ArrayList interceptors = builder.ԫ;
        interceptors.add(new LoggingInterceptor(4));
        interceptors.add(new LoggingInterceptor(1));
        // Runs last, so the client is created only after every setting and interceptor is in
        // place.
        TypedCallback.getInstance(new okhttp3.AppHttpClient(builder));
    }

    /**
     * Returns the news array stored for the channel, or null when none is stored; video picks one
     * of two prefixes, and the key ends with the channel cid.
     */
    public static News[] getCachedNews(Context context, boolean video, Channel channel) {
        StringBuilder sb = android.support.v4.media.TextConcat.މ(video ? "object.video_channel_news" : "object.channel_news");
        sb.append(channel.getCid());
        // The key is built the same way as in cacheNews; if the two differ, reads miss what was
        // saved.
        Object read = ChannelStorage.read(context, News[].class, sb.toString());
        if (read != null) {
            return (News[]) read;
        }
        return null;
    }


    /**
     * Synchronized on the class, so two threads making the first call cannot both create the file
     * and return different ids.
     */
    public static synchronized String getInstallationId(NewsApplication application) {
        File file = new File(application.getFilesDir(), "INSTALLATION_UUID");
        try {
            // The first call writes a random UUID; later calls return the file's content, so the
            // id stays fixed while the file exists.
            if (!file.exists()) {
                String uuid = UUID.randomUUID().toString();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(uuid.getBytes());
                fileOutputStream.close();
                return uuid;
            }
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            // Reads the whole file at once; its length is cast to int and the bytes are decoded
            // with the default charset, the same one used to write them.
            byte[] bArr = new byte[((int) randomAccessFile.length())];
            randomAccessFile.readFully(bArr);
            randomAccessFile.close();
            return new String(bArr);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Moves the first followed channel to the front, then moves the home channel
     * forward until it sits right after the followed channels.
     */
    public static Channel[] getMyChannels(Context context, boolean video) {
        String str = video ? "object.video_my_channels" : "object.my_channels";
        Object read = ChannelStorage.read(context, Channel[].class, str);
        // Returns null when nothing is stored; otherwise it reorders the stored array in place and
        // returns it without saving the new order.
        if (read != null) {
            Channel[] channels = (Channel[]) read;
            int length = channels.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (channels[i].isFollow()) {
                    // Bubbles the first followed channel down to index 0 by adjacent swaps,
                    // shifting each earlier channel one slot right. Example: [A, B, F, H] with F
                    // followed becomes [F, A, B, H].
                    while (i >= 1) {
                        int i2 = i - 1;
                        Channel swapped = channels[i2];
                        channels[i2] = channels[i];
                        channels[i] = swapped;
                        i--;
                    }
                    break;
                } else {
                    i++;
                }
            }
            int length2 = channels.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length2) {
                    break;
                } else if (channels[i3].isHome()) {
                    // Stops at index 0 or at a followed channel just to its left. Continuing the
                    // example with H as the home channel: H swaps past B, then A, giving [F, H, A,
                    // B].
                    while (i3 >= 1 && !channels[i3 - 1].isFollow()) {
                        int i4 = i3 - 1;
                        Channel swapped = channels[i4];
                        channels[i4] = channels[i3];
                        channels[i3] = swapped;
                        i3 = i4;
                    }
                    break;
                } else {
                    i3++;
                }
            }
            return channels;
        }
        return null;
    }

    /**
     * Same storage read as getMyChannels but with no reordering; returns null when nothing is
     * stored.
     */
    public static Channel[] getOtherChannels(Context context, boolean video) {
        String str = video ? "object.video_other_channels" : "object.other_channels";
        Object read = ChannelStorage.read(context, Channel[].class, str);
        if (read != null) {
            return (Channel[]) read;
        }
        return null;
    }

    public static void recordTimestamp(ContextWrapper wrapper) {
        if (lastActionTime > 0) {
            System.currentTimeMillis();
        }
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Stores the array under the same channel key that getCachedNews reads.
     */
    public static void cacheNews(NewsApplication application, boolean video, Channel channel, News[] newsArr) {
        StringBuilder sb = android.support.v4.media.TextConcat.މ(video ? "object.video_channel_news" : "object.channel_news");
        sb.append(channel.getCid());
        ChannelStorage.save(application, sb.toString(), newsArr);
    }

    /**
     * Saves i under the position key and i2 under the y key for article j, stamps the time key
     * with the current time, and keeps a count of stored articles under total.
     */
    public static void saveReadPosition(Context context, long j, int i, int i2) {
        String positionKey = androidx.media2.exoplayer.external.ConcatAndCastHelpers.ՠ(j, "position_");
        String yKey = androidx.media2.exoplayer.external.ConcatAndCastHelpers.ՠ(j, "y_");
        String timeKey = androidx.media2.exoplayer.external.ConcatAndCastHelpers.ՠ(j, "time_");
        SharedPreferences prefs = context.getSharedPreferences("article_read_position.conf", 0);
        int total = prefs.getInt("total", 0);
        // Only a new article raises total; saving again for the same article leaves the count
        // unchanged.
        if (!prefs.contains(positionKey)) {
            total++;
        }
        prefs.edit().putInt(positionKey, i).putInt(yKey, i2).putLong(timeKey, System.currentTimeMillis()).putInt("total", total).apply();
        // Trimming starts only once total exceeds 200, that is, on the 201st distinct article.
        if (total <= 200) {
            return;
        }
        // Over the limit: drop the oldest half of the stored positions.
        SharedPreferences trimPrefs = context.getSharedPreferences("article_read_position.conf", 0);
        int currentTotal = trimPrefs.getInt("total", 0);
        if (currentTotal >= 200) {
            // Half the total, rounded down, is removed: 201 entries gives 100 removals and a new
            // total of 101.
            int i4 = currentTotal / 2;
            Map<String, ?> all = trimPrefs.getAll();
            System.currentTimeMillis();
            LongSparseArray longSparseArray = new LongSparseArray();
            LinkedList linkedList = new LinkedList();
            for (Map.Entry entry : all.entrySet()) {
                String str = (String) entry.getKey();
                // Each time key gives the article id after its first underscore; the id is stored
                // under its timestamp so the sorted times can be mapped back to keys.
                if (str.startsWith("time")) {
                    str = str.substring(str.indexOf("_") + 1, str.length());
                    Long l = (Long) entry.getValue();
                    linkedList.add(l);
                    longSparseArray.put(l, str);
                }
            }
            // Order follows TimestampComparator(2), and entries are removed from the front of that
            // order.
            Collections.sort(linkedList, new TimestampComparator(2));
            linkedList.toString();
            SharedPreferences.Editor edit = trimPrefs.edit();
            Iterator it = linkedList.iterator();
            int i5 = 0;
            while (it.hasNext()) {
                Long newTimeList = (Long) it.next();
                int newTit = i5 + 1;
                // Stops after i4 removals and never removes the last element of the list, so at
                // least one article's keys remain.
                if (newTit > i4 || newTit >= linkedList.size()) {
                    break;
                }
                String str2 = (String) longSparseArray.get(newTimeList);
                // All three keys of an article are removed together, so position, y and time stay
                // paired.
                edit.remove(android.support.v4.media.TextConcat.֏("position_", str2)).remove(android.support.v4.media.TextConcat.֏("y_", str2)).remove(android.support.v4.media.TextConcat.֏("time_", str2));
                i5 = newTit;
            }
            // Total is lowered by i4 and kept at zero or above.
            edit.putInt("total", Math.max(currentTotal - i4, 0));
            edit.apply();
            System.currentTimeMillis();
        }
    }
}
