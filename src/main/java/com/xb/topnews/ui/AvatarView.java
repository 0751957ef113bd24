/*
 * Shows a user's avatar as a circular, center-cropped image, with an optional colored ring, and a
 * small badge image pinned to the bottom right that starts hidden. The constructor reads the
 * layout height and the border attributes, builds both image views with their drawing hierarchies
 * and adds them as children. bindUser turns the user's avatar address into a resized image request
 * and installs a new controller. It remembers the bound address in avatarUrl, so binding the same
 * address again does nothing. The placeHolder flag decides whether an avatar missing from the
 * memory cache is still loaded or the view is left empty.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.User;

import common.ObjectUtils;

import controller.ControllerBuilder;

import scaling.ImageScaleType;

import hierarchy.HierarchyBuilder;
import hierarchy.RoundingOptions;

import imagerequest.ImageLoadRequest;
import imagerequest.ImageLoadRequestBuilder;

import widget.DismissDialogListener;

import resize.ResizeSpec;

import imageloader.PhoneValidator;


public class AvatarView extends FrameLayout {

    public final SimpleDraweeView imageView;
    public final SimpleDraweeView badgeView;
    /**
     * Side length in pixels taken from layout_height, and used for both the avatar and the badge.
     * When the attribute is absent it falls back to MATCH_PARENT (-1), and then bindUser requests
     * no resize.
     */
    public final int size;

    /**
     * Address of the avatar currently bound. bindUser sets it back to null whenever it shows
     * nothing, so the next bind loads again.
     */
    public String avatarUrl;

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int[] attrsArray = new int[]{
                android.R.attr.layout_width, android.R.attr.layout_height, R.attr.borderWidth, R.attr.borderColor,
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        ta.getDimensionPixelSize(0, ViewGroup.LayoutParams.MATCH_PARENT);
        size = ta.getDimensionPixelSize(1, ViewGroup.LayoutParams.MATCH_PARENT);
        int borderWidth = ta.getDimensionPixelSize(2, 0);
        int borderColor = ta.getColor(3, Color.WHITE);
        ta.recycle();

        imageView = new SimpleDraweeView(getContext());

        HierarchyBuilder avatarBuilder = new HierarchyBuilder(getResources());
        RoundingOptions roundingParams = new RoundingOptions();
        // A ring is added only for a positive border width; with a width of 0 the circle has no
        // border.
        if (borderWidth > 0) {
            float width = borderWidth;
            ObjectUtils.checkArgument(width >= 0.0F, "the border width cannot be < 0");
            roundingParams.borderWidth = width;
            roundingParams.borderColor = borderColor;
        }
        roundingParams.roundAsCircle = true;
        avatarBuilder.scaleType = ImageScaleType.CENTER_CROP;
        avatarBuilder.roundingOptions = roundingParams;
        imageView.setHierarchy(avatarBuilder.build());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.LEFT;
        addView(imageView, lp);

        badgeView = new SimpleDraweeView(getContext());

        HierarchyBuilder builder1 = new HierarchyBuilder(getResources());
        builder1.scaleType = ImageScaleType.FIT_CENTER;
        badgeView.setHierarchy(builder1.build());

        // The badge is 40 percent of the avatar side, truncated to whole pixels: a 100 px avatar
        // gets a 40 px badge, and a 52 px avatar gets 20 px.
        int badgeSize = (int) (size * 0.4f);
        lp = new LayoutParams(badgeSize, badgeSize);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(badgeView, lp);

        badgeView.setVisibility(View.GONE);
    }

    public final void bindUser(User user, boolean placeHolder) {
        // A null user clears the image and hides the badge.
        if (user == null) {
            avatarUrl = null;
            imageView.setController(null);
            badgeView.setVisibility(View.GONE);
        } else if (!TextUtils.equals(avatarUrl, user.getAvatar())) {
            String url = user.getAvatar();
            // A null avatar address is parsed as an empty Uri, so a request is still built.
            ImageLoadRequestBuilder builder = ImageLoadRequestBuilder.fromUri(Uri.parse(url != null ? url : ""));
            // Resizes only when size is positive; with the -1 fallback the image is requested at
            // its own size.
            builder.resizeSpec = size > 0 ? new ResizeSpec(size, size) : null;
            ImageLoadRequest request = builder.build();

            // Without placeHolder only an avatar already held in the memory cache is shown
            if (placeHolder || PhoneValidator.getImagePipeline().isInMemoryCache(request)) {
                avatarUrl = user.getAvatar();
                SimpleDraweeView simpleDraweeView = imageView;
                ControllerBuilder controllerBuilder = PhoneValidator.controllerBuilderSupplier.newControllerBuilder();
                controllerBuilder.tapToRetryEnabled = false;
                controllerBuilder.imageRequest = request;
                controllerBuilder.oldController = imageView.getController();
                controllerBuilder.controllerListener = new DismissDialogListener(this);
                simpleDraweeView.setController(controllerBuilder.build());
            } else {
                // Clearing avatarUrl means a later bind of the same address tries again, instead
                // of being skipped as unchanged.
                avatarUrl = null;
                imageView.setTag(null);
                imageView.setController(null);
            }
        }
    }

    /**
     * Binds the user's avatar, showing the placeholder while it loads.
     */
    public final void bindUser(User user) {
        bindUser(user, true);
    }

    /**
     * Same as bindUser with the given placeholder choice.
     */
    public final void setUser(User user, boolean placeHolder) {
        bindUser(user, placeHolder);
    }
}
