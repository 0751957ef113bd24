package app.net.core;

import android.graphics.Bitmap;

import com.xb.topnews.net.bean.NoticMsg;

/**
 * A posted notification kept in memory: its id, message, large icon and the time it was posted.
 * The icon is not written when the entry is persisted.
 */
public final class NoticeEntry {
    public int id;
    public NoticMsg msg;
    /**
     * transient makes Gson skip the bitmap when the entry is serialised.
     */
    public transient Bitmap bitmap;
    public long time;
}
