package app.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.thtopnews.app.R;

import api.params.AdRequestParams;
import app.advert.stat.ContentType;
import app.dispatch5.CallbackDispatcher;
import app.media.Dispatcher;
import app.net.callback.JsonResultParser;
import http.HttpClient;

/**
 * Makes sure the user has accepted the publishing rules before a comment (or other content of
 * {@link #contentType}) goes out. When they were accepted before, {@link #callback} runs at once;
 * otherwise the rules are shown in {@link #sheet}, and accepting them sends the acceptance to the
 * server with {@link #dialog} showing progress. The answer is handled by
 * {@link CallbackDispatcher}: on success the acceptance is stored, the sheet closes and the
 * callback runs; a failure shows the server's message.
 */
public final class CommentSecurityChecker {

    /**
     * Stored as true once the server confirms acceptance; checked before every publish.
     */
    public static final String KEY_SIGNED = "key.signed_publish_agreement";

    public final Context context;
    public final ContentType contentType;
    public boolean resumed = true;
    public Dialog dialog;
    public Dialog sheet;
    public ActionCallback callback;

    public CommentSecurityChecker(Context context, ContentType contentType) {
        this.context = context;
        this.contentType = contentType;
    }

    public void check() {
        // Accepted before: no dialog is shown, and a null callback means nothing runs.
        if (Dispatcher.getBooleanPreference(KEY_SIGNED, false)) {
            if (callback != null) {
                callback.onAction();
            }
            return;
        }
        // A finishing activity gets no sheet, and the callback is not run.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Cancel only closes the sheet; the callback never runs and nothing is stored.
        sheet = new AlertDialog.Builder(context)
                .setTitle(R.string.publish_agreement_title)
                .setMessage(R.string.publish_agreement_content)
                .setPositiveButton(R.string.publish_agreement_agree, (d, which) -> sign())
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        sheet.show();
    }

    /** Sends the acceptance; the answer goes to the CallbackDispatcher that holds this checker. */
    private void sign() {
        // Records whether the activity was still live when sending, for the answer's handler.
        resumed = !(context instanceof Activity) || !((Activity) context).isFinishing();
        ProgressDialog progress = new ProgressDialog(context);
        // Not cancelable, so the user cannot leave while the acceptance is being sent.
        progress.setCancelable(false);
        progress.show();
        // Kept so the answer's handler can close the progress dialog.
        dialog = progress;
        AdRequestParams params = new AdRequestParams(AdRequestParams.getBaseUrl() + "/v1/users/sign_agreement", true);
        // Value comes first, then the name; without a content type a null value is put.
        params.putParam(contentType == null ? null : contentType.toString(), "content_type");
        HttpClient.post(params.name, params.toJsonObject().toString(),
                new JsonResultParser<>(), new CallbackDispatcher(this, 0));
    }
}
