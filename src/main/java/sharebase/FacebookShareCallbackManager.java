/*
 * Runs shares from the stored activity and reports start, then success, cancel, failure or
 * unknown, to a ShareListener. share picks the listener, fails at once without an activity, and
 * then either hands FACEBOOK and MESSENGER to a dialog or fires an ACTION_SEND intent. A dialog
 * share records its destination and content through onShareRequested and onShareResult, so
 * onActivityResult can match a result under REQUEST_CODE and clear that record; cancel and release
 * drop the record too. The infos map is separate state, touched here only by removeRequest and
 * unregister.
 */
package sharebase;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.xb.topnews.share.ShareContent;

import app.advert.stat.ShareDestination;
import app.share.ShareDispatcher;
import app.share.ShareListener;

/**
 * Shares content to a destination and reports the outcome to the listener. Facebook and
 * Messenger go through their share dialogs (which answer through onActivityResult); the other
 * destinations open the system share sheet, limited to the destination's app when it has one.
 */
public class FacebookShareCallbackManager implements ShareDispatcher {
    /** The share request code of the Facebook dialogs. */
    public static final int REQUEST_CODE = 0xface;

    public final int type;

    /** Hears the outcome of each share (listener, or else shareCallback or callback if set). */
    public ShareListener listener;
    /**
     * Fallbacks that share reads only while listener is null, and only when they implement
     * ShareListener.
     */
    public Object shareCallback;
    public Object callback;

    /** Interstitial role: the info of each ad by ad, and where ad events are forwarded. */
    public final java.util.HashMap<Object, Object> infos = new java.util.HashMap<>();
    public Object forwarder;

    /** The activity shares start from. */
    public Activity activity;

    /** The destination and content of the share whose screen has not answered yet. */
    public ShareDestination destination;
    /**
     * Set together with destination by onShareResult and cleared together by onActivityResult and
     * cancel; onActivityResult ignores any result while destination is null.
     */
    public ShareContent shareContent;

    public FacebookShareCallbackManager(int type) {
        this.type = type;
    }

    /**
     * A null here lets the next share fall back to shareCallback or callback again.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * The app that shares to the destination, or null for the system share sheet.
     */
    private static String packageOf(ShareDestination destination) {
        // Any destination not listed gets null, so share opens a chooser instead of pinning the
        // intent to one app.
        switch (destination) {
            case WHATSAPP: return "com.whatsapp";
            case LINE: return "jp.naver.line.android";
            case VIBER: return "com.viber.voip";
            case ZALO: return "com.zing.zalo";
            case INSTAGRAM: return "com.instagram.android";
            case KAKAOTALK: return "com.kakao.talk";
            case YOUTUBE: return "com.google.android.youtube";
            default: return null;
        }
    }

