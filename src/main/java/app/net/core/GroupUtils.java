package app.net.core;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

import okio.ForwardingTimeout;
import okio.Timeout;

/**
 * A shared holder with two uses. As an HTTP/1 exchange it holds the connection's {@link #sink} and
 * {@link #source} (okio BufferedSink and BufferedSource), the {@link #canceler} that aborts the
 * connection on a read failure, and the codec {@link #state}. As the notification group manager
 * ({@link #instance}) it holds the {@link #delegate} that cancels posted notifications; the
 * static helpers count and trim the app's posted notifications of one group.
 */
public final class GroupUtils {
    /**
     * The single notification group manager. It is null until assigned from outside.
     */
    public static GroupUtils instance;

    public Object sink;
    public Object source;
    public Object canceler;
    public int state;
    public Object delegate;

    /**
     * Ends a body's own timeout: the forwarding timeout goes back to none, and the deadline and
     * timeout it had are cleared.
     */
    public static void detachTimeout(GroupUtils exchange, ForwardingTimeout timeout) {
        // Take the old delegate before swapping in NONE, so its deadline and timeout can still be
        // cleared.
        Timeout previous = timeout.delegate();
        timeout.setDelegate(Timeout.NONE);
        previous.clearDeadline();
        previous.clearTimeout();
    }

    /** The app's posted notifications of the group, summaries left out, oldest first. */
    private static List<StatusBarNotification> groupNotices(Context context, String group) {
        List<StatusBarNotification> out = new ArrayList<>();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing service or group gives an empty list: the count is 0 and a trim cancels
        // nothing.
        if (manager == null || group == null) {
            return out;
        }
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            if (group.equals(sbn.getNotification().getGroup())
                    && (sbn.getNotification().flags & android.app.Notification.FLAG_GROUP_SUMMARY) == 0) {
                out.add(sbn);
            }
        }
        // Oldest first, so trimGroup cancels from the front of the list.
        out.sort((a, b) -> Long.compare(a.getPostTime(), b.getPostTime()));
        return out;
    }

    /** How many notifications of the group are showing. */
    public static int countGroupNotices(Context context, String group) {
        return groupNotices(context, group).size();
    }

    /** Cancels the oldest notifications of the group until at most max are left. */
    public static void trimGroup(Context context, int max, String group) {
        List<StatusBarNotification> notices = groupNotices(context, group);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Example: 7 notices with max 5 cancels indices 0 and 1. With max at or above the size
        // nothing is cancelled.
        for (int i = 0; i < notices.size() - max; i++) {
            StatusBarNotification sbn = notices.get(i);
            // Tag and id together identify a posted notification; the same id under another tag is
            // a different notice.
            manager.cancel(sbn.getTag(), sbn.getId());
        }
    }
}
