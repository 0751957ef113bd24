package shareexec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.xb.topnews.share.ShareContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.advert.stat.ShareDestination;
import app.share.ShareDispatcher;
import sharebase.FacebookShareCallbackManager;

/**
 * Shares content from an activity (or a fragment's activity) through a dispatcher. It also
 * carries a web page's bridge call (the page's view, url and callback) when built with a kind.
 */
public class ShareExecutor {
    public final int kind;

    public Activity activity;
    public Fragment fragment;
    /** Shares the content (a FacebookShareCallbackManager). */
    public Object dispatcher;

    /** Bridge call: the page's web view, its url and the JS callback to answer. */
    public WeakReference<?> viewRef;
    public Object url;
    public Object callback;

    /** Request role: the url builder and headers of an offer request. */
    public Object urlBuilder;
    public Object headers;

    /** Click role: the tracking urls to call on a click. */
    public Object trackingUrls;

    /** Dialog role: the dialogs shown and what starts a location request. */
    public Object dialogRef;
    public Object alertDialog;
    public Object guideDialog;
    public Object locationLauncher;

    public ShareExecutor(int kind) {
        this.kind = kind;
    }

    public ShareExecutor() {
        this(0);
    }

    public ShareExecutor(Activity activity, Object dispatcher) {
        this.kind = 1;
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    public ShareExecutor(Fragment fragment, Object dispatcher) {
        this.kind = 1;
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.dispatcher = dispatcher;
    }

    /** A value carried for its owner (e.g. a config read through get()). */
    public Object value;

    public Object get() {
        return value;
    }

    /**
     * Bridge call: answers the page's callback with the failure event.
     */
    public void fail(Object event) {
        Object view = viewRef != null ? viewRef.get() : null;
        if (view instanceof android.webkit.WebView && callback != null) {
            ((android.webkit.WebView) view).loadUrl("javascript:" + callback + "(" + event + ")");
        }
    }

    /**
     * Shares the content to the destination.
     */
    public void execute(ShareDestination destination, ShareContent content) {
        if (dispatcher instanceof FacebookShareCallbackManager) {
            ((FacebookShareCallbackManager) dispatcher).activity = activity;
        }
        ((ShareDispatcher) dispatcher).share(0, destination, content);
    }

    public void share(ShareDestination destination, ShareContent content) {
        execute(destination, content);
    }

    /**
     * Shares the images (with the content's text) through the system share sheet.
     */
    public void share(ShareContent content, Uri[] images) {
        Intent send = new Intent(images.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        send.setType("image/*");
        if (images.length > 1) {
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(images)));
        } else if (images.length == 1) {
            send.putExtra(Intent.EXTRA_STREAM, images[0]);
        }
        if (content != null && content.description != null) {
            send.putExtra(Intent.EXTRA_TEXT, content.description);
        }
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
