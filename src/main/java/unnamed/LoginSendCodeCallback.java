package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.BindPhoneActivity;
import com.xb.topnews.views.account.LoginPhoneActivity;
import com.xb.topnews.views.account.TelegramLoginGuideActivity;
import com.xb.topnews.views.account.VerifyPhoneFragment;
import com.xb.usermanager.bean.EmptyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiCallback;
import network.UserCallback;
import app.image.ResponseCallback;
import ui.ToastUtils;

/**
 * Several small roles merged into one class, told apart by {@link #kind} and the constructor used:
 * <ul>
 *   <li>kind 4: the send-code callback of {@link LoginPhoneActivity} (phone prefix and phone);</li>
 *   <li>kind 5: the verify-code handler of {@link VerifyPhoneFragment} (phone and code), reached
 *       through {@code CallbackDispatcher} kind 6;</li>
 *   <li>kind 9: the bind-account callback of {@code UserApi} (outer callback and bind callback);</li>
 *   <li>kind 8: the shared payload encoder ({@code u782_2.Ϳ}), writing a payload as JSON;</li>
 *   <li>kind 19: the VAST reader that collects a response and its wrapper chain in
 *       {@link #buffer};</li>
 *   <li>the app-wide instance ({@link #getInstance()}): copy-command patterns and the pending
 *       reward tasks by key;</li>
 *   <li>a serial task queue ({@link #pendingTasks}, {@link #currentTask}) and a serial request
 *       queue ({@link #requestQueue}, {@link #activeRequest}), both advanced by
 *       {@link #startNext()};</li>
 *   <li>a formatted log message ({@link #message}, {@link #args}, {@link #throwable}).</li>
 * </ul>
 */
