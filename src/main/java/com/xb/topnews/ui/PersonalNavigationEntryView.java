/*
 * Builds a vertical grid of tappable entry tiles from an InterfaceConfig.Entry array. Each row is
 * a horizontal LinearLayout of equal-weight cells. Filled cells are inflated with an icon, title
 * and optional badge, tagged with their index, and share one PersonalEntryClickListener. Empty
 * cells become blank spacer views, so a short last row keeps the same column widths. setEntries
 * stores the page's start index and calls updateEntries, which does all the building. Views are
 * only rebuilt when the ArrayHelpers.ԯ check lets the new array through.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.ArrayHelpers;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.InterfaceConfig;

import java.util.Arrays;

import app.widget.PersonalEntryClickListener;

public class PersonalNavigationEntryView extends LinearLayout {

    /**
     * One listener instance serves every tile; it tells tiles apart by their Integer tag.
     */
    public PersonalEntryClickListener entryClickListener;

    public InterfaceConfig.ActivityEntry.Style style;

    public InterfaceConfig.Entry[] entries;

    /**
     * This constructor creates no listener and sets no orientation; setEntries supplies both
     * before building.
     */
    public PersonalNavigationEntryView(Context context) {
        super(context);
    }

    public PersonalNavigationEntryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        entryClickListener = new PersonalEntryClickListener(this);
        setOrientation(VERTICAL);
    }

    /**
     * Index of the first entry within the whole entry list, for a view that shows one page of it.
     */
    public int startIndex;

    /**
     * Shows one page of entries in rows of maxCol tiles. A view made without attributes gets its
     * click listener and vertical orientation here. The last flag is not kept.
     */
    public final void setEntries(InterfaceConfig.ActivityEntry.Style style, int startIndex, InterfaceConfig.Entry[] entries, int maxCol, boolean flag) {
        if (entryClickListener == null) {
            entryClickListener = new PersonalEntryClickListener(this);
        }
        setOrientation(VERTICAL);
        this.startIndex = startIndex;
        updateEntries(style, entries, maxCol);
    }

    public final void updateEntries(final InterfaceConfig.ActivityEntry.Style style, final InterfaceConfig.Entry[] entries, final int style2EntryCount) {
        // The grid is rebuilt only when ArrayHelpers.ԯ returns false for the new and current entries.
        // Otherwise the existing views and stored style stay as they are.
        if (!ArrayHelpers.ԯ(entries, this.entries)) {
            this.style = style;
            // entries must be non-null here, since its length is read just below.
            this.entries = entries;
            removeAllViews();

            // With more than 4 entries, rows hold 4 cells each: 10 entries give ceil(10 / 4.0) = 3
            // rows, and the last row has 2 tiles and 2 spacers. With 4 or fewer there is one row
            // of max(length, style2EntryCount) cells: 3 entries with a count of 5 give 3 tiles and
            // 2 spacers.
            int entryCountPerRow = 4;
            int rowCount = 1;
            if (entries.length > entryCountPerRow) {
                rowCount = (int) Math.ceil(entries.length / (float) entryCountPerRow);
            } else {
                entryCountPerRow = Math.max(entries.length, style2EntryCount);
            }
            for (int i = 0; i < rowCount; i++) {
                int fromIndex = i * entryCountPerRow;
                // Clamps the end of the last row to the array length, so copyOfRange never reads
                // past the end.
                int toIndex = Math.min((i + 1) * entryCountPerRow, entries.length);
                InterfaceConfig.Entry[] entries1 = Arrays.copyOfRange(entries, fromIndex, toIndex);

                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(HORIZONTAL);
                layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int j = 0; j < entryCountPerRow; j++) {
                    View view;
                    if (j < entries1.length) {
                        view = inflater.inflate(R.layout.personal_activity_entry_navigationitem_view, layout, false);
                        SimpleDraweeView iconView = view.findViewById(R.id.sdv_icon);
                        TextView titleView = view.findViewById(R.id.tv_title);
                        TextView tv_badge = view.findViewById(R.id.tv_badge);

                        NewsAdapter.setImageUri(iconView, entries1[j].getIcon(), true, true, 0, 0);
                        // A null title is shown as an empty string.
                        titleView.setText(entries1[j].getTitle() != null ? entries1[j].getTitle() : "");
                        // TextUtils.isEmpty treats null as empty, so the badge is shown only for
                        // non-empty text and hidden (GONE) otherwise.
                        if(!TextUtils.isEmpty(entries1[j].getBadge())){
                            tv_badge.setText(entries1[j].getBadge());
                            tv_badge.setVisibility(VISIBLE);
                        }else{
                            tv_badge.setVisibility(GONE);
                        }


                        // The tag is the index within the array passed in: row 1, column 2 with 4
                        // per row gives 6.
                        view.setTag(fromIndex + j);
                        view.setOnClickListener(entryClickListener);
                    } else {
                        view = new View(getContext());
                    }
                    // Zero width with weight 1 splits the row width evenly among all cells,
                    // spacers included.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    layout.addView(view, params);
                }
                addView(layout);
            }
        }
    }
}
