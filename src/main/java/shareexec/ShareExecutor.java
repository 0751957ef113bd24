package shareexec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.xb.topnews.share.ShareContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import app.advert.stat.ShareDestination;
import bitmappool.BitmapPoolEntry;
import app.share.ShareDispatcher;
import app.share.ShareListener;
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

    /**
     * Bitmap pool role: the size buckets (BitmapPoolEntry) by size key, and the ends of their
     * most-recently-used list, field the head (newest) and tail the oldest.
     */
    public final SparseArray<Object> map = new SparseArray<>();
    public Object field;
    public Object tail;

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
        // The activity is read once here, so an activity attached later is not seen.
        this.activity = fragment.getActivity();
        this.dispatcher = dispatcher;
    }

    /**
     * Bitmap pool role: adds the value to the end of its size bucket (made if missing) and makes
     * that bucket the most recently used.
     */
    public synchronized void put(int key, Object value) {
        BitmapPoolEntry bucket = (BitmapPoolEntry) map.get(key);
        if (bucket == null) {
            bucket = new BitmapPoolEntry(null, key, new LinkedList<>(), null);
            map.put(key, bucket);
        }
        // The value is appended even when the bucket is already the head; only the relinking below
        // is skipped.
        bucket.videoTitleMap.addLast(value);
        // Already the newest bucket, so the list order stays as it is.
        if (field == bucket) {
            return;
        }
        // Unlinking first keeps a bucket from appearing twice in the list. A new bucket has no
        // links, so this does nothing to it.
        detachNode(bucket);
        BitmapPoolEntry head = (BitmapPoolEntry) field;
        // Empty list: the bucket becomes both head and tail.
        if (head == null) {
            field = bucket;
            tail = bucket;
            return;
        }
        // subscribe links toward older buckets and prev toward newer ones. The old head now sits
        // behind this bucket.
        bucket.subscribe = head;
        head.prev = bucket;
        field = bucket;
    }

    /**
     * Bitmap pool role: unlinks the bucket from the most-recently-used list, moving the head or
     * tail past it when it is one of them.
     */
    public synchronized void detachNode(BitmapPoolEntry bucket) {
        // Example: for A (head), B, C (tail), detaching B links A to C, and A and C stay head and
        // tail.
        BitmapPoolEntry prev = bucket.prev;
        BitmapPoolEntry next = bucket.subscribe;
        if (prev != null) {
            prev.subscribe = next;
        }
        if (next != null) {
            next.prev = prev;
        }
        bucket.prev = null;
        bucket.subscribe = null;
        // Head and tail move only after the neighbours are relinked. Detaching the only bucket
        // leaves both null.
        if (bucket == field) {
            field = next;
        }
        if (bucket == tail) {
            tail = prev;
        }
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
        // The weak reference yields null once the web view is gone, and no answer is sent then.
        // The event goes into the script through its toString().
        Object view = viewRef != null ? viewRef.get() : null;
        if (view instanceof android.webkit.WebView && callback != null) {
            ((android.webkit.WebView) view).loadUrl("javascript:" + callback + "(" + event + ")");
        }
    }

    /**
     * Bridge call: answers the page's callback with the event.
     */
    public void execute(jsbridge.ClickEvent event) {
        Object view = viewRef != null ? viewRef.get() : null;
        if (view instanceof android.webkit.WebView && callback != null) {
            ((android.webkit.WebView) view).loadUrl("javascript:" + callback + "(" + event + ")");
        }
    }

    /**
     * Shares the content to the destination.
     */
    public void execute(ShareDestination destination, ShareContent content) {
        // The dispatcher gets the current activity before each share. Any dispatcher used here
        // must also be a ShareDispatcher, or the cast throws.
        if (dispatcher instanceof FacebookShareCallbackManager) {
            ((FacebookShareCallbackManager) dispatcher).activity = activity;
        }
        ((ShareDispatcher) dispatcher).share(0, destination, content);
    }

    public void share(ShareDestination destination, ShareContent content) {
        execute(destination, content);
    }

    /**
     * Shares the image (with the content's text): the dispatcher's listener hears it started and
     * that its outcome is unknown, as the share sheet does not tell.
     */
    public void execute(ShareContent content, Uri image) {
        // Only a FacebookShareCallbackManager dispatcher supplies a listener; with any other
        // dispatcher no one is told.
        ShareListener listener = dispatcher instanceof FacebookShareCallbackManager
                ? ((FacebookShareCallbackManager) dispatcher).listener : null;
        if (listener != null) {
            listener.onStart(content);
        }
        share(content, new Uri[]{image});
        if (listener != null) {
            // Reported as unknown as soon as the chooser is started, because startActivity returns
            // no outcome.
            listener.onUnknown(ShareDestination.FACEBOOK, content);
        }
    }

    /**
     * Shares the images (with the content's text) through the system share sheet.
     */
    public void share(ShareContent content, Uri[] images) {
        // Two or more images need ACTION_SEND_MULTIPLE with a list extra, and one image goes as a
        // single stream. An empty array sends no stream at all.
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
        // Lets the receiving app read the content uris passed as streams.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // activity must be non-null here. From the fragment constructor it is getActivity(), which
        // is null when the fragment is detached.
        activity.startActivity(Intent.createChooser(send, null));
    }
}
