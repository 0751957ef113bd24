/*
 * Implements many callback interfaces in one final class. kind picks the behaviour of toString and
 * createIntent, and most other methods are empty or return fixed values. The main logic is a text
 * decoder: decode reads characters from a DecodeState, maps each to a 6-bit value, and lets
 * packQuad turn every four values into three output characters. A tail step then either flushes
 * the leftover values or defers them. Alongside it sit a UTF-8 line reader, a web or news intent
 * builder, a native-library retry hook and a popup window-params adjuster.
 */
package app.image3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.facebook.soloader.SoLoaderLinkError;
import com.facebook.soloader.NativeLibSource;
import com.facebook.soloader.ExclusiveFileLock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.net.bean.EmptyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

import razerdp.basepopup.PopupSettings;
import razerdp.basepopup.PopupParamsAdjuster;

import app.http.StatusBarUtils;

import app.image.ResponseCallback;

import app.ad.NativeAdMarker;

import net.norbevik.ResponseParser;

import app.media.CommentLoadHelper;

import app.common.UrlUtils;

import app.browser.CustomTabsController;

import dialog.DismissDialogListener;

import ui.ToastUtils;

import unnamed.DataHandler;

import functional.Action;

import callback.ResultListener;

import share.ShareCallback;

import codec.ByteDecoder;
import codec.DecodeState;

import action.ResultAction;

import app.log.Logger;

import options.Options;

/**
 * 多用途实现，部分成员的行为取决于 {@code kind}
 */
