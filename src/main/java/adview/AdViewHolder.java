package adview;

import android.view.View;

import com.thtopnews.app.R;

import app.adcache.AdRequest2;

/**
 * Holds the views of one native ad layout. The holder tags its root view (R.id.nativead_view_tag), so
 * code that has only the view can find it; bind fills the views from a loaded ad, unbind lets the ad go
 * (release and destroy do the same when the view is dropped).
 */
public abstract class AdViewHolder {
    public final View itemView;

    public AdViewHolder(View itemView) {
        this.itemView = itemView;
        // The tag is set in the constructor, so each holder is findable from its view at once; a
        // later holder replaces it.
        itemView.setTag(R.id.nativead_view_tag, this);
    }

    public abstract void bind(AdRequest2 ad);

    /**
     * Does nothing by default; release and destroy rely on subclasses overriding it.
     */
    public void unbind() {
    }

    public void release() {
        unbind();
    }

    public void destroy() {
        unbind();
    }
}
