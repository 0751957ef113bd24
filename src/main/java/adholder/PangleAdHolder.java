package adholder;

import android.view.View;

import ad.listitem.NativeAdViewHolder;
import adview.AdViewHolder;
import app.adcache.AdRequest2;

/** The Pangle native ad, in the feed or the recommend layout: the Pangle native ad view holder does the binding. */
public final class PangleAdHolder extends AdViewHolder {
    private final NativeAdViewHolder holder;

    public PangleAdHolder(View view) {
        // The Pangle holder is built on the same view this holder wraps.
        this(view, new NativeAdViewHolder(view));
    }

    private PangleAdHolder(View view, NativeAdViewHolder holder) {
        super(view);
        this.holder = holder;
    }

    @Override
    public void bind(AdRequest2 ad) {
        // Binding and unbinding both go only to the Pangle holder.
        holder.bind(ad);
    }

    @Override
    public void unbind() {
        holder.unbind();
    }
}
