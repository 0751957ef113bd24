/*
 * Renders one poster page: a background image from its URL, the current user's avatar and
 * nickname, and a QR code built in the background for the share link, all sized from the screen
 * width. newInstance stores the URL and link as arguments, and onCreate reads them back.
 * onViewCreated binds the views, hides the avatar block and QR view, starts loading through show,
 * then scales the layout. getPosterBitmap returns the poster view's drawing cache, which the
 * activity saves or shares.
 */
package com.calvedor.views;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.User;

import drawee.DraweeControllers;
import drawee.PipelineControllerBuilder;
import singletons.ExecutorHolder;
import imagerequest.ImageLoadRequest;
import imagerequest.ImageLoadRequestBuilder;
import mainthread.MainScheduler;
import app.config.AppSettings;
import source.AvatarUploadSource;

public class RecruitPosterFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String EXTRA_BG_URL = "extra.bg_url";
    private static final String EXTRA_QRCODE_LINK = "extra.qrcode_link";

    View avatarContainer;
    private SimpleDraweeView sdBgView;
    private SimpleDraweeView sdvAvatar;
    private TextView tvNickname;
    ProgressBar progressBar;
    ImageView ivQRCode;
    private View posterContentView;
    private String mBgUrl;

    /**
     * Package-visible, like ivQRCode, progressBar and avatarContainer, so other classes in this
     * package can reach them.
     */
    String mQRCodeLink;

    public static RecruitPosterFragment newInstance(String bgUrl, String qrCodeLink) {
        RecruitPosterFragment fragment = new RecruitPosterFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_BG_URL, bgUrl);
        args.putString(EXTRA_QRCODE_LINK, qrCodeLink);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * With no background URL, show returns before anything loads, so the avatar, nickname and QR
     * code stay unset as well.
     */
    private void show() {
        Uri uri = null;
        if (mBgUrl != null) {
            uri = Uri.parse(mBgUrl);
        }

        if (uri == null) {
            return;
        }

        ImageLoadRequest imageRequest = ImageLoadRequestBuilder.newBuilderWithSource(uri).build();
        PipelineControllerBuilder bgControllerBuilder = DraweeControllers.builderSupplier.get();
        bgControllerBuilder.autoPlayAnimations = true;
        bgControllerBuilder.imageRequest = imageRequest;
        // ImageLoadCallback kind 2 receives the background image's load events.
        bgControllerBuilder.controllerListener = new ImageLoadCallback(this, 2);
        sdBgView.setController(bgControllerBuilder.build());

        // With no current user, the avatar and nickname are left as inflated. A non-network avatar
        // value gets the default mipmap image.
        User user = AppSettings.getCurrentUser();
        if (user != null) {
            if (URLUtil.isNetworkUrl(user.getAvatar())) {
                PipelineControllerBuilder avatarControllerBuilder = DraweeControllers.builderSupplier.get();
                // Passing the old controller lets the new controller reuse the existing one when
                // the avatar view is rebound.
                avatarControllerBuilder.oldController = sdvAvatar.getController();
                avatarControllerBuilder.autoPlayAnimations = false;
                avatarControllerBuilder.setUri(Uri.parse(user.getAvatar() == null ? "" : user.getAvatar()));
                sdvAvatar.setController(avatarControllerBuilder.build());
            } else {
                sdvAvatar.setImageResource(R.mipmap.ic_poster_default_avatar);
            }
            tvNickname.setText(user.getNickname());
        }

        // Load qrcode async
        int qrWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        // The QR side is 100dp converted to pixels, for example 300px at a density of 3.0. The
        // bitmap is built on the background executor, and CallbackRouter kind 8 receives it on the
        // main thread.
        RecruitPosterQrCodeSubscriber qrCodeSubscriber = new RecruitPosterQrCodeSubscriber(this, qrWidth);
        new AvatarUploadSource(qrCodeSubscriber, 0)
                .subscribeOn(ExecutorHolder.backgroundExecutor)
                .observeOn(MainScheduler.mainThread())
                .subscribe(new CallbackRouter(this, 8));
    }

    /**
     * getDrawingCache can return null, for example before the view is laid out, so callers must
     * null-check the result, as the activity does.
     */
    public Bitmap getPosterBitmap() {
        posterContentView.setDrawingCacheEnabled(true);
        return posterContentView.getDrawingCache();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; without arguments this throws.
        mBgUrl = getArguments().getString(EXTRA_BG_URL);
        mQRCodeLink = getArguments().getString(EXTRA_QRCODE_LINK);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the pager attaches the view.
        return inflater.inflate(R.layout.fragment_recuit_poster, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        posterContentView = view.findViewById(R.id.poster_content);
        progressBar = view.findViewById(R.id.progress);
        sdBgView = view.findViewById(R.id.sdv_bg);
        ivQRCode = view.findViewById(R.id.iv_qrcode);
        avatarContainer = view.findViewById(R.id.avatar_container);
        sdvAvatar = view.findViewById(R.id.sdv_avatar);
        tvNickname = view.findViewById(R.id.tv_nickname);

        avatarContainer.setVisibility(View.GONE);
        ivQRCode.setVisibility(View.GONE);

        show();

        // The poster keeps a 750:1334 shape, and the avatar and QR offsets scale by the same
        // width/750 factor. Multiplying before dividing keeps integer precision: on a 1080px
        // screen, height = 1080*1334/750 = 1920, avatar top = 468 and QR bottom = 223.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ((FrameLayout.LayoutParams) posterContentView.getLayoutParams()).height = screenWidth * 1334 / 750;
        ((FrameLayout.LayoutParams) avatarContainer.getLayoutParams()).topMargin = screenWidth * 325 / 750;
        ((FrameLayout.LayoutParams) ivQRCode.getLayoutParams()).bottomMargin = screenWidth * 155 / 750;

        // Kind 3 selects the poster view's long-press behaviour, separate from the activity's kind
        // 2.
        posterContentView.setOnLongClickListener(new PosterLongClickListener(this, 3));
    }
}