public class LoginSendCodeCallback implements ApiCallback<Object>, CodeResultHandler, queue.EventQueue {
    private static final String TAG = "LoginSendCodeCallback";
    /** Deepest wrapper chain the VAST reader follows. */
    private static final int MAX_WRAPPER_DEPTH = 5;
    /**
     * Group 1 is the ad-tag URI without any CDATA wrapper or surrounding whitespace. DOTALL lets
     * the match span lines, and the lazy group stops at the first closing tag.
     */
    private static final Pattern AD_TAG_URI =
            Pattern.compile("<VASTAdTagURI[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*(.*?)\\s*(?:\\]\\]>)?\\s*</VASTAdTagURI>",
                    Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * The declaration is stripped from every response, so an appended wrapper chain never leaves
     * one in the middle of the buffer.
     */
    private static final Pattern XML_DECLARATION = Pattern.compile("<\\?xml[^>]*\\?>");

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile LoginSendCodeCallback sInstance;

    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    // app-wide instance
    public String[] copyPatterns;
    /** Pending reward tasks by key for the instance; the queued tasks for a task queue. */
    public Object pendingTasks;

    // task queue
    public Object currentTask;

    // request queue
    public Object requestQueue = new ArrayDeque<>();
    /**
     * This is null while the request queue is idle; startNext fills it and onFinished clears it.
     */
    public Object activeRequest;

    // VAST reader
    public Object buffer;
    public Object picker;
    public Object result;

    // crash-report metadata: the user's custom keys and the internal keys (KeyValueStores)
    public Object userKeys;
    public Object systemKeys;

    // formatted log message
    public Object message;
    public Object[] args;
    public Object throwable;

    /** The callback roles: 4 (activity, prefix, phone), 5 (fragment, phone, code), 9 (api, cb, bind cb). */
    public LoginSendCodeCallback(Object owner, Object first, Object second, int kind, boolean unused) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    /** The encoder (8) and VAST reader (19) roles. */
    public LoginSendCodeCallback(int kind, boolean unused) {
        this(null, null, null, kind, false);
    }

    /** A formatted log message with the arguments and the cause it was made from. */
    public LoginSendCodeCallback(String message, Object[] args, Throwable throwable) {
        // Negative kinds never match 4, 5 or 9, so onSuccess and onFailure send these roles to the
        // default branch.
        this(null, null, null, -1, false);
        this.message = message;
        this.args = args;
        this.throwable = throwable;
    }

    /** The analytics sink over its event source. */
    public LoginSendCodeCallback(Object source) {
        this(source, null, null, -2, false);
    }

    /** The ad-response holder of an IMA loader: the loader, its context and the cue-point processor. */
    public LoginSendCodeCallback(Object loader, Object context, Object processor) {
        this(loader, context, processor, -3, false);
    }

    /** A serial task queue. */
    public LoginSendCodeCallback() {
        this(null, null, null, -4, false);
        this.pendingTasks = new ArrayDeque<>();
    }

    public static LoginSendCodeCallback getInstance() {
        if (sInstance == null) {
            synchronized (LoginSendCodeCallback.class) {
                if (sInstance == null) {
                    // The map is set before the instance is published, so no thread sees the
                    // instance without it.
                    LoginSendCodeCallback instance = new LoginSendCodeCallback(null, null, null, -5, false);
                    instance.pendingTasks = new HashMap<String, Object>();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * The context is ignored; every caller gets the same instance.
     */
    public static LoginSendCodeCallback getInstance(Context context) {
        return getInstance();
    }

    // ---- queues -----------------------------------------------------------------------------

    /**
     * Starts the next queued task (an AsyncTask on the thread pool, or a Runnable) when the task
     * queue is idle, then the next queued request when the request queue is idle.
     */
    public void startNext() {
        // Only the queue constructor makes pendingTasks an ArrayDeque. The map of the app-wide
        // instance fails this check, so that instance skips the task part.
        if (currentTask == null && pendingTasks instanceof ArrayDeque) {
            Object next = ((ArrayDeque<?>) pendingTasks).poll();
            // The slot is taken before the task runs, so a Runnable that calls onFinished with
            // itself while running frees it again. An empty queue yields null and leaves the slot
            // idle. An object of neither type holds the slot until onFinished is called with it.
            currentTask = next;
            if (next instanceof AsyncTask) {
                ((AsyncTask<Object, ?, ?>) next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (next instanceof Runnable) {
                ((Runnable) next).run();
            }
        }
        if (activeRequest == null && requestQueue instanceof ArrayDeque) {
            Object next = ((ArrayDeque<?>) requestQueue).poll();
            activeRequest = next;
            if (next instanceof Runnable) {
                ((Runnable) next).run();
            }
        }
    }

    /** A task or request of this queue finished: the slot is freed and the next one starts. */
    public void onFinished(Object task) {
        // Tasks are matched by identity. A task held by neither slot frees nothing, but still
        // starts the next ones.
        if (task == currentTask) {
            currentTask = null;
        }
        if (task == activeRequest) {
            activeRequest = null;
        }
        startNext();
    }

    // ---- request callbacks --------------------------------------------------------------------

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 4: {
                LoginPhoneActivity activity = (LoginPhoneActivity) owner;
                if (activity.isFinishing()) {
                    return;
                }
                // The countdown starts only after success; login then needs no second send.
                activity.dismissProgressDialog();
                activity.isSending = true;
                activity.btnSendCode.start();
                return;
            }
            case 5:
                // Any other data type reaches onEmptyResult as null, which this class never reads.
                onEmptyResult(data instanceof EmptyResult ? (EmptyResult) data : null);
                return;
            case 9: {
                ResponseCallback<Object> bindCallback = (ResponseCallback<Object>) second;
                if (bindCallback != null) {
                    bindCallback.onSuccess(data);
                }
                // The account's own answer method: the settings screen hears it as a
                // UserCallback; a bind screen's callback may also be its sign-in callback, whose
                // onSuccess takes the sign-in result.
                if (first instanceof UserCallback) {
                    ((UserCallback) first).onUserSuccess(data);
                } else if (first != null) {
                    ((ApiCallback<Object>) first).onResult(data);
                }
                return;
            }
            default:
                // When the owner is not a ResponseCallback, the result is dropped.
                if (owner instanceof ResponseCallback) {
                    ((ResponseCallback<Object>) owner).onSuccess(data);
                }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        switch (kind) {
            case 4: {
                LoginPhoneActivity activity = (LoginPhoneActivity) owner;
                if (activity.isFinishing()) {
                    return;
                }
                activity.dismissProgressDialog();
                activity.btnSendCode.setEnabled(true);
                activity.allowChangePhoneNumber(true);
                // Code 1004 routes to the Telegram guide instead of a toast, as for binding.
                if (code == 1004) {
                    if (activity.telegramDialog != null) {
                        activity.telegramDialog.dismiss();
                    }
                    // The activity receives the guide's result under request code 3001.
                    String verifyType = VerifyPhoneFragment.VerifyType.LOGIN.paramValue;
                    activity.startActivityForResult(TelegramLoginGuideActivity.createIntent(activity,
                            (String) first, (String) second, verifyType, activity.mProvider), 3001);
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(activity, msg, 0);
                } else {
                    // An empty or null message falls back to the generic connection error.
                    ToastUtils.show(activity, R.string.str_connect_error_text, 0);
                }
                return;
            }
            case 5:
                onFailure2(code, msg);
                return;
            case 9: {
                if (first instanceof UserCallback) {
                    ((UserCallback) first).onUserFailure(code, msg);
                    return;
                }
                ResponseCallback<Object> callback = (ResponseCallback<Object>) first;
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
                return;
            }
            default:
                if (owner instanceof ResponseCallback) {
                    ((ResponseCallback<Object>) owner).onFailure(code, msg);
                }
        }
    }

    /** Kind 5: the code was verified, so the screen moves on to binding the new phone. */
    @Override
    public void onEmptyResult(EmptyResult result) {
        if (kind != 5) {
            return;
        }
        VerifyPhoneFragment fragment = (VerifyPhoneFragment) owner;
        // A detached fragment is left alone, so no dialog or view is touched after it leaves its
        // activity.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissProgressDialog();
        // Only a BindPhoneActivity host moves on; any other host just loses the progress dialog.
        if (fragment.getActivity() instanceof BindPhoneActivity) {
            ((BindPhoneActivity) fragment.getActivity()).showBindPhone((String) first, (String) second);
        }
    }

    @Override
    public void onFailure2(int code, String msg) {
        if (kind != 5) {
            return;
        }
        VerifyPhoneFragment fragment = (VerifyPhoneFragment) owner;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(fragment.getContext(), msg, 0);
        } else {
            ToastUtils.show(fragment.getContext(), R.string.str_connect_error_text, 0);
        }
    }

    /** An SDK request finished; its text goes to the owner callback when there is one. */
    public void onTaskDone(boolean success, Object text, boolean hasReward) {
        if (owner instanceof ResponseCallback) {
            // A failure always reports code -1. A null text stays a null message rather than
            // becoming the string "null".
            if (success) {
                ((ResponseCallback<Object>) owner).onSuccess(text);
            } else {
                ((ResponseCallback<Object>) owner).onFailure(-1, text == null ? null : String.valueOf(text));
            }
        }
    }

    /** The analytics sink: the event goes on to its event source. */
    @Override
    public void logEvent(android.os.Bundle bundle) {
        if (owner instanceof queue.EventQueue) {
            ((queue.EventQueue) owner).logEvent(bundle);
        }
    }

    // ---- kind 8: encoder ----------------------------------------------------------------------

    /** Writes the payload as UTF-8 JSON. */
    public void encode(Object payload, OutputStream stream) throws IOException {
        // UTF-8 is fixed rather than the platform default. The stream is flushed but left open for
        // the caller.
        stream.write(new Gson().toJson(payload).getBytes("UTF-8"));
        stream.flush();
    }

    // ---- kind 19: VAST reader -----------------------------------------------------------------

    /**
     * Reads one VAST response into {@link #buffer} (without its XML declaration) and follows its
     * wrapper's ad-tag URI. Returns 0, 3 when a response can't be read, or 6 when the wrapper
     * chain is deeper than five.
     */
    public int parse(InputStream stream, int depth) {
        // A call at depth five is still read; only the next level returns 6.
        if (depth > MAX_WRAPPER_DEPTH) {
            return 6;
        }
        String xml;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever encoding the declaration names.
            xml = new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            // Text appended by earlier levels stays in the buffer when a later level fails.
            Log.w(TAG, "vast read failed", e);
            return 3;
        }
        if (TextUtils.isEmpty(xml)) {
            return 3;
        }
        // The buffer is created once and then appended to, so one reader accumulates every
        // response it parses, across calls too.
        if (!(buffer instanceof StringBuilder)) {
            buffer = new StringBuilder(500);
        }
        ((StringBuilder) buffer).append(XML_DECLARATION.matcher(xml).replaceAll(""));
        Matcher matcher = AD_TAG_URI.matcher(xml);
        if (!matcher.find()) {
            // Without a wrapper URI the response is inline, and the chain ends with 0.
            return 0;
        }
        String uri = matcher.group(1).trim();
        if (TextUtils.isEmpty(uri)) {
            return 0;
        }
        InputStream next;
        try {
            // A malformed URI throws MalformedURLException, which is an IOException, so it also
            // ends in 3.
            next = new URL(uri).openStream();
        } catch (IOException e) {
            Log.w(TAG, "vast wrapper unreachable: " + uri, e);
            return 3;
        }
        try {
            return parse(next, depth + 1);
        } finally {
            try {
                // Only the wrapper streams opened here are closed; the stream passed in stays open
                // for the caller.
                next.close();
            } catch (IOException ignored) {
            }
        }
    }
}
