package app.net.core;

import android.content.Context;

import com.calvedor.app.NewsApplication;
import com.facebook.imagepipeline.producers.ErrorRetryClickListener;
import com.xb.topnews.net.bean.NoticMsg;

/**
 * Shows push messages as notifications, through one shared notifier.
 */
public final class PushSender {
    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static PushSender instance;
    public final NoticeNotifier notifier;

    private PushSender(Context context) {
        notifier = new NoticeNotifier();
        // The application context lets the long-lived notifier avoid holding an activity.
        notifier.context = context.getApplicationContext();
        notifier.pipeline = new ErrorRetryClickListener();
    }

    public static synchronized PushSender getInstance() {
        if (instance == null) {
            // The first call builds the notifier from the application instance.
            instance = new PushSender(NewsApplication.getInstance());
        }
        return instance;
    }

    /** Posts the message, after loading its picture when it has one. */
    public void send(NoticMsg msg) {
        // A null message is ignored.
        if (msg != null) {
            notifier.loadPictureAndNotify(msg, null);
        }
    }
}
