/*
 * Shows a Pangle native ad inside a list row. The constructor looks up the row's views once by id
 * and hides the dislike icon. bind takes the ad from the PagNativeAdWrapper it is given and shows
 * either the large media container or the small material container. It then moves the ad's logo
 * view into the logo container and registers the row for clicks with the wrapper's impression
 * task. Finally it fills in the title, description, icon and button text. The holder keeps the
 * last bound ad and wrapper, so rebinding a reused row replaces them.
 */
package ad.listitem;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.thtopnews.app.R;

import java.util.ArrayList;
import java.util.List;

import ad.nativeload.PagNativeAdWrapper;

import adview.AdViewHolder;

import app.adcache.AdRequest2;

public final class NativeAdViewHolder extends AdViewHolder {

    /**
     * Kept for click registration and as the Context for Glide image loading.
     */
    public final View rootView;
    public final TextView sourceView;
    public final TextView titleView;

    public final TextView descView;
    public final ImageView iconView;
    /**
     * Hidden at construction but still passed to registerViewForInteraction as the dislike view.
     */
    public final ImageView dislikeView;

    public final Button ctaButton;
    public final RelativeLayout adLogoContainer;
    /**
     * Holds the ad's media view when it has one; otherwise it is emptied and hidden.
     */
    public final LinearLayout mediaContainer;

    /**
     * Shown in place of the media container when the ad has no media view.
     */
    public final FrameLayout smallMaterialContainer;

    /**
     * Replaced on each bind, so a recycled holder refers only to the request it was last bound to.
     */
    public PAGNativeAd nativeAd;
    public PagNativeAdWrapper wrapper;


    public NativeAdViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        // findViewById returns null for an id that the inflated layout lacks, which is why bind
        // checks most of these views before use.
        titleView = rootView.findViewById(R.id.tv_listitem_ad_title);
        sourceView = rootView.findViewById(R.id.tv_listitem_ad_source);
        descView = rootView.findViewById(R.id.tv_listitem_ad_desc);
        iconView = rootView.findViewById(R.id.iv_listitem_icon);
        dislikeView = rootView.findViewById(R.id.iv_listitem_dislike);
        ctaButton = rootView.findViewById(R.id.tt_creative_btn);
        adLogoContainer = rootView.findViewById(R.id.tt_ad_logo);
        mediaContainer = rootView.findViewById(R.id.ad_material_container);
        smallMaterialContainer = rootView.findViewById(R.id.ad_small_material_container);
        List<View> allClickableViews = new ArrayList<>();
        if (dislikeView != null) {
            // INVISIBLE keeps the icon's space in the layout, so the row's arrangement does not
            // shift.
            dislikeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void bind(AdRequest2 adRequest) {
        // bind accepts any AdRequest2, but this cast throws ClassCastException unless it is a
        // PagNativeAdWrapper.
        this.wrapper = (PagNativeAdWrapper) adRequest;
        this.nativeAd = wrapper.nativeAd;
        PAGNativeAd nativeAd = this.nativeAd;

        // The media view is shown only when there is one. If there is none, the media container is
        // cleared and hidden and the small material container is shown.
        if (nativeAd != null) {
            if (nativeAd.getNativeAdData().getMediaView() != null) {
                mediaContainer.setVisibility(View.VISIBLE);
                // Removing old children first keeps a recycled row from stacking media views from
                // earlier binds.
                mediaContainer.removeAllViews();
                smallMaterialContainer.setVisibility(View.GONE);
                // The media view fills the container's width and wraps its content's height.
                mediaContainer.addView(nativeAd.getNativeAdData().getMediaView()
                        , new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                if (mediaContainer != null) {
                    mediaContainer.removeAllViews();
                    mediaContainer.setVisibility(View.GONE);
                }
                if (smallMaterialContainer != null) {
                    smallMaterialContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        if (adLogoContainer != null) {
            // This line has no null check on nativeAd, so a wrapper without an ad throws here. The
            // logo container is cleared first, so a reused row holds only the current logo view.
            View logoView = nativeAd.getNativeAdData().getAdLogoView();
            adLogoContainer.removeAllViews();
            if (logoView != null) {
                // An Android view can have only one parent, and addView throws
                // IllegalStateException for a view that still has one, so the logo is first
                // detached from wherever it was, such as another recycled row.
                if (logoView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) logoView.getParent()).removeView(logoView);
                }
                adLogoContainer.addView(logoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        List<View> clickViewList = new ArrayList<>();
        // The whole row is the click area and the call-to-action button the creative view; both
        // lists and the wrapper's impression task go to the SDK in one call.
        clickViewList.add(rootView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(ctaButton);
        nativeAd.registerViewForInteraction((ViewGroup) rootView, clickViewList, creativeViewList, dislikeView, wrapper.impressionTask);

        if (titleView != null) {
            titleView.setText(nativeAd.getNativeAdData().getTitle());
        }
        if (descView != null) {
            descView.setText(nativeAd.getNativeAdData().getDescription());
        }
        if (sourceView != null) {
            // The source label is always hidden, whatever the ad data holds.
            sourceView.setVisibility(View.GONE);
        }

        if (iconView != null) {
            PAGImageItem image = nativeAd.getNativeAdData().getIcon();
            // The icon is loaded only when a URL is present; otherwise iconView is left as it was.
            if (image != null && image.getImageUrl() != null) {
                Glide.with(rootView.getContext()).
                        load(image.getImageUrl())
                        .into(iconView);
            }
        }
        if (ctaButton != null) {
            // TextUtils.isEmpty treats null and "" alike, so an ad without button text hides the
            // button.
            if (!TextUtils.isEmpty(nativeAd.getNativeAdData().getButtonText())) {
                ctaButton.setVisibility(View.VISIBLE);
                ctaButton.setText(nativeAd.getNativeAdData().getButtonText());
            } else {
                ctaButton.setVisibility(View.GONE);
            }
        }
    }


}
