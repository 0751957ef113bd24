/*
 * A horizontal strip of pinned entry icons. bindEntries rebuilds the child views from an entry
 * array and gives each child an equal share of the screen width. Each child gets a click listener
 * that opens the entry and logs the tap.
 */
package pelrilin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.ArrayHelpers;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.PinnedEntryBean;

public final class PelriLinView extends LinearLayout {
  public static final int DEFAULT_ID;
  public PinnedEntryBean.IconsBean[] entries;
  public FragmentActivity activity;

  static {
    DEFAULT_ID = 0;
  }

  public PelriLinView(Context context) {
    super(context);
  }

  public final void bindEntries(FragmentActivity src, PinnedEntryBean.IconsBean[] dst) {
    // The rebuild runs only when the helper check on the stored and new arrays fails; otherwise
    // the current children stay as they are.
    if (!ArrayHelpers.ԯ(entries, dst)) {
      // The new array is stored and the old children are dropped before the next check, so a strip
      // hidden by that check is already cleared.
      this.entries = dst;
      removeAllViews();

      if (ArrayHelpers.֏(dst)) {
        setVisibility(GONE);
        return;
      } else {
        setVisibility(VISIBLE);
      }

      setHorizontalGravity(0);
      setBackgroundColor(src.getResources().getColor(R.color.light_gray));

      final Context context = activity;
      final LayoutInflater inflater = LayoutInflater.from(context);
      final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
      // The share divides by the full array length, skipped entries included: 1080 px over 4
      // entries gives 270 px each, and if one entry is skipped the other three still take 270 px
      // each and leave space free.
      final int itemWidth = screenWidth / dst.length;

      for (PinnedEntryBean.IconsBean entry : dst) {
        // Entries that are null or lack an icon or a title get no view.
        if (entry != null && !TextUtils.isEmpty(entry.getIcon()) && !TextUtils.isEmpty(entry.getTitle())) {
          final View view = inflater.inflate(R.layout.homeminirntry_item, this, false);
          final TextView title = (TextView) view.findViewById(R.id.entry_title);
          final SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.entry_icon);
          final ImageView badge = (ImageView) view.findViewById(R.id.tips_icon);

          title.setText(entry.getTitle());
          NewsAdapter.setImageUri(icon, entry.getIcon(), true, true, 0, 0);
          // Empty or unknown badge text hides the badge, while "new" and "hot" match in any case.
          if (TextUtils.isEmpty(entry.getBadge())) {
            badge.setVisibility(GONE);
          } else if ("new".equals(entry.getBadge().toLowerCase())) {
            badge.setImageResource(R.mipmap.home_mini_new_icon);
          } else if ("hot".equals(entry.getBadge().toLowerCase())) {
            badge.setImageResource(R.mipmap.home_mini_entry_hot_icon);
          } else {
            badge.setVisibility(GONE);
          }

          final LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
          view.setLayoutParams(layoutParams);
          addView(view);

          // Each listener gets the activity passed to this call rather than the activity field.
          view.setOnClickListener(new EntryIconClickListener(this, entry, src));
        }
      }
    }
  }
}
