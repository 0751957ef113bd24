package adholder;

import android.view.View;

import com.xb.topnews.adapter.NewsAdapter;

import ad.listitem.FacebookNativeAdHolder;

/** The Facebook native ad in the news feed layout: a large image as wide as the feed's images. */
public final class FacebookFeedHolder extends FacebookNativeAdHolder {
    public FacebookFeedHolder(View view) {
        super(view);
    }

    @Override
    public float getAspectRatio() {
        // This is width over height: a 1000 px wide image is shown about 703 px high.
        return 1.423f;
    }

    @Override
    public int getImageWidth() {
        // Uses the width of the feed's images so the ad lines up with the news items.
        return NewsAdapter.imageWidth(itemView.getResources());
    }
}
