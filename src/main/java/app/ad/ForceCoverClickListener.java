package app.ad;

import app.callback2.AyetLaunchRunnable;
import app.callback2.MultiCallback;
import app.image.ResponseCallback;

/**
 * One class for several small roles, picked by the constructor:
 * <ul>
 * <li>{@code new ForceCoverClickListener(int)} and {@link #DEFAULT}: the settings of an offer-wall
 * session (app id, user id, uid and the secret the request urls are signed with);</li>
 * <li>{@code new ForceCoverClickListener(event, hasUserId)}: the callback of the deferred deep
 * link report;</li>
 * <li>{@code new ForceCoverClickListener(multiCallback, mode)}: the step the Ayet offer wall runs
 * on the main thread once its SDK answered (mode 0 opens the wall, other modes only hide the
 * loading dialog), done by {@link AyetLaunchRunnable}.</li>
 * </ul>
 */
public class ForceCoverClickListener implements Runnable, ResponseCallback<Object> {

    /**
     * Kind 0 with no owner; appId, userId, uid and secretKey stay null until set.
     */
    public static final ForceCoverClickListener DEFAULT = new ForceCoverClickListener(0);

    public final int kind;
    public final Object owner;

    public String appId;
    public String userId;
    public String uid;
    public String secretKey;

    public ForceCoverClickListener(int kind) {
        this.kind = kind;
        this.owner = null;
    }

    public ForceCoverClickListener(Object event, boolean hasUserId) {
        // Kind -1 marks the deep link report role; hasUserId is not kept.
        this.kind = -1;
        this.owner = event;
    }

    public ForceCoverClickListener(MultiCallback holder, int mode) {
        this.kind = mode;
        // The mode is kept in kind and handed to AyetLaunchRunnable by run.
        this.owner = holder;
    }

    @Override
    public void run() {
        // Does nothing unless built with a MultiCallback, so the settings and report roles never
        // launch anything.
        if (owner instanceof MultiCallback) {
            new AyetLaunchRunnable((MultiCallback) owner, kind).run();
        }
    }

    /** The deep link report was taken; the event stays marked as reported. */
    @Override
    public void onSuccess(Object result) {
    }
}
