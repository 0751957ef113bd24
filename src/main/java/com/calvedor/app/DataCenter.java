package com.calvedor.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of articles, comments and users that a screen changed (liked, collected,
 * deleted, edited), keyed by id, so that lists shown elsewhere can pick up the change. A sub-page
 * hands a copy back in its result ("extra.data_center"), which BaseActivity merges with update.
 * The several names of each map are one and the same map.
 */
public final class DataCenter implements Parcelable {
    /**
     * Only creation is under the class lock; the maps themselves take no lock.
     */
    private static DataCenter sInstance;

    public final HashMap<Long, News> changedNewses;
    public final HashMap<Long, Comment> changedComments;
    public final HashMap<Long, User> changedUsers;

    /**
     * These are other names for the three maps above, so writing through any of them changes the
     * shared map.
     */
    public final HashMap<Long, News> changedNews;
    public final HashMap<Long, News> cachedNews;
    public final HashMap<Long, News> entries;
    public final HashMap<Long, Comment> items;
    public final HashMap<Long, User> records;

    public DataCenter() {
        changedNewses = new HashMap<>();
        changedComments = new HashMap<>();
        changedUsers = new HashMap<>();
        changedNews = changedNewses;
        cachedNews = changedNewses;
        entries = changedNewses;
        items = changedComments;
        records = changedUsers;
    }

    /**
     * Created lazily on first use and kept for the life of the process.
     */
    public static synchronized DataCenter getInstance() {
        if (sInstance == null) {
            sInstance = new DataCenter();
        }
        return sInstance;
    }

    /** Merges the changes that another screen (process) recorded. */
    public void update(DataCenter other) {
        // A null result from a sub-page adds nothing, and merging into itself would change
        // nothing.
        if (other == null || other == this) {
            return;
        }
        // For the same id the other's value replaces this one, so the later change wins.
        changedNewses.putAll(other.changedNewses);
        changedComments.putAll(other.changedComments);
        changedUsers.putAll(other.changedUsers);
    }

    public void cacheNews(News news) {
        if (news != null) {
            // Keyed by content id, so a later copy of the same article replaces the earlier one.
            changedNewses.put(news.getContentId(), news);
        }
    }

    public void setCurrentNews(News news) {
        cacheNews(news);
    }

    public void saveComment(Comment comment) {
        if (comment != null) {
            changedComments.put(comment.getId(), comment);
        }
    }

    public void cacheComment(Comment comment) {
        saveComment(comment);
    }

    public News getNews(long contentId) {
        return changedNewses.get(contentId);
    }

    public News getNewsById(long contentId) {
        return getNews(contentId);
    }

    public News getChangedArticle(long contentId) {
        return getNews(contentId);
    }

    public News getArticle(long contentId) {
        return getNews(contentId);
    }

    public News findNews(long contentId) {
        return getNews(contentId);
    }

    public Comment getComment(long id) {
        return changedComments.get(id);
    }

    public Comment getChangedComment(long id) {
        return getComment(id);
    }

    public Comment findComment(long id) {
        return getComment(id);
    }

    public User getUser(long id) {
        return changedUsers.get(id);
    }

    public User getUserById(long id) {
        return getUser(id);
    }

    public User getChangedUser(long id) {
        return getUser(id);
    }

    public User findUser(long id) {
        return getUser(id);
    }

    /** True when one of the changed articles was deleted. */
    public boolean hasDeleted() {
        for (News news : changedNewses.values()) {
            // Null values are skipped.
            if (news != null && news.isDeleted()) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldRemoveDeleted() {
        return hasDeleted();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is articles, comments, users, each as a count followed by id and value
        // pairs. The reading constructor must read in exactly this order.
        dest.writeInt(changedNewses.size());
        for (Map.Entry<Long, News> e : changedNewses.entrySet()) {
            dest.writeLong(e.getKey());
            dest.writeParcelable(e.getValue(), flags);
        }
        dest.writeInt(changedComments.size());
        for (Map.Entry<Long, Comment> e : changedComments.entrySet()) {
            dest.writeLong(e.getKey());
            dest.writeParcelable(e.getValue(), flags);
        }
        dest.writeInt(changedUsers.size());
        for (Map.Entry<Long, User> e : changedUsers.entrySet()) {
            dest.writeLong(e.getKey());
            dest.writeParcelable(e.getValue(), flags);
        }
    }

    private DataCenter(Parcel in) {
        // this() runs first, so the maps and their other names exist before they are filled.
        this();
        // The app's own class loader, so the article, comment and user classes can be found when
        // read back.
        ClassLoader cl = DataCenter.class.getClassLoader();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            long key = in.readLong();
            changedNewses.put(key, (News) in.readParcelable(cl));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            long key = in.readLong();
            changedComments.put(key, (Comment) in.readParcelable(cl));
        }
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            long key = in.readLong();
            changedUsers.put(key, (User) in.readParcelable(cl));
        }
    }

    /**
     * Required by Parcelable, so the copy carried in a result intent can be rebuilt.
     */
    public static final Creator<DataCenter> CREATOR = new Creator<DataCenter>() {
        @Override
        public DataCenter createFromParcel(Parcel source) {
            return new DataCenter(source);
        }

        @Override
        public DataCenter[] newArray(int size) {
            return new DataCenter[size];
        }
    };
}
