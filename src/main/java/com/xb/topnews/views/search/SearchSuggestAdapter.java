/*
 * Lists search suggestions as single-line text rows with a search icon and colours each occurrence
 * of a suggestion's keywords. Matching is case-insensitive and runs on text passed through
 * ChannelStorage.normalize with highlightMap. The offsets found are applied as spans to the
 * suggestion's unmodified text.
 */
package com.xb.topnews.views.search;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.SearchSuggest;

import app.image.CommonUtils;
import app.ads.core.ChannelStorage;

import java.util.HashMap;
import java.util.List;

public final class SearchSuggestAdapter extends BaseAdapter {
    public HashMap highlightMap;
    public int highlightColor;
    public List suggests;

    @Override
    public final int getCount() {
        return this.suggests.size();
    }

    @Override
    public final Object getItem(int i) {
        return (SearchSuggest) this.suggests.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Only a fresh row is styled here: full width and 40dp high, 13dp side padding, 14sp text
        // centred vertically (gravity 16), one line ellipsized at the end, and 10dp between icon
        // and text; recycled rows keep this styling.
        if (view == null) {
            TextView textView = new TextView(viewGroup.getContext());
            view = textView;
            int applyDimension = (int) TypedValue.applyDimension(1, 40.0f, viewGroup.getContext().getResources().getDisplayMetrics());
            view.setLayoutParams(new AbsListView.LayoutParams(-1, applyDimension));
            applyDimension = (int) TypedValue.applyDimension(1, 13.0f, viewGroup.getContext().getResources().getDisplayMetrics());
            view.setPadding(applyDimension, 0, applyDimension, 0);
            textView.setTextSize(14.0f);
            textView.setGravity(16);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(1, 10.0f, viewGroup.getContext().getResources().getDisplayMetrics()));
        }
        TextView textView2 = (TextView) view;
        // Colour and icon are set on every bind, recycled or not; the fallback -16777216 is opaque
        // black.
        textView2.setTextColor(CommonUtils.getThemeColor(viewGroup.getContext(), R.attr.textcolor_normal, -16777216));
        textView2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_suggest, 0, 0, 0);
        SearchSuggest searchSuggest = (SearchSuggest) this.suggests.get(i);
        HashMap hashMap = this.highlightMap;
        String suggest = searchSuggest.getSuggest();
        String[] keywords = searchSuggest.getKeywords();
        SpannableString spannableString = new SpannableString(suggest);
        String toLowerCase = suggest.toLowerCase();
        // Without keywords, the text is shown unhighlighted.
        if (keywords != null) {
            suggest = ChannelStorage.normalize(toLowerCase, hashMap);
            // Highlight every occurrence of each keyword
            for (String str : keywords) {
                String normalized = ChannelStorage.normalize(str, hashMap);
                int i2 = 0;
                toLowerCase = normalized.toLowerCase();
                while (true) {
                    int indexOf = suggest.indexOf(toLowerCase, i2);
                    i2 = normalized.length() + indexOf;
                    // Stops when the keyword is not found, when it is empty (end not past start)
                    // or when the match would run past the text. Example: in "Thai news thai" the
                    // keyword "Thai" matches 0–4, the search resumes at 5, matches 10–14 and finds
                    // nothing from 15.
                    if (indexOf < 0 || i2 <= indexOf || i2 > suggest.length()) {
                        break;
                    }
                    // 17 is SPAN_INCLUSIVE_EXCLUSIVE, covering start up to but not including end.
                    spannableString.setSpan(new ForegroundColorSpan(this.highlightColor), indexOf, i2, 17);
                    i2++;
                }
            }
        }
        textView2.setText(spannableString);
        return view;
    }
}
