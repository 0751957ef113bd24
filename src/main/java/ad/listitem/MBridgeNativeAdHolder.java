/*
 * Binds an MBridge campaign into a list row. The constructor sizes the media view from
 * getImageWidth and getAspectRatio, which subclasses may override, and makes the action button
 * ignore touches. bind fills the icon, the texts, the AdChoice badge and the media from the
 * campaign, then registers the row with the ad's handler. unbind releases the ad's resources.
 */
package ad.listitem;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.widget.MBAdChoice;
import com.thtopnews.app.R;
import com.xb.topnews.ad.widget.ImpView;
import com.xb.topnews.adapter.NewsAdapter;

import app.adcache.AdRequest2;
import app.nativead.MBNativeAd;
import adview.AdViewHolder;
import app.ads.MultiTypeCallback;

public class MBridgeNativeAdHolder extends AdViewHolder {
    public final TextView titleView, descView;
    public final MBAdChoice adChoiceView;
    public final MBMediaView mediaView;
    public final SimpleDraweeView iconView;
    public final Button actionButton;
    /**
     * Ad bound to this row; null before the first bind and after unbind.
     */
    public MBNativeAd nativeAd;

    public MBridgeNativeAdHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.sdv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        mediaView = itemView.findViewById(R.id.native_ad_media);
        adChoiceView = itemView.findViewById(R.id.ad_choice);
        actionButton = itemView.findViewById(R.id.btn_action);

        int width = getImageWidth();
        // Example: a width of 1002 px gives a height of 1002 / 1.790 = 559 px.
        int height = (int) (width / getAspectRatio());
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.width = width;
        params.height = height;

        // The button takes neither clicks nor focus, so it does not consume taps meant for the row
        // registered in bind.
        actionButton.setClickable(false);
        actionButton.setFocusable(false);
        actionButton.setFocusableInTouchMode(false);

    }

    /**
     * Releases the ad once; a second call finds nativeAd null and does nothing.
     */
    @Override
    public final void unbind() {
        if (nativeAd != null) {
            nativeAd.releaseResources();
            nativeAd = null;
        }
    }

    @Override
    public final void bind(AdRequest2 r) {
        nativeAd = (MBNativeAd) r;

        Campaign campaign = nativeAd.campaign;
        // The icon is hidden when the campaign has no icon URL.
        if (!TextUtils.isEmpty(campaign.getIconUrl())) {
            NewsAdapter.setImageUri(iconView, campaign.getIconUrl(), true, true, 0, 0);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The badge takes its size from the campaign, and setLayoutParams applies the edited
        // params.
        ViewGroup.LayoutParams params = adChoiceView.getLayoutParams();
        params.height = campaign.getAdchoiceSizeHeight();
        params.width = campaign.getAdchoiceSizeWidth();
        adChoiceView.setLayoutParams(params);
        adChoiceView.setCampaign(campaign);

        mediaView.setNativeAd(campaign);

        titleView.setText(campaign.getAppDesc());
        descView.setText(campaign.getAppName());

        if (!TextUtils.isEmpty(campaign.getAdCall())) {
            actionButton.setText(campaign.getAdCall());
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        // The row is stored on the ad before it is registered with the handler. The impression
        // listener is attached only when the row is an ImpView.
        View adView = nativeAd.view = itemView;
        nativeAd.handler.registerView(adView, nativeAd.campaign);
        View registeredView = nativeAd.view;
        if (registeredView instanceof ImpView) {
            ((ImpView) registeredView).setOnViewImpListener(new MultiTypeCallback(nativeAd, 14));
        }
    }

    public float getAspectRatio() {
        return 1.790f;
    }

    public int getImageWidth() {
        Resources resources = itemView.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm);
        return screenWidth - w * 2;
    }

}
