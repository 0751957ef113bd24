package adholder;

import android.view.View;
import android.view.ViewGroup;

import adview.AdViewHolder;

/** Makes the native ad holder for an ad platform and layout type (1 feed, 2 recommend). */
public interface AdViewFactory {
    int TYPE_FEED = 1;
    int TYPE_RECOMMEND = 2;

    AdViewHolder createHolder(ViewGroup parent, String platform, int type);

    default View createView(ViewGroup parent, String platform, int type) {
        AdViewHolder holder = createHolder(parent, platform, type);
        return holder == null ? null : holder.itemView;
    }
}
