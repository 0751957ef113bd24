/*
 * A bottom-sheet dialog fragment for sharing a comment, opened with its slide animation style.
 * newInstance packs the comment id, title and link into the arguments, and onCreate reads them
 * back. onAttach casts the host activity to ShareFacebookListener, so any host must implement it
 * or attaching throws ClassCastException. Both share actions run only when URLUtil.isValidUrl
 * accepts the link. Otherwise a network-error toast appears and the dialog stays open. Cancel just
 * closes it.
 */
package com.xb.topnews.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.BaseDialogFragment;

import com.thtopnews.app.R;

import app.comment.WindowSizeOnShowListener;

import app.widget.ShareFacebookListener;

public class ShareCommentWindow extends BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_COMMENT_ID = "extra.comment_id";
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_LINK = "extra.link";

    private ShareFacebookListener mShareCommentCallback;
    private View mContentV;
    private long mCommentId;
    private String mTitle;
    private String mLink;
    /**
     * Values go through the arguments Bundle, which the fragment manager restores when it
     * recreates the fragment.
     */
    public static ShareCommentWindow newInstance(long commentId, String title, String link) {
        ShareCommentWindow fragment = new ShareCommentWindow();
        Bundle args = new Bundle();
        args.putLong(EXTRA_COMMENT_ID, commentId);
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was made through newInstance; a comment
        // id missing from it reads as -1.
        Bundle extra = getArguments();
        mCommentId = extra.getLong(EXTRA_COMMENT_ID, -1);
        mTitle = extra.getString(EXTRA_TITLE);
        mLink = extra.getString(EXTRA_LINK);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentV = LayoutInflater.from(getActivity()).inflate(R.layout.window_share_comment, null);
        mContentV.findViewById(R.id.share_facebook).setOnClickListener(this);
        mContentV.findViewById(R.id.share_link).setOnClickListener(this);
        mContentV.findViewById(R.id.cancel).setOnClickListener(this);
        mContentV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentV);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.ActionsWindowAnim);
        window.setGravity(Gravity.BOTTOM);
        // WindowSizeOnShowListener gets this fragment and 3, and runs once the dialog is shown.
        dialog.setOnShowListener(new WindowSizeOnShowListener(this, 3));
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mShareCommentCallback = (ShareFacebookListener) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_link:
                // isValidUrl returns false for null, so a missing link falls to the toast branch.
                if (URLUtil.isValidUrl(mLink)) {
                    // dismissAllowingStateLoss does not throw if the host has already saved its
                    // state, unlike dismiss.
                    dismissAllowingStateLoss();
                    String link = mLink;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The subject is added only when a title exists; the link always goes in as
                    // the text.
                    if (mTitle != null) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, link);
                    // createChooser shows the app picker each time, titled with share_title.
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title)));
                } else {
                    Toast.makeText(v.getContext(), R.string.str_net_error_text, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_facebook:
                if (URLUtil.isValidUrl(mLink)) {
                    dismissAllowingStateLoss();
                    // The host activity does the actual share through the callback it implemented.
                    mShareCommentCallback.onShareFacebook();
                } else {
                    Toast.makeText(v.getContext(), R.string.str_net_error_text, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

}
