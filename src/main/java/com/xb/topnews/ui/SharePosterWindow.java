/*
 * A bottom-sheet dialog fragment for sharing a poster image, with five targets: share_facebook,
 * share_messenger, share_zalo, share_link and share_save. newInstance stores the title, link and
 * image Uri as arguments, and onCreate restores them. onAttach casts the host activity to
 * ShareActionListener, and each click calls one method on it. Every target except share_save
 * passes the image Uri and is skipped when the Uri is null. share_link leaves the dialog open,
 * while the other four close it before calling back. Tile widths are set from the screen width
 * before the dialog is shown.
 */
package com.xb.topnews.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.BaseDialogFragment;

import com.thtopnews.app.R;

import app.comment.WindowSizeOnShowListener;

import app.widget.ShareActionListener;

/**
 * Dialog for sharing a poster image.
 */
public class SharePosterWindow extends BaseDialogFragment implements View.OnClickListener {

    private static final String EXTRA_TITLE = "extra.title";

    private static final String EXTRA_LINK = "extra.link";

    private static final String EXTRA_IMAGE_URI = "extra.image_uri";

    private ShareActionListener mSharePosterCallback;
    private View mContentV;

    private String mTitle;
    private String mLink;
    private Uri mImageUri;
    
    
    
    public static SharePosterWindow newInstance(String title, String link, Uri imageUri) {
        SharePosterWindow fragment = new SharePosterWindow();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_LINK, link);
        args.putParcelable(EXTRA_IMAGE_URI, imageUri);
        
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        mTitle = extra.getString(EXTRA_TITLE);
        mLink = extra.getString(EXTRA_LINK);
        // Null when no Uri was passed, which turns the image-based targets into no-ops.
        mImageUri = extra.getParcelable(EXTRA_IMAGE_URI);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentV = LayoutInflater.from(getActivity()).inflate(R.layout.window_share_poster, null);
        mContentV.findViewById(R.id.share_facebook).setOnClickListener(this);
        mContentV.findViewById(R.id.share_messenger).setOnClickListener(this);
        mContentV.findViewById(R.id.share_zalo).setOnClickListener(this);
        mContentV.findViewById(R.id.share_link).setOnClickListener(this);
        mContentV.findViewById(R.id.share_save).setOnClickListener(this);
        mContentV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout layout = mContentV.findViewById(R.id.share_container);
        DisplayMetrics dm = mContentV.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        // Each tile gets a quarter of the screen width by default. On screens at least 320dp wide
        // it gets 3/14 instead: 1080px at density 3 is 360dp, so 1080 * 3 / 14 = 231 px. 720px at
        // density 2.5 is 288dp, so 720 / 4 = 180 px.
        int w = widthPixels / 4;
        if ((int) (widthPixels / dm.density) >= 320) {
            w = widthPixels * 3 / 14;
        }
        // The view is not attached yet, so changing the existing params in place takes effect at
        // the first layout.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = w;
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentV);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.ActionsWindowAnim);
        window.setGravity(Gravity.BOTTOM);
        // Same show-time sizing listener as the comment share window, here with 4.
        dialog.setOnShowListener(new WindowSizeOnShowListener(this, 4));
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSharePosterCallback = (ShareActionListener) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_facebook:
                // Closes first, then calls back only when there is an image to share.
                dismissAllowingStateLoss();
                if (mImageUri != null) {
                    mSharePosterCallback.onShareFacebook(mTitle, mLink, mImageUri);
                }
                break;
            case R.id.share_messenger:
                dismissAllowingStateLoss();
                if (mImageUri != null) {
                    mSharePosterCallback.onShareMessenger(mTitle, mLink, mImageUri);
                }
                break;
            case R.id.share_link:
                // Unlike the other targets, this one calls back without closing the dialog.
                if (mImageUri != null) {
                    mSharePosterCallback.onShareOtherClicked(mImageUri);
                }
                break;
            case R.id.share_save:
                dismissAllowingStateLoss();
                // Saving needs no Uri, so the callback always runs.
                mSharePosterCallback.onSaveClicked();
                break;
            case R.id.share_zalo:
                dismissAllowingStateLoss();
                if (mImageUri != null) {
                    mSharePosterCallback.onShareZaloClicked(mImageUri);
                }
                break;
            default:
                break;
        }
    }

}
