/*
 * Sizes an MBridge native ad's media view from the adapter's image width at 1.423:1; the parent
 * constructor calls both overrides.
 */
package ad.listitem;

import android.view.View;

import com.xb.topnews.adapter.NewsAdapter;

public final class MBridgeLargeImageHolder extends MBridgeNativeAdHolder {
    @Override
    public final float getAspectRatio() {
        return 1.423f;
    }

    @Override
    public final int getImageWidth() {
        return NewsAdapter.imageWidth(this.itemView.getResources());
    }


    public MBridgeLargeImageHolder(View view) {
        super(view);
    }
}
