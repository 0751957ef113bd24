/*
 * Full-screen comment editor that restores a saved draft for one content item and reply target,
 * then saves or clears it when destroyed. newIntent packs the target into extras, and onCreate
 * reads them back and wires the listeners. submitComment rejects text that is too short, matches a
 * keyword or is sent too often, each with a toast. Otherwise it either runs a security check when
 * login is needed or shows the progress dialog and posts a reply or a top-level comment. This
 * class only reads mPostSuccess, and it decides in onDestroy whether the text is kept as a draft.
 */
package com.xb.topnews.views.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.TouchInterceptListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ui.GetLocationView;
import com.xb.topnews.widget.KeyboardFrameLayout;

import app.ads.AdHelper;
import app.advert.stat.CommentApi;
import app.advert.stat.ContentType;
import app.reward2.BackPressListener;
import app.callback2.MultiCallback;
import app.comment.AnimationFinishListener;
import app.comment.ArticleCommentPostCallback;
import app.comment.CommentConfigHelper;
import app.comment.CommentEditorClickListener;
import app.comment.CommentEditorTextWatcher;
import app.comment.CommentPostCallback;
import app.comment.CommentSecurityChecker;
import app.comment.IllegalCommentDialog;
import draft.CommentDraftStore;
import app.dispatch3.DispatchTask;
import ui.ToastUtils;

/**
 * Cancelling the progress dialog lands in onCancel, which finishes the editor; onStart registers
 * this activity as the back callback of rootView.
 */
