/*
 * Sizes a Facebook native ad's media area from the adapter's image width at 1.423:1. These
 * overrides leave both pending flags set, so bind keeps the height computed in the constructor.
 */
package ad.listitem;

import android.view.View;

import com.xb.topnews.adapter.NewsAdapter;

public final class FacebookLargeImageHolder extends FacebookNativeAdHolder {
    @Override
    public final float getAspectRatio() {
        return 1.423f;
    }

    @Override
    public final int getImageWidth() {
        return NewsAdapter.imageWidth(this.itemView.getResources());

    }

    public FacebookLargeImageHolder(View view) {
        super(view);
    }
}