public final class EmptyAction implements DataHandler, NativeAdMarker, PopupParamsAdjuster, ResponseParser, DismissDialogListener,
        ResultListener, Continuation, CommentLoadHelper, ShareCallback, Action, ByteDecoder, ResultAction,
        ResponseCallback {
    public static EmptyAction sInstance;
    public static EmptyAction sFallback;
    /**
     * Chosen per instance. 6 and 17 change createIntent and toString; the Options and player
     * constructors fix it at 8 and 22.
     */
    public final int kind;
    /**
     * Null unless the player constructor was used.
     */
    public ad.mediation.ImaAdPlayer player;

    public EmptyAction(int kind) {
        this.kind = kind;
    }

    public EmptyAction(Options options) {
        // options is not stored; only kind 8 is recorded.
        this.kind = 8;
    }

    /** The IMA request's content progress source: the player whose content the ads run in. */
    public EmptyAction(ad.mediation.ImaAdPlayer player) {
        this.kind = 22;
        this.player = player;
    }

    /**
     * 将最多 4 个 6 位值打包为最多 3 个字符
     */
    public static String packQuad(StringBuilder quadBuffer) {
        // Example: values 1,2,3,4 give 1<<18 + 2<<12 + 3<<6 + 4 = 270532, which splits into octets
        // 4, 32 and 196. Missing slots count as 0, and a buffer of length L emits min(L,3)
        // characters. Every value must be below 64, or its high bits spill into the neighbouring
        // slot. Only the first four chars are read.
        int length = quadBuffer.length();
        // An empty buffer has no first value to shift, so it is rejected outright.
        if (length == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        int value = (quadBuffer.charAt(0) << 18) + ((length >= 2 ? quadBuffer.charAt(1) : 0) << 12)
                + ((length >= 3 ? quadBuffer.charAt(2) : 0) << 6) + (length >= 4 ? quadBuffer.charAt(3) : 0);
        char octet0 = (char) (value >> 16 & 255);
        char octet1 = (char) (value >> 8 & 255);
        char octet2 = (char) (value & 255);
        StringBuilder packed = new StringBuilder(3);
        packed.append(octet0);
        if (length >= 2) {
            packed.append(octet1);
        }
        if (length >= 3) {
            packed.append(octet2);
        }
        return packed.toString();
    }

    @Override
    public Object then(Task task) {
        // Returns null whether or not the task succeeded, so a failed task does not make this
        // continuation throw.
        if (!task.isSuccessful()) {
            task.getException();
        }

        return null;
    }

    @Override
    public Object newContainer() {
        // Each call returns a fresh LinkedList, unlike the ArrayList handed out by
        // AppBridgeHandler.newContainer.
        return new LinkedList<>();
    }

    @Override
    public String toString() {
        // Kind 17 reports "EmptyAction"; other kinds use Object's default form.
        switch (this.kind) {
            case 17:
                return "EmptyAction";
            default:
                return super.toString();
        }
    }

    @Override
    public void onError(int i, String s) {
        // Same rule as AppBridgeHandler.onError: a non-empty message is shown verbatim, otherwise
        // the generic failure string.
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showMessage(NewsApplication.getInstance(), s);
        } else {
            ToastUtils.showError(NewsApplication.getInstance(), R.string.news_report_failed);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Throws ClassCastException for any non-null result that is not an EmptyResult; otherwise
        // shows a fixed success toast.
        EmptyResult resp = (EmptyResult) result;
        ToastUtils.showSuccess(NewsApplication.getInstance(), R.string.news_report_success);
    }

    /** A result heard as a ResultListener is reported as onSuccess reports it. */
    @Override
    public void onResult(Object result) {
        onSuccess(result);
    }

    @Override
    public void onTaskDone(boolean ok, Object result, boolean unused) {

    }

    @Override
    public void run() {

    }

    @Override
    public Object get() {
        // Always TRUE, the opposite of AppBridgeHandler.get.
        return Boolean.TRUE;
    }

    @Override
    public void Ԭ(ViewGroup.LayoutParams params, PopupSettings helper) {
        // Unlike AppBridgeHandler.Ԭ, no window flags are ORed in. On R and later the window
        // instead stops fitting status-bar and navigation-bar insets.
        if (params instanceof WindowManager.LayoutParams) {
            if (helper != null) {
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) params;
                int currentapiVersion = Build.VERSION.SDK_INT;
                if (currentapiVersion >= Build.VERSION_CODES.P) {
                    // android 9.0 起沿用宿主 Activity 窗口的刘海屏模式
                    Activity context = helper.ՠ.getContext();
                    if (context != null) {
                        androidx.webkit.internal.DisplayCutoutHelper.ކ(p,
                                context.getWindow().getAttributes().layoutInDisplayCutoutMode);
                    }
                }

                // Read before the cutout step so the original fit-insets types form the base of
                // the mask below. Below R this is 0 and is never written back.
                int fitInsetsType = currentapiVersion >= Build.VERSION_CODES.R ? p.getFitInsetsTypes() : 0;

                if (helper.Ԭ()) {
                    Logger.debug("applyHelper  >>>  覆盖状态栏");

                    if (currentapiVersion >= Build.VERSION_CODES.P) {
                        int gravity = helper.ԩ();
                        if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                            com.google.android.gms.internal.firebase_auth_api.DisplayCutoutHelper.ԫ(p);
                        }
                    }
                }

                //设置不适配状态栏与导航栏
                if (currentapiVersion >= Build.VERSION_CODES.R) {
                    // Clears only the status and navigation bar bits and keeps the rest. E.g. a
                    // window fitting status bars, navigation bars and IME ends up fitting only
                    // IME.
                    p.setFitInsetsTypes(fitInsetsType
                            & ~WindowInsets.Type.statusBars()
                            & ~WindowInsets.Type.navigationBars()
                    );
                }

            }
        }
    }

    @Override
    public String parse(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder dataBuilder = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                dataBuilder.append(line);
            }
            return dataBuilder.toString();

        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    @Override
    public boolean handleNoBaseApk(UnsatisfiedLinkError unsatisfiedLinkError, NativeLibSource[] unpackers) {
        // A library name is taken only from a SoLoaderLinkError; any other link error gives null.
        String soToLoad = unsatisfiedLinkError instanceof SoLoaderLinkError ? ((SoLoaderLinkError) unsatisfiedLinkError).ՠ : null;
        if (soToLoad != null) {
            ", retrying for specific library ".concat(soToLoad);
        }
        for (NativeLibSource unpacker :
                unpackers) {
            if (unpacker instanceof com.facebook.soloader.UnpackingLibSource) {
                com.facebook.soloader.DirectoryLibSource dsoUnpacker = (com.facebook.soloader.UnpackingLibSource) unpacker;
                unpacker.Ԩ();
                File soDirectory = dsoUnpacker.Ϳ;
                File dsoUnpackLockFile = new File(soDirectory, "dso_lock");
                try {
                    (ExclusiveFileLock.Ԫ(soDirectory, dsoUnpackLockFile)).close();
                } catch (Exception exception) {
                }


            }
        }

        return true;
    }

    @Override
    public void decode(DecodeState decodeState) {
        // quadBuffer collects 6-bit values, and decoded characters are appended in place to
        // decodeState.output.
        StringBuilder quadBuffer = new StringBuilder();
        String sourceText = decodeState.input;
        StringBuilder plainText = decodeState.output;
        int c;
        while (decodeState.hasMore()) {
            c = decodeState.readChar();
            // Characters 32..63 keep their code as the value, and 64..94 become 0..30; e.g. 'A'
            // (65) gives 1 and ' ' (32) gives 32. Anything else goes to throwIllegalCharacter, and
            // the throw null after it ends the branch even if that call returns.
            if (c >= 32 && c <= 63) {
                quadBuffer.append((char) c);
            } else {
                if (c < 64 || c > 94) {
                    StatusBarUtils.throwIllegalCharacter((char) c);
                    throw null;
                }
                quadBuffer.append((char) (c - 64));
            }
            // position advances only after a character is accepted, so an illegal character leaves
            // position on that character.
            decodeState.position++;
            if (quadBuffer.length() < 4) {
                continue;
            }
            // Every full group of four values becomes three characters and is removed, so
            // quadBuffer holds 0 to 3 values when the loop ends.
            plainText.append(packQuad(quadBuffer));
            quadBuffer.delete(0, 4);
            // The loop keeps going only while getLineBreakScore over the next 4 characters returns
            // 4. Any other result resets mark and ends the loop with an empty buffer.
            if (StatusBarUtils.getLineBreakScore(sourceText, decodeState.position, 4) != 4) {
                decodeState.mark = 0;
                break;
            }
        }
        // Value 31, which no input character maps to, is appended as filler so the tail always has
        // at least one entry. count - 1 is the number of real leftover values.
        quadBuffer.append('\u001f');
        try {
            int count = quadBuffer.length();
            if (count == 0) {
                return;
            }

            // count 1 means no real leftovers. The window is set to the output length and widened
            // by one when the remaining source exceeds the space left. The method returns early
            // when that space is at most 2 and the rest fits; otherwise it goes on to pack the
            // lone filler.
            if (count == 1) {
                decodeState.setWindow(plainText.length());
                int available = decodeState.window.limit - plainText.length();
                int remaining = sourceText.length() - decodeState.start - decodeState.position;
                if (remaining > available) {
                    decodeState.setWindow(plainText.length() + 1);
                    available = decodeState.window.limit - plainText.length();
                }
                if (remaining <= available && available <= 2) {
                    return;
                }
            }
            if (count > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            // restChars is 0 to 3. packQuad on the leftovers plus filler yields min(count,3)
            // characters, e.g. two leftovers give count 3 and two characters.
            int restChars = count - 1;
            String packed = packQuad(quadBuffer);
            // needMore starts true only when input is exhausted with at most two leftovers. It is
            // cleared when, after setWindow, window.limit exceeds the output length by 3 or more.
            boolean needMore = !decodeState.hasMore() && restChars <= 2;
            if (restChars <= 2) {
                decodeState.setWindow(plainText.length() + restChars);
                if (decodeState.window.limit - plainText.length() >= 3) {
                    decodeState.setWindow(plainText.length() + packed.length());
                    needMore = false;
                }
            }

            // When deferring, the window is dropped and position steps back over the leftover
            // characters, so they count as unread instead of being emitted.
            if (needMore) {
                decodeState.window = null;
                decodeState.position -= restChars;
            } else {
                plainText.append(packed);
            }
        } finally {
            // mark is reset to 0 on every exit, including the early returns and the count check.
            decodeState.mark = 0;
        }
    }

    @Override
    public Intent createIntent(Context context, String[] args) {
        // Kind 6 builds a web page request from the query in args[0]. Every other kind opens a
        // news article whose id comes from args[1].
        switch (this.kind) {
            case 6:
                String query = args[0];
                try {
                    Uri uri = Uri.parse(query);
                    String title = uri.getQueryParameter("title");
                    String url2 = uri.getQueryParameter("url");
                    // Defaults: not fullscreen, status bar not light, title bar and progress bar
                    // shown, untrusted, close not pinned, and page_cache -1, which adds no cache
                    // extra.
                    boolean fullscreen = UrlUtils.getIntParam(uri, "page_fullscreen", 0) > 0;
                    boolean statusbarLight = UrlUtils.getIntParam(uri, "page_statusbar_light", 0) > 0;
                    boolean showTitleBar = UrlUtils.getIntParam(uri, "page_titlebar", 1) > 0;
                    boolean showProgressBar = UrlUtils.getIntParam(uri, "page_progressbar", 1) > 0;
                    int preCacheTime = UrlUtils.getIntParam(uri, "page_cache", -1);
                    boolean trustedSource = UrlUtils.getIntParam(uri, "trusted", 0) > 0;
                    boolean pinClose = UrlUtils.getIntParam(uri, "pin_close", 0) > 0;
                    int openWebType = UrlUtils.getIntParam(uri, "open_type", 0);
                    // open_type 1 with an http or https url launches through CustomTabsController
                    // and returns null, so the caller starts nothing. With any other url, type 1
                    // falls through to the in-app web view. open_type 2 returns a plain VIEW
                    // intent.
                    if (openWebType == 1 && (URLUtil.isHttpUrl(url2) || URLUtil.isHttpsUrl(url2))) {
                        CustomTabsController.getInstance(context).launchUrl2(context, url2);
                        return null;
                    }
                    if (openWebType == 2) {
                        return new Intent("android.intent.action.VIEW", Uri.parse(url2));
                    }
                    Intent intent = ShareIntents.createWebViewIntent(context, null, url2, title, trustedSource);
                    intent.putExtra("extra.fullscreen", fullscreen);
                    intent.putExtra("extra.show_titlebar", showTitleBar);
                    intent.putExtra("extra.show_progressbar", showProgressBar);
                    if (preCacheTime >= 0) {
                        intent.putExtra("extra.cache", preCacheTime);
                    }
                    intent.putExtra("extra.pin_close", pinClose);
                    intent.putExtra("extra.statusbar_light", statusbarLight);
                    return intent;
                } catch (Exception e) {
                    // Any exception while reading the query yields null instead of an intent.
                    return null;
                }
            default:
                // A non-numeric id falls back to 0, e.g. args {"x","abc"} opens id 0. args shorter
                // than two elements throw, since only NumberFormatException is caught.
                long id = 0;
                try {
                    id = Long.parseLong(args[1]);
                } catch (NumberFormatException ignored) {
                }
                return ShareIntents.createNewsDetailIntent(context, id, null, "", "");
        }
    }

    @Override
    public void setSource(MediaMetadataRetriever retriever, Object object) {
        // object must be an AssetFileDescriptor. Passing its offset and length makes the retriever
        // read only that asset's slice of the descriptor.
        AssetFileDescriptor afd = (AssetFileDescriptor) object;
        retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }
}
