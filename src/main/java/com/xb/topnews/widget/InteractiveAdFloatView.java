/*
 * Shows a floating ad entry, an image plus a close button, and binds one asset of a FloatAd to it.
 * bindAd sizes the image and sets the entry's bottom and right margins from dimension strings read
 * by parseDimension, loads the image through Fresco with animations auto-playing, fires impression
 * tracking URLs once and wires the click and close handlers. A click fires click trackers and
 * opens the landing URL through UrlRouter; a close fires close trackers and calls removeFloatView
 * and markClosed on the FloatAdManager singleton. bindAd depends on the views found in initViews,
 * which the constructor runs.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.FloatAd;

import app.rx.subscribe.AdRegistry;

import ad.mediation.FloatAdManager;

import router.UrlRouter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import screen.ScreenUtils;

import density.DensityUtils;


public class InteractiveAdFloatView extends FrameLayout {
    public FrameLayout adEntryLayout;
    public SimpleDraweeView adImageView;
    public ImageView closeButton;

    public InteractiveAdFloatView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this frame, so the views found below are its descendants.
        View view = inflater.inflate(R.layout.interactive_ad_float, this);
        adEntryLayout = view.findViewById(R.id.ad_entry);
        adImageView = view.findViewById(R.id.sdv_ad_entry);
        closeButton = view.findViewById(R.id.iv_ad_entry_close);
    }

    /**
     * Parses the characters from startIndex up to endIndex as a float, returning null instead of
     * throwing when endIndex is past the end or the text is not a number; e.g. "dp" alone leaves
     * an empty string and yields null.
     */
    public static Float parseFloatSafe(String s, int startIndex, int endIndex) {
        if (endIndex > s.length()) {
            return null;
        }
        s = s.substring(startIndex, endIndex);
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return null;
        }
    }

    public final Integer parseDimension(String dimension) {
        // supported units: dp, vw, vh, px (default)
        if (dimension == null) {
            return null;
        }
        if (getContext() == null) {
            return null;
        }
        // The suffix test ignores case but the number is cut from the original string, so "10DP"
        // works. vw and vh are percentages of the screen width and height: "50vw" on a 1080 px
        // wide screen gives 540. A bare number is pixels truncated toward zero, e.g. "48.7" gives
        // 48; unparsable input falls through to null.
        if (dimension.toLowerCase().endsWith("dp")) {
            Float pFloatOffset = parseFloatSafe(dimension, 0, dimension.length() - 2);
            if (pFloatOffset != null) {
                return DensityUtils.dpToPx(getContext(), pFloatOffset);
            }
        } else if (dimension.toLowerCase().endsWith("vw")) {
            Float vwFloatOffset = parseFloatSafe(dimension, 0, dimension.length() - 2);
            if (vwFloatOffset != null) {
                int screenWidth = ScreenUtils.getScreenSize(getContext())[0];
                return (int) (screenWidth * vwFloatOffset / 100.0f);
            }
        } else if (dimension.toLowerCase().endsWith("vh")) {
            Float vhFloatOffset = parseFloatSafe(dimension, 0, dimension.length() - 2);
            if (vhFloatOffset != null) {
                int screenHeight = ScreenUtils.getScreenSize(getContext())[1];
                return (int) (screenHeight * vhFloatOffset / 100.0f);
            }
        } else { // default as px
            Float pxFloatOffset = parseFloatSafe(dimension, 0, dimension.length());
            if (pxFloatOffset != null) {
                return pxFloatOffset.intValue();
            }
        }
        return null;
    }

    public void bindAd(FloatAd floatAd, int index) {
        // index must lie within the asset array or the lookup throws; a null ad, array or asset
        // leaves the view untouched.
        if (floatAd == null || floatAd.getAssertList() == null || floatAd.getAssertList()[index] == null) {
            return;
        }
        // Defaults are 12dp from the right, 160dp from the bottom and an image that wraps its
        // content; each window field replaces its default only when it is non-empty and parseable.
        int marginRight = DensityUtils.dpToPx(getContext(), 12.0F);
        int marginBottom = DensityUtils.dpToPx(getContext(), 160.0F);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        FloatAd.AppFloatIconWindow window = null;
        if (floatAd.getAssertList()[index].getWindow() != null) {
            window = floatAd.getAssertList()[index].getWindow();
            if (!TextUtils.isEmpty(floatAd.getAssertList()[index].getWindow().getWidth())
                    && parseDimension(floatAd.getAssertList()[index].getWindow().getWidth()) != null) {
                width = parseDimension(floatAd.getAssertList()[index].getWindow().getWidth());
            }
            if (!TextUtils.isEmpty(floatAd.getAssertList()[index].getWindow().getHeight())
                    && parseDimension(floatAd.getAssertList()[index].getWindow().getHeight()) != null) {
                height = parseDimension(floatAd.getAssertList()[index].getWindow().getHeight());
            }
            if (!TextUtils.isEmpty(floatAd.getAssertList()[index].getWindow().getRight())
                    && parseDimension(floatAd.getAssertList()[index].getWindow().getRight()) != null) {
                marginRight = parseDimension(floatAd.getAssertList()[index].getWindow().getRight());
            }
            if (!TextUtils.isEmpty(floatAd.getAssertList()[index].getWindow().getBottom())
                    && parseDimension(floatAd.getAssertList()[index].getWindow().getBottom()) != null) {
                marginBottom = parseDimension(floatAd.getAssertList()[index].getWindow().getBottom());
            }
        }
        adImageView.getLayoutParams().width = width;
        adImageView.getLayoutParams().height = height;
        // Margins are set only when the entry's layout params are FrameLayout.LayoutParams;
        // otherwise both the defaults and the parsed margins are dropped.
        if (adEntryLayout.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) adEntryLayout.getLayoutParams()).bottomMargin = marginBottom;
            ((LayoutParams) adEntryLayout.getLayoutParams()).rightMargin = marginRight;
        }
        FloatAd.FloatIconAssert floatIconAssert = floatAd.getAssertList()[index];
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(floatIconAssert.getImg())).build();
        // setOldController lets Fresco reuse the previous controller when the view is bound again.
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true))
                .setImageRequest(imageRequest)
                .setOldController(adImageView.getController())
                .build();
        adImageView.setController(controller);

        // imp tracking urls
        if (floatAd.getTracker() != null && !TextUtils.isEmpty(floatAd.getTracker().getImpl())
                && !floatAd.getTracker().isHasimpl()) {
            AdRegistry.getInstance().trackUrls(new String[]{floatAd.getTracker().getImpl()});
            floatAd.getTracker().setHasimpl(true);
        }
        if (floatIconAssert.getTracker() != null && !TextUtils.isEmpty(floatIconAssert.getTracker().getImpl())
                && !floatIconAssert.getTracker().isHasimpl()) {
            AdRegistry.getInstance().trackUrls(new String[]{floatIconAssert.getTracker().getImpl()});
            floatIconAssert.getTracker().setHasimpl(true);
        }
        // The handlers capture the asset and ad bound here, so a later bindAd replaces them.
        adImageView.setOnClickListener(view -> onAdClick(floatIconAssert, floatAd, view));
        closeButton.setOnClickListener(view -> onCloseClick(floatIconAssert, floatAd, view));
    }

    /**
     * Fires the asset and then the ad click trackers on every click, with no once-only flag, then
     * opens the landing URL if one is set.
     */
    public static void onAdClick(FloatAd.FloatIconAssert floatIconAssert, FloatAd floatAd, View view) {
        // click tracking urls
        if (floatIconAssert.getTracker() != null && !TextUtils.isEmpty(floatIconAssert.getTracker().getClick())) {
            AdRegistry.getInstance().trackUrls(new String[]{floatIconAssert.getTracker().getClick()});
        }
        if (floatAd.getTracker() != null && !TextUtils.isEmpty(floatAd.getTracker().getClick())) {
            AdRegistry.getInstance().trackUrls(new String[]{floatAd.getTracker().getClick()});
        }
        if (!TextUtils.isEmpty(floatAd.getLanding())) {
            UrlRouter.open(null, null, floatAd.getLanding(), false);
        }
    }

    /**
     * Fires the asset and then the ad close trackers, then calls removeFloatView and markClosed on
     * the FloatAdManager singleton, in that order.
     */
    public static void onCloseClick(FloatAd.FloatIconAssert floatIconAssert, FloatAd floatAd, View view) {
        // close url tracking
        if (floatIconAssert.getTracker() != null && !TextUtils.isEmpty(floatIconAssert.getTracker().getClose())) {
            AdRegistry.getInstance().trackUrls(new String[]{floatIconAssert.getTracker().getClose()});
        }
        if (floatAd.getTracker() != null && !TextUtils.isEmpty(floatAd.getTracker().getClose())) {
            AdRegistry.getInstance().trackUrls(new String[]{floatAd.getTracker().getClose()});
        }
        FloatAdManager.getInstance().removeFloatView();
        FloatAdManager.getInstance().markClosed();
    }
}