    /**
     * The text shared: the content's text parts that are set, one per line.
     */
    private static String text(ShareContent content) {
        StringBuilder sb = new StringBuilder();
        // Order is description, summary, title, and a part already found anywhere in the text so
        // far is skipped. Example: description "A b", empty summary, title "b" gives just "A b",
        // because "b" occurs inside it. Empty content gives "".
        for (String part : new String[]{content.description, content.summary, content.title}) {
            if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                // The newline goes only between parts, never before the first.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The first link among the content's text parts, or null.
     */
    private static String link(ShareContent content) {
        for (String part : new String[]{content.title, content.description, content.summary, content.extra}) {
            if (part != null && (part.startsWith("http://") || part.startsWith("https://"))) {
                return part;
            }
        }
        return null;
    }

    /**
     * Forgets the ad info kept for the request id.
     */
    public void removeRequest(String requestId) {
        // Removing a key that is absent leaves the map unchanged.
        infos.remove(requestId);
    }

    /**
     * Stops reporting to the callback registered under the id.
     */
    public void unregister(String id) {
        infos.remove(id);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Gives the same answer as onActivityResult: true only when the result was consumed as a
        // pending dialog share.
        return onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void share(int channel, ShareDestination destination, ShareContent content) {
        // The fallback is stored into listener, so later shares keep it even if shareCallback or
        // callback change afterwards.
        if (listener == null) {
            if (shareCallback instanceof ShareListener) {
                listener = (ShareListener) shareCallback;
            } else if (callback instanceof ShareListener) {
                listener = (ShareListener) callback;
            }
        }
        Activity activity = this.activity;
        // onStart comes before any check, so a share that fails at once still reports start and
        // then fail.
        if (listener != null) {
            listener.onStart(content);
        }
        if (activity == null) {
            fail(destination, content);
            return;
        }
        // These two finish later, through the dialog callback or onActivityResult; every other
        // destination finishes in this method.
        if (destination == ShareDestination.FACEBOOK || destination == ShareDestination.MESSENGER) {
            shareWithDialog(activity, destination, content);
            return;
        }
        // The intent carries only the joined text; no separate link or image is attached.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text(content));
        String pkg = packageOf(destination);
        if (pkg != null) {
            // A missing app is reported as failure before startActivity is tried.
            if (!isInstalled(activity, pkg)) {
                fail(destination, content);
                return;
            }
            send.setPackage(pkg);
        }
        try {
            // A pinned intent starts directly, while an unpinned one is wrapped in a chooser with
            // no title.
            activity.startActivity(pkg != null ? send : Intent.createChooser(send, null));
            // The other app does not say whether the share was completed.
            if (listener != null) {
                listener.onUnknown(destination, content);
            }
        } catch (RuntimeException e) {
            fail(destination, content);
        }
    }

    private void shareWithDialog(Activity activity, ShareDestination destination, ShareContent content) {
        // The share is recorded before the dialog opens, so the pending destination and content
        // exist when a result comes back.
        onShareRequested(REQUEST_CODE, destination, content);
        // Both dialogs use REQUEST_CODE, which is the only code onActivityResult accepts.
        com.facebook.internal.FacebookDialogBase dialog = destination == ShareDestination.FACEBOOK
                ? new fbsharedialog.FacebookShareDialog(activity, REQUEST_CODE)
                : new fbsharedialog.MessengerShareDialog(activity, REQUEST_CODE);
        // listener is read when an outcome arrives, not now, so a release before then silences the
        // report.
        dialog.registerCallback(null, new FacebookCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (listener != null) {
                    listener.onSuccess(destination, content);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(destination, content);
                }
            }

            @Override
            public void onError(FacebookException error) {
                fail(destination, content);
            }
        });
        // The link is set only when link finds one, while the quote is always the joined text,
        // which may be empty.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        String link = link(content);
        if (link != null) {
            builder.setContentUrl(Uri.parse(link));
        }
        builder.setQuote(text(content));
        ShareLinkContent linkContent = builder.build();
        // If the dialog cannot show this content, errorCode is set to 1002 on the content before
        // onFail, so the listener can read it.
        if (dialog.canShow(linkContent)) {
            dialog.show(linkContent);
        } else {
            content.errorCode = 1002;
            fail(destination, content);
        }
    }

    private void fail(ShareDestination destination, ShareContent content) {
        // Every failure path ends here, and without a listener it does nothing.
        if (listener != null) {
            listener.onFail(destination, content);
        }
    }

    private static boolean isInstalled(Activity activity, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is read as false; flags 0 asks for no extra info.
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A share screen returned: an unanswered Facebook share counts as cancelled.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves results under other codes, or arriving with nothing pending, for
        // other handlers.
        if (requestCode != REQUEST_CODE || this.destination == null) {
            return false;
        }
        ShareDestination destination = this.destination;
        ShareContent content = this.shareContent;
        // The record is cleared before the listener runs, so a second result for the same share
        // returns false, and a new share started from the listener keeps its own record.
        this.destination = null;
        this.shareContent = null;
        if (listener != null) {
            // Only RESULT_OK counts as success; RESULT_CANCELED or any other code is reported as
            // cancel, whatever data holds.
            if (resultCode == Activity.RESULT_OK) {
                listener.onSuccess(destination, content);
            } else {
                listener.onCancel(destination, content);
            }
        }
        return true;
    }

    /**
     * The share sheet closed without a share.
     */
    public void cancel() {
        // The listener is not told, and a later result under REQUEST_CODE now returns false.
        destination = null;
        shareContent = null;
    }

    /**
     * A share opens a screen that answers under requestCode: the share is kept until then (a
     * subclass also registers its host for that answer).
     */
    public void onShareRequested(int requestCode, ShareDestination destination, ShareContent content) {
        // An override must still reach onShareResult, or onActivityResult will find nothing
        // pending.
        onShareResult(requestCode, destination, content);
    }

    /**
     * The share waits for the answer under requestCode: it is kept so the answer can be matched.
     */
    public void onShareResult(int requestCode, ShareDestination destination, ShareContent content) {
        // A second share before the first answers overwrites the record, so only the latest share
        // is matched.
        this.destination = destination;
        this.shareContent = content;
    }

    /**
     * The screen is going: nothing more is reported.
     */
    public void release() {
        // listener is cleared first, so callbacks still in flight, such as a dialog's, report
        // nothing; cancel then drops the pending share.
        listener = null;
        activity = null;
        cancel();
    }
}
