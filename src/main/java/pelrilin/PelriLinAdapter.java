/*
 * Supplies the rows of the entry list. Each row is inflated once, and its icon, title and badge
 * views are cached in a holder stored as the view's tag. Every bind then refills those views from
 * the entries array. Both fields are assigned from outside, and a null array shows an empty list.
 */
package pelrilin;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.views.pelrilin.PelriLinActivity;

public final class PelriLinAdapter extends BaseAdapter {
    public PelriLinActivity activity;
    public RemoteConfig.PelriLin[] entries;

    @Override
    public final int getCount() {
        // A null array counts as zero rows, so no row is requested before entries is set.
        return entries == null ? 0 : entries.length;
    }

    @Override
    public final Object getItem(int position) {
        // No item object is exposed; the click listener reads its own entries array by position
        // instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final EntryViewHolder holder;
        // A recycled view already carries its holder in its tag, so only a freshly inflated row
        // looks up its child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.homeminirntry_item, parent, false);
            holder = new EntryViewHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.entry_icon);
            holder.title = (TextView) convertView.findViewById(R.id.entry_title);
            holder.badge = (ImageView) convertView.findViewById(R.id.tips_icon);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }

        NewsAdapter.setImageUri(holder.icon, entries[position].getIcon(), true, true, 0, 0);
        holder.title.setText(entries[position].getTitle());
        // Badge text is matched in any case, so "NEW" shows the new icon and "Hot" shows the hot
        // icon. Empty or other text hides the badge, which a recycled row needs because it may
        // still show its previous badge.
        if (TextUtils.isEmpty(entries[position].getBadge())) {
            holder.badge.setVisibility(View.GONE);
        } else if ("new".equals(entries[position].getBadge().toLowerCase())) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(R.mipmap.home_mini_new_icon);
        } else if ("hot".equals(entries[position].getBadge().toLowerCase())) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(R.mipmap.home_mini_entry_hot_icon);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        return convertView;
    }
}
