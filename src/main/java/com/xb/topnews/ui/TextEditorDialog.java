/*
 * Bottom-sheet text editor whose post action submits a new nickname. newInstance stores an
 * optional hint, a length limit and prefilled text as arguments. onCreate keeps the usable ones,
 * and onCreateDialog applies them to the EditText and wires the back key, the post button and a
 * text watcher. Posting reads the text and, when a result callback is set, asks the
 * ModifyUserInfoActivity behind that callback to change the nickname; the dialog closes either
 * way. dismiss is replaced by a short slide-down that ends in the real dismissal.
 */
package com.xb.topnews.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.ModifyUserInfoActivity;
import com.xb.topnews.views.article.NewsActionListener;
import com.xb.topnews.widget.KeyboardFrameLayout;

import app.dispatch4.CallbackDispatcher;

import app.ads.MultiTypeCallback;

import app.comment.CommentEditorTextWatcher;
import app.comment.WindowSizeOnShowListener;
import app.comment.DismissOnBackListener;

import app.widget.PostClickListener;
import app.widget.DialogAnimatorListener;
import app.widget.FeedItemListener;

public class TextEditorDialog extends BaseDialogFragment {

    private View mContentV;

    public EditText edtContent;

    private Button btnPost;

    private FeedItemListener mTextEditorCallback;

    private static final String EXTRA_HINT = "extra_hint";
    private String mHint = "";
    private static final String EXTRA_LIMIT_LENGTH = "extra_limit_length";
    /**
     * Integer.MAX_VALUE as the default makes the LengthFilter effectively unlimited.
     */
    private int mLimitLength = Integer.MAX_VALUE;
    private static final String EXTRA_PREFILL_CONTENT = "extra_prefill_content";
    private String mPrefillContent = "";
    private KeyboardFrameLayout rootView;
    private View vContent;

    /**
     * Set once the fragment saves its state and cleared on resume, so it tells whether state was
     * saved since the last resume.
     */
    public boolean mHasSaveInstanceState = false;

    public static final String FRAGMENT_TAG = "GenderOptionsDialog";
    private static final String TAG = "GenderOptionsDialog";

    /**
     * Must run after onCreateDialog has found rootView, edtContent and btnPost, since each
     * listener attaches to one of them.
     */
    private void setListener() {
        edtContent.addTextChangedListener(new CommentEditorTextWatcher(this,2));
        rootView.setBackCallback(new DismissOnBackListener(this,1));
        rootView.setOnClickListener(new NewsActionListener(5));
        btnPost.setOnClickListener(new PostClickListener(this,3));
    }

    public static TextEditorDialog newInstance() {
        return new TextEditorDialog();
    }

    @Override
    public void dismiss() {
        // Slides the content down by its own height in 70 ms and hides the keyboard while the
        // slide runs.
        ObjectAnimator action = ObjectAnimator.ofFloat(vContent, "translationY", 0, vContent.getHeight());
        action.setDuration(70);
        action.addListener(new DialogAnimatorListener(this));
        action.start();
        hideSoftKeyboard();
    }

    /** The slide-out that dismiss() started has ended: the dialog fragment is dismissed now. */
    public void onEditPictSelected() {
        super.dismiss();
    }

    /** The slide-out that dismiss() started was cancelled: the dialog fragment is dismissed. */
    public void onCameraSelected() {
        super.dismiss();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // An argument replaces its default only when usable: an empty hint or prefill is ignored,
        // and so is a limit of 0 or less, e.g. limitLength 0 keeps Integer.MAX_VALUE.
        if(args != null) {
            if(args.containsKey(EXTRA_HINT)) {
                String hint = args.getString(EXTRA_HINT);
                if(!TextUtils.isEmpty(hint)) {
                    mHint = hint;
                }
            }

            if(args.containsKey(EXTRA_LIMIT_LENGTH)) {
                int length = args.getInt(EXTRA_LIMIT_LENGTH);
                if(length > 0) {
                    mLimitLength = length;
                }
            }

            if(args.containsKey(EXTRA_PREFILL_CONTENT)) {
                String content = args.getString(EXTRA_PREFILL_CONTENT);
                if(!TextUtils.isEmpty(content)) {
                    mPrefillContent = content;
                }
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentV = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_text_editor, null);
        rootView = (KeyboardFrameLayout) mContentV.findViewById(R.id.rootView);
        vContent = mContentV.findViewById(R.id.content);
        edtContent = (EditText) mContentV.findViewById(R.id.edt_content);
        edtContent.setHint(mHint);
        // Replaces any filters from the layout with a single length cap.
        edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLimitLength)});
        if(!TextUtils.isEmpty(mPrefillContent)) {
            edtContent.setText(mPrefillContent);
            // Moves the cursor after the prefilled text so typing continues at its end.
            edtContent.setSelection(edtContent.getText().length());
        }
        btnPost = (Button) mContentV.findViewById(R.id.btn_post);

        setListener();

        mContentV.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentV);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.NoWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new WindowSizeOnShowListener(this,7));
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(edtContent.getWindowToken(), InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    public void setResultCallback(FeedItemListener callback) {
        mTextEditorCallback = callback;
    }

    /**
     * Only this factory sets arguments; the no-argument newInstance keeps the empty hint, the
     * unlimited length and no prefill.
     */
    public static TextEditorDialog newInstance(String hint, int limitLength, String prefillContent) {
        TextEditorDialog dialog = new TextEditorDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HINT, hint);
        bundle.putInt(EXTRA_LIMIT_LENGTH, limitLength);
        bundle.putString(EXTRA_PREFILL_CONTENT, prefillContent);
        dialog.setArguments(bundle);
        return dialog;
    }

    public final void startPostContent() {
        String content = edtContent.getText().toString();
        if(mTextEditorCallback != null) {
            // The callback must be a MultiTypeCallback whose target is a ModifyUserInfoActivity,
            // or these casts throw ClassCastException. Empty text skips the request.
            MultiTypeCallback callback = (MultiTypeCallback) mTextEditorCallback;
            if(!TextUtils.isEmpty(content)) {
                ModifyUserInfoActivity activity = (ModifyUserInfoActivity) callback.target;
                // Shows the progress dialog before the request; CallbackDispatcher wraps the same
                // callback so it receives the result.
                activity.showProgressDialog("", true);
                activity.mUserInfoViewModel.changeNickname(content, new CallbackDispatcher(callback, 4));
            }
        }
        // Dismisses whether or not a request was sent; this variant still works after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }
}
