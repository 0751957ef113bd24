package app.nativead2;

import android.view.View;

import com.thtopnews.app.R;

import app.adcache.AdRequest2;

public abstract class AdViewHolder {
    public final View view;

    public AdViewHolder(View view) {
        this.view = view;
        // Tagging the view with its holder lets code that has only the view look up the holder.
        view.setTag(R.id.nativead_view_tag, this);
    }

    public abstract void bindAd(AdRequest2 adRequest2);

    public void unbind() {
    }
}
