/*
 * Bottom-anchored comment editor shown as a DialogFragment. newInstance stores the target in
 * arguments, onCreate unpacks them, and onCreateDialog inflates the editor, restores the saved
 * draft and builds a transparent, undimmed window. startPostComment applies the same length,
 * keyword and frequency checks as the full-screen editor before a security check or a post through
 * postComment or postCommentToArticle. dismiss() only starts a slide-out, and the real dismissal
 * goes through dismissFragment. onDestroy saves or clears the draft according to mPostSuccess and
 * reports unsent text to a host activity that implements CommentEditorCallback.
 */
package com.xb.topnews.views.comment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.facebook.internal.ViewClickRouter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ui.GetLocationView;
import com.xb.topnews.views.article.ArticleClickListener;
import com.xb.topnews.widget.KeyboardFrameLayout;

import app.ads.AdHelper;
import app.advert.stat.CommentApi;
import app.advert.stat.ContentType;
import app.comment.CommentConfigHelper;
import app.comment.CommentEditorAnimatorListener;
import app.comment.CommentEditorCallback;
import app.comment.CommentEditorTextWatcher;
import app.comment.CommentPostCallback2;
import app.comment.CommentPostWithRefCallback;
import app.comment.CommentSecurityChecker;
import app.comment.DismissOnBackListener;
import app.comment.IllegalCommentDialog;
import app.comment.WindowSizeOnShowListener;
import draft.CommentDraftStore;
import app.ui.MultiTargetHandler;
import ui.ToastUtils;

public class CommentEditorDialog extends DialogFragment {

    /****************onCreate*************/
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance; a fragment built without them throws on the next
        // line.
        Bundle bundle = getArguments();

