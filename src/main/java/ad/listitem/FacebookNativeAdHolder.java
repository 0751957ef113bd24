/*
 * Binds a Facebook native ad into a list row. The constructor finds the views and sizes the media
 * container from getImageWidth and getAspectRatio, which it calls before the row is ever bound.
 * bind fills the text, adds a fresh MediaView and AdOptionsView, and registers the row for
 * interaction. unbind clears the text, destroys the media views and unregisters the ad. The
 * nativeAd field links one bind to the unbind that follows it, and subclasses change the media
 * size through the two overridable getters.
 */
package ad.listitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.thtopnews.app.R;

import java.util.ArrayList;
import java.util.List;

import app.adcache.AdRequest2;
import app.dispatch5.CallbackDispatcher;
import config.FeatureFlags;
import facebookad.FacebookNativeAd;
import adview.AdViewHolder;

public class FacebookNativeAdHolder extends AdViewHolder {
    /**
     * Media width in pixels, fixed at construction; bind derives the height from it.
     */
    public final int fullWidth;
    public final FrameLayout mediaContainer;
    public final TextView titleView, sponsoredLabel, socialContextView, bodyView;
    public final LinearLayout adChoicesContainer;
    /**
     * Ad shown by this row between bind and unbind; null after unbind.
     */
    public FacebookNativeAd nativeAd;
    public final Button callToActionButton;
    public final MediaView iconView;
    /**
     * Media height in pixels; starts as fullWidth divided by the aspect ratio and may be replaced
     * in bind with the cover image's proportions.
     */
    public int imageHeight;
    /**
     * Cleared only by this class's own getImageWidth and getAspectRatio. bind resizes to the cover
     * image only when both are cleared, so getters overridden without calling super keep the fixed
     * ratio.
     */
    public boolean widthPending = true;
    public boolean ratioPending = true;

    public FacebookNativeAdHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.native_ad_title);
        adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
        mediaContainer = itemView.findViewById(R.id.media_view_container);
        socialContextView = itemView.findViewById(R.id.native_ad_social_context);
        bodyView = itemView.findViewById(R.id.native_ad_body);
        callToActionButton = itemView.findViewById(R.id.native_ad_call_to_action);
        iconView = itemView.findViewById(R.id.native_ad_icon);
        sponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
        // Body text uses the dispatcher's shared typeface unless the default-font flag is set.
        if (!FeatureFlags.USE_DEFAULT_FONT) {
            bodyView.setTypeface((Typeface) CallbackDispatcher.getInstance(itemView.getContext()).target);
        }
        fullWidth = getImageWidth();
        // Example: on a 1080 px wide screen at density 3, the 13 dp margin is 39 px, so the width
        // is 1080 - 78 = 1002 and the height is 1002 / 1.790 = 559.
        imageHeight = (int) (fullWidth / getAspectRatio());
        ViewGroup.LayoutParams params = mediaContainer.getLayoutParams();
        params.width = fullWidth;
        params.height = imageHeight;

    }

    /**
     * Resets the row for reuse. The button is made INVISIBLE, so it keeps its space, and the ad's
     * view registration is dropped before the reference is cleared.
     */
    @Override
    public final void unbind() {
        titleView.setText("");
        if (sponsoredLabel != null) {
            sponsoredLabel.setText("");
        }
        adChoicesContainer.removeAllViews();
        destroyMediaViews();
        socialContextView.setText("");
        bodyView.setText("");
        callToActionButton.setVisibility(View.INVISIBLE);
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        nativeAd = null;
    }

    @Override
    public final void bind(AdRequest2 r) {
        nativeAd = (FacebookNativeAd) r;
        // Drops any earlier registration of this ad and the old MediaView before a new one is
        // added and registered.
        nativeAd.unregisterView();
        destroyMediaViews();
        Context context = itemView.getContext();
        MediaView mediaView = new MediaView(context);
        mediaContainer.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int w = nativeAd.getAdCoverImage().getWidth(), h = nativeAd.getAdCoverImage().getHeight();
        // Rows whose getters are overridden without super skip this step. Example: with fullWidth
        // 1002, a 1200x628 cover gives 628 / 1200 * 1002 = 524, while a cover taller than it is
        // wide gives a square 1002x1002.
        if (!widthPending && !ratioPending && w > 0 && h > 0) {
            if (w >= h) {
                imageHeight = (int) ((double) h / w * fullWidth);
            } else {
                imageHeight = fullWidth;
            }
            ViewGroup.LayoutParams params = mediaContainer.getLayoutParams();
            if (params.width != fullWidth || params.height != imageHeight) {
                params.height = imageHeight;
                params.width = fullWidth;
            }
        }
        final Button callToActionButton = this.callToActionButton;

        callToActionButton.setVisibility(View.VISIBLE);
        String socialContext = nativeAd.getAdSocialContext();
        socialContextView.setText(socialContext);
        String title = nativeAd.getAdHeadline();

        String body = nativeAd.getAdBodyText();
        // A blank or null body moves the headline into the body view and hides the title. Example:
        // headline "X" with body "  " shows "X" in bodyView and hides titleView; if both are null,
        // both views are hidden.
        if (body == null || TextUtils.isEmpty(body.trim())) {
            body = title;
            title = "";
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(body)) {
            bodyView.setText(body);
            bodyView.setVisibility(View.VISIBLE);
        } else {
            bodyView.setVisibility(View.GONE);
        }
        // An empty translation leaves the label as it is, which after unbind is empty.
        if (sponsoredLabel != null && !TextUtils.isEmpty(nativeAd.getSponsoredTranslation())) {
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        }
        callToActionButton.setText(nativeAd.getAdCallToAction());

        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, null);
        // Cleared first so that repeated binds do not stack options views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        // The button, the title and the media view take clicks for the ad, and the whole row is
        // passed as the ad view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(callToActionButton);
        if (titleView != null) {
            clickableViews.add(titleView);
        }
        clickableViews.add(mediaView);
        // When the layout has no icon view, the overload without an icon is used.
        if (iconView != null) {
            nativeAd.registerViewForInteraction(itemView, mediaView, iconView, clickableViews);
        } else {
            nativeAd.registerViewForInteraction(itemView, mediaView, clickableViews);
        }
    }

    /**
     * Clears ratioPending as a side effect.
     */
    public float getAspectRatio() {
        ratioPending = false;
        return 1.790f;
    }

    /**
     * Screen width less 13 dp on each side; clears widthPending as a side effect.
     */
    public int getImageWidth() {
        widthPending = false;
        Resources resources = itemView.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm);
        return screenWidth - w * 2;
    }


    /**
     * Destroys MediaView children. On the first one found, the whole container is emptied; after
     * that getChildAt returns null, so the rest of the loop does nothing.
     */
    public final void destroyMediaViews() {
        if (mediaContainer != null) {
            int count = mediaContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mediaContainer.getChildAt(i);
                if (view instanceof MediaView) {
                    ((MediaView) view).destroy();
                    mediaContainer.removeAllViews();
                }
            }
        }
    }
}