public class CommentEditorActivity extends Activity
        implements Dialog.OnCancelListener, BackPressListener {
    public static final int DEFAULT_ZERO;
    public long contentId;
    public String docId;
    /**
     * Above zero makes a post a reply to that comment; zero, the default when the extra is
     * missing, makes it a top-level comment. With contentId it forms the draft key.
     */
    public long commentId;
    public KeyboardFrameLayout rootView;
    public View vContent;
    public EditText edtContent;
    public GetLocationView mLocationView;
    public Button btnPost;
    public IllegalCommentDialog mCommentIllegalDialog;
    public TextView tvHint;
    public Dialog mProgressDialog;
    /**
     * Cleared in onCreate and set in onDestroy.
     */
    public boolean mDestroyed;
    /**
     * Only read in this class: true makes onDestroy clear the draft instead of saving the typed
     * text.
     */
    public boolean mPostSuccess = false;
    /**
     * onActivityResult reacts only to results carrying this request code.
     */
    private static final int RQ_COMMENT_LOGIN = 100;

    /**
     * True from onSaveInstanceState until the next onResume; while true, onBackPressed does
     * nothing, so no slide-out starts after state has been saved.
     */
    public boolean mHasSaveInstanceState = false;

    static {
        DEFAULT_ZERO = 0;
    }

    /**
     * The content type travels by enum name, so a null type becomes a null extra that onCreate
     * skips.
     */
    public static Intent newIntent(Context context, ContentType contentType, int itemType, long contentId, String docId, long commentId) {
        Intent intent = new Intent(context, CommentEditorActivity.class);
        intent.putExtra(EXTRA_CONTENT_TYPE, (contentType != null) ? contentType.name() : null);
        intent.putExtra(EXTRA_ITEM_TYPE, itemType);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_DOC_ID, docId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        return intent;
    }

    /****************onCreate*************/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;
        // The theme is set before setContentView so the layout inflates with the full-screen
        // style.
        setTheme(R.style.AppTheme_Fullscreen);
        setContentView(R.layout.activity_comment_editor);

        // Resize mode shrinks the window above the soft keyboard, keeping the editor and post
        // button visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        String contentType = getIntent().getStringExtra(EXTRA_CONTENT_TYPE);
        if (contentType != null) {
            // valueOf throws IllegalArgumentException for a name that is not a ContentType
            // constant, so a bad extra fails here.
            ContentType.valueOf(contentType);
        }
        // Missing extras read as 0 for itemType, contentId and commentId.
        int itemType = getIntent().getIntExtra(EXTRA_ITEM_TYPE, 0);
        contentId = getIntent().getLongExtra(EXTRA_CONTENT_ID, 0);
        docId = getIntent().getStringExtra(EXTRA_DOC_ID);
        commentId = getIntent().getLongExtra(EXTRA_COMMENT_ID, 0);


        vContent = findViewById(com.appsflyer.R.id.content);
        rootView = findViewById(R.id.rootView);
        edtContent = findViewById(R.id.edt_content);
        mLocationView = findViewById(R.id.get_location);
        btnPost = findViewById(R.id.btn_post);
        tvHint = findViewById(R.id.tv_hint);

        String hint = getIntent().getStringExtra(EXTRA_HINT);
        if (!TextUtils.isEmpty(hint)) {
            edtContent.setHint(hint);
        }

        tvHint.setText(CommentConfigHelper.nextCommentHint());

        String key = CommentDraftStore.getDraftKey(contentId, commentId);
        // The empty-string default means no saved draft leaves the box empty with the cursor at 0.
        String draft = getSharedPreferences("comment_draft.conf", Context.MODE_PRIVATE).getString(key, "");

        edtContent.setText(draft);
        edtContent.setSelection(draft.length());// change cursor to the end
        edtContent.requestFocus();
        mLocationView.setVisibility(View.VISIBLE);

        // The same listener class handles root taps with tag 0 and the post button with tag 1.
        rootView.setOnClickListener(new CommentEditorClickListener(this, 0));
        vContent.setOnTouchListener(new TouchInterceptListener(4));
        edtContent.addTextChangedListener(new CommentEditorTextWatcher(this, 0));
        btnPost.setOnClickListener(new CommentEditorClickListener(this, 1));


    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0, 0 suppresses the system exit transition after finishing.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mDestroyed = true;

        // Dismissing here keeps the progress dialog from outliving its window.
        dismissProgressDialog();

        if (!mPostSuccess) {
            String content = edtContent.getText().toString();
            // Whitespace-only text counts as empty: "   " clears the stored draft instead of
            // saving it.
            if (content.trim().length() > 0) {
                String key = CommentDraftStore.getDraftKey(contentId, commentId);
                getSharedPreferences("comment_draft.conf", Context.MODE_PRIVATE)
                        .edit()
                        .putString(key, content)
                        .apply();
            } else {// clear the saved draft
                CommentDraftStore.clearDraft(this, contentId, commentId);
            }


        } else {// success post
            CommentDraftStore.clearDraft(this, contentId, commentId);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {//dialog cancel
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered in onStart, so back presses detected by rootView reach this activity from
        // then on.
        rootView.setBackCallback(this);
    }

    @Override
    public final void onBackPressed() {
        if (!mHasSaveInstanceState) {
            hideWithAnimation();
        }
    }

    public final void hideWithAnimation() {
        //hide with animation
        ObjectAnimator anim = ObjectAnimator.ofFloat(vContent, "translationY", 0,
                vContent.getHeight());
        anim.setDuration(70);
        anim.addListener(new AnimationFinishListener(this));
        anim.start();

        hideSoftKeyboard();
    }
    public final void dismissProgressDialog(){
        // The field is nulled only when the dialog was showing, so a hidden dialog stays available
        // for reuse by showProgressDialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public final void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
    }

    public final void showProgressDialog(){
        // A dialog that is already showing is dismissed and then shown again below, reusing the
        // same instance.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.CheckVersionDialog);
            View v = getLayoutInflater().inflate(R.layout.layout_check_new_version, null);
            mProgressDialog.setContentView(v);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Touches outside do not cancel, so only a cancel such as the back key reaches
            // onCancel, which finishes the editor.
            mProgressDialog.setOnCancelListener(this);//dialog cancel
        }

        mProgressDialog.setCancelable(true);

        TextView tv = mProgressDialog.findViewById(R.id.tv_check_version);
        // The text is empty here, so the branch below always hides the message view.
        String text = "";
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }


        mProgressDialog.show();
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for RQ_COMMENT_LOGIN are handled; other request codes pass through to the
        // superclass alone.
        if (requestCode == RQ_COMMENT_LOGIN) {
            if (resultCode == RESULT_OK) // login success
            {
                // After a successful login the whole submission runs again, including every text
                // check.
                submitComment();
            } else {
                // The task is queued on the edit field's message queue, so it runs after the
                // current UI work finishes.
                edtContent.post(new DispatchTask(this, 11));
            }
        }
    }
    public static final String EXTRA_CONTENT_TYPE = "extra.content_type";
    public static final String EXTRA_ITEM_TYPE = "extra.item_type";
    public static final String EXTRA_CONTENT_ID = "extra.content_id";
    public static final String EXTRA_DOC_ID = "extra.doc_id";
    public static final String EXTRA_COMMENT_ID = "extra.comment_id";
    public static final String EXTRA_HINT = "extra.hint";
    public final void submitComment(){
        String content = edtContent.getText().toString();
        // Listed ASCII and CJK punctuation is stripped only for the length test; the untouched
        // text is what gets checked and posted. Example: "ok!!" leaves "ok" (2 characters) and is
        // rejected, while "abc," leaves "abc" (3) and passes.
        String temp = content.trim().replaceAll("[,.><';\":!@#=+$%^&*(){}\\[\\]。（）、，]", "");
        boolean lengthError = temp.length() < 3;
        if (lengthError) {
            ToastUtils.showToast(this, R.string.comment_failed_short, Toast.LENGTH_SHORT);
        } else if (AdHelper.getAdStatsInstance().containsKeyword(contentId, content)) {
            ToastUtils.showToast(this, R.string.comment_failed_duplicate, Toast.LENGTH_SHORT);
        } else if (AdHelper.getAdStatsInstance().isRecentlyRecorded(contentId)) {// isRecentlyRecorded
            ToastUtils.showToast(this, R.string.comment_failed_frequently, Toast.LENGTH_SHORT);
        } else {

            // On the login path no progress dialog is shown; the checker reports to MultiCallback
            // instead.
            if (AdEventHelper.needLogin(getApplicationContext())) {
                CommentSecurityChecker securityChecker = new CommentSecurityChecker(this, ContentType.COMMENT);
                securityChecker.callback = new MultiCallback(this, 21);
                securityChecker.check();
            } else if (commentId > 0) {

                showProgressDialog();
                CommentApi.postReply(contentId, commentId, content, mLocationView.getLocation(), mLocationView.getAddress(), new CommentPostCallback(this, contentId, content, commentId));

            } else {
                showProgressDialog();
                CommentApi.postComment(contentId, docId, content, mLocationView.getLocation(), mLocationView.getAddress(), new ArticleCommentPostCallback(this, contentId, content));
            }
        }
    }
}