        String contentType = bundle.getString(EXTRA_CONTENT_TYPE);
        // A null name leaves contentType null; an unknown name makes valueOf throw.
        this.contentType = (contentType != null) ? ContentType.valueOf(contentType) : null;
        // Missing keys read as 0, so a missing comment id means a top-level post.
        itemType = bundle.getInt(EXTRA_ITEM_TYPE);
        contentId = bundle.getLong(EXTRA_CONTENT_ID);
        docId = bundle.getString(EXTRA_DOC_ID);
        commentId = bundle.getLong(EXTRA_COMMENT_ID);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // View fields are filled only when the dialog is built, which is why onDestroy checks
        // edtContent for null.
        mContentV = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment_editor, null);
        rootView = mContentV.findViewById(R.id.rootView);
        vContent = mContentV.findViewById(com.appsflyer.R.id.content);
        edtContent = mContentV.findViewById(R.id.edt_content);
        mLocationView = mContentV.findViewById(R.id.get_location);
        btnPost = mContentV.findViewById(R.id.btn_post);
        tvHint = mContentV.findViewById(R.id.tv_hint);

        String hint = getArguments().getString(EXTRA_HINT);
        if (!TextUtils.isEmpty(hint)) {
            edtContent.setHint(hint);
        }

        tvHint.setText(CommentConfigHelper.nextCommentHint());

        Context context = getContext();
        String key = CommentDraftStore.getDraftKey(contentId, commentId);
        // The same preferences file and key as the full-screen editor, so a draft typed in one
        // shows up in the other for the same target.
        String draft = context.getSharedPreferences("comment_draft.conf", Context.MODE_PRIVATE).getString(key, "");
        edtContent.setText(draft);
        edtContent.setSelection(draft.length());// change cursor to the end
        mLocationView.setVisibility(View.VISIBLE); // 显示地址位置

        setListener();
        // Match-parent parameters let the inflated view fill the dialog window.
        mContentV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentV);

        Window window = dialog.getWindow();
        // No dim, a transparent background and no window animation, so the translationY slide is
        // the only motion; BOTTOM gravity anchors the window to the screen bottom.
        window.setDimAmount(0f);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.NoWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new WindowSizeOnShowListener(this, 0));

        return dialog;
    }

    @Override
    public void onDestroy() {

        // A fragment destroyed before its dialog was built has no edit field and falls to the else
        // branch, which clears the draft.
        if (!mPostSuccess && edtContent != null) {
            String content = edtContent.getText().toString();
            // Whitespace-only text clears the stored draft rather than saving it.
            if (content.trim().length() > 0) {
                Context context = getContext();
                String key = CommentDraftStore.getDraftKey(contentId, commentId);
                context.getSharedPreferences("comment_draft.conf", Context.MODE_PRIVATE).edit().putString(key, content).apply();
            } else {// clear the saved draft
                CommentDraftStore.clearDraft(getContext(), contentId, commentId);
            }


            // The callback gets the raw text even when it is blank, and only when no post
            // succeeded.
            if (mCommentEditorCallback != null) {
                mCommentEditorCallback.onCommentPostFail(content);
            }
        } else {
            CommentDraftStore.clearDraft(getContext(), contentId, commentId);
        }

        // super.onDestroy runs last, after the draft has been written.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only set in this class: cleared on resume and set when state is saved.
        mHasSaveInstanceState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss() {

        //hide dialog with animation
        ObjectAnimator anim = ObjectAnimator.ofFloat(vContent, "translationY", 0, vContent.getHeight());
        anim.setDuration(70);
        anim.addListener(new CommentEditorAnimatorListener(this));
        anim.start();

        hideSoftKeyboard();
    }

    /** The slide-out of dismiss() ended: the dialog fragment is really dismissed now. */
    public static void dismissAfterAnimation(CommentEditorDialog dialog) {
        dialog.dismissFragment();
    }

    /** The slide-out of dismiss() was cancelled: the dialog fragment is dismissed all the same. */
    public static void dismissAfterCancel(CommentEditorDialog dialog) {
        dialog.dismissFragment();
    }

    /**
     * The superclass dismissal is reachable only through this method, because dismiss() itself is
     * overridden to animate.
     */
    private void dismissFragment() {
        super.dismiss();
    }

    /**
     * Unlike the full-screen editor, the field is not nulled, so the next showProgressDialog
     * reuses the same dialog.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
    }

    private ContentType contentType;
    private int itemType;
    private long contentId;
    private String docId;
    /**
     * Above zero makes startPostComment send a reply to this comment instead of a top-level
     * comment.
     */
    public long commentId;

    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null and onDestroy skips the notice.
     */
    public CommentEditorCallback mCommentEditorCallback;


    /***********************ui*********************/
    private KeyboardFrameLayout rootView;
    private View vContent;
    public EditText edtContent;
    private GetLocationView mLocationView;
    private Button btnPost;
    /**
     * Created on first use by showCommentIllegalDialog and reused afterwards.
     */
    private IllegalCommentDialog mCommentIllegalDialog;
    private TextView tvHint;
    private Dialog mProgressDialog;
    private View mContentV;

    /**
     * Only read in this class: true makes onDestroy clear the draft and skip the failure callback.
     */
    public boolean mPostSuccess = false;
    public boolean mHasSaveInstanceState = false;
    private static final int RQ_COMMENT_LOGIN = 100;

    public static final String EXTRA_CONTENT_TYPE = "extra.content_type";
    public static final String EXTRA_ITEM_TYPE = "extra.item_type";
    public static final String EXTRA_CONTENT_ID = "extra.content_id";
    public static final String EXTRA_DOC_ID = "extra.doc_id";
    public static final String EXTRA_COMMENT_ID = "extra.comment_id";
    public static final String EXTRA_HINT = "extra.hint";

    /**
     * Without a hint the EXTRA_HINT key is absent, getString returns null, and onCreateDialog
     * keeps the layout's own hint.
     */
    public static CommentEditorDialog newInstance(ContentType contentType, int itemType, long contentId, String docId, long commentId) {
        CommentEditorDialog dialog = new CommentEditorDialog();

        Bundle bundle = new Bundle();
        bundle.putString(CommentEditorDialog.EXTRA_CONTENT_TYPE, (contentType != null) ? contentType.name() : null);
        bundle.putInt(CommentEditorDialog.EXTRA_ITEM_TYPE, itemType);
        bundle.putLong(CommentEditorDialog.EXTRA_CONTENT_ID, contentId);
        bundle.putString(CommentEditorDialog.EXTRA_DOC_ID, docId);
        bundle.putLong(CommentEditorDialog.EXTRA_COMMENT_ID, commentId);

        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Same arguments as the other factory plus a custom hint for the edit field.
     */
    public static CommentEditorDialog newInstance(ContentType contentType, int itemType, long contentId, String docId, long commentId, String hint) {
        CommentEditorDialog dialog = new CommentEditorDialog();

        Bundle bundle = new Bundle();
        bundle.putString(CommentEditorDialog.EXTRA_CONTENT_TYPE, (contentType != null) ? contentType.name() : null);
        bundle.putInt(CommentEditorDialog.EXTRA_ITEM_TYPE, itemType);
        bundle.putLong(CommentEditorDialog.EXTRA_CONTENT_ID, contentId);
        bundle.putString(CommentEditorDialog.EXTRA_DOC_ID, docId);
        bundle.putLong(CommentEditorDialog.EXTRA_COMMENT_ID, commentId);
        bundle.putString(CommentEditorDialog.EXTRA_HINT, hint);

        dialog.setArguments(bundle);
        return dialog;
    }

    private void postComment(ContentType contentType, long contentId, long commentId, String content) {

        // Location and address are read from mLocationView at the moment of posting; the callback
        // receives this fragment, the ids and the posted text.
        CommentApi.postReply(contentId, commentId, content, mLocationView.getLocation(), mLocationView.getAddress(), new CommentPostWithRefCallback(this, contentId, content, commentId));
    }

    private void postCommentToArticle(ContentType contentType, long contentId, String docId, String content) {
        // Posts a top-level comment addressed by contentId and docId; CommentPostCallback2
        // receives this fragment and the text.
        CommentApi.postComment(contentId, docId, content, mLocationView.getLocation(), mLocationView.getAddress(), new CommentPostCallback2(this, contentId, content));
    }

    private void setListener() {
        // The watcher class is shared with the full-screen editor, which uses tag 0 where this one
        // uses tag 1.
        edtContent.addTextChangedListener(new CommentEditorTextWatcher(this, 1));
        // Back presses detected by rootView go to DismissOnBackListener rather than straight to
        // the dialog.
        rootView.setBackCallback(new DismissOnBackListener(this, 0));
        rootView.setOnClickListener(new ArticleClickListener(4));
        btnPost.setOnClickListener(new ViewClickRouter(this, 28));
    }

    public final void showCommentIllegalDialog(String content) {
        // The dialog and its listener are created once; later calls only show it again with new
        // text.
        if (mCommentIllegalDialog == null) {
            mCommentIllegalDialog = new IllegalCommentDialog(getActivity());
            mCommentIllegalDialog.listener = new app.callback.MultiCallback(this, 22);
        }

        mCommentIllegalDialog.show(content);
    }

    public final void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtContent, 0);
    }

    public final void startPostComment() {
        String content = edtContent.getText().toString();
        // Same rule as the full-screen editor: punctuation is stripped only for counting, so
        // "ok!!" (2 characters left) is rejected and "abc," (3 left) passes.
        String temp = content.trim().replaceAll("[,.><';\":!@#=+$%^&*(){}\\[\\]。（）、，]", "");
        boolean lengthError = temp.length() < 3;
        if (lengthError) {
            ToastUtils.showToast(getContext(), R.string.comment_failed_short, Toast.LENGTH_SHORT);
        } else if (AdHelper.getAdStatsInstance().containsKeyword(contentId, content)) {

            ToastUtils.showToast(getContext(), R.string.comment_failed_duplicate, Toast.LENGTH_SHORT);
        } else if (AdHelper.getAdStatsInstance().isRecentlyRecorded(contentId)) { // isRecentlyRecorded
            ToastUtils.showToast(getContext(), R.string.comment_failed_frequently, Toast.LENGTH_SHORT);
        } else {

            // On the login path no progress dialog is shown; the checker reports to
            // MultiTargetHandler instead.
            if (AdEventHelper.needLogin(getContext())) {
                CommentSecurityChecker mSecurityChecker = new CommentSecurityChecker(getActivity(), ContentType.COMMENT);
                mSecurityChecker.callback = new MultiTargetHandler(this, 25);
                mSecurityChecker.check();
            } else if (commentId > 0) {

                // An empty message hides the text view, and a cancelable dialog lets the back key
                // cancel it, which reports to this fragment's onCancel.
                showProgressDialog("", true);
                postComment(contentType, contentId, commentId, content);

            } else {
                showProgressDialog("", true);
                postCommentToArticle(contentType, contentId, docId, content);
            }
        }
    }

    /**
     * canceled sets whether the back key may cancel the dialog; an empty or null text hides the
     * message view.
     */
    public void showProgressDialog(String text, boolean canceled) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(getActivity(), R.style.CheckVersionDialog);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_check_new_version, null);
            mProgressDialog.setContentView(v);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // A DialogFragment is itself a cancel listener, so cancelling the progress dialog
            // calls this fragment's onCancel.
            mProgressDialog.setOnCancelListener(this);
        }

        mProgressDialog.setCancelable(canceled);

        TextView tv = mProgressDialog.findViewById(R.id.tv_check_version);
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        mProgressDialog.show();
    }

    @Override
    public void onAttach(Context activity) {// 做一步接口转换来得到接口中的方法
        super.onAttach(activity);
        //获取接口方法
        if (activity instanceof CommentEditorCallback) {
            mCommentEditorCallback = (CommentEditorCallback) activity;
        }
    }
}
