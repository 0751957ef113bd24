/*
 * Static helpers that turn link ranges, or a matched substring, into clickable spans. linkify
 * wraps the text in a SpannableString with a LinkSpan for each valid range. applySpans and
 * applyLinkText set the spanned text on a TextView and install a TouchInterceptListener. The link
 * color is loaded from resources on first use and kept in a static field that LinkSpan reads.
 */
package news.textspan;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.bottomsheet.TouchInterceptListener;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;


public abstract class SpanHelper {

    /**
     * -1 means the color has not been loaded yet.
     */
    public static int linkColor = -1;

    public static CharSequence linkify(Context context, CharSequence text, News.ContentSpan span) {

        try {
            if (linkColor == -1) {
                linkColor = context.getResources().getColor(R.color.topic_list_item_title);
            }
            // With no links, the original text is returned unchanged.
            if (span != null && span.getLinks() != null && span.getLinks().length > 0) {
                SpannableString ss = new SpannableString(text);
                for (News.ContentSpanLink link : span.getLinks()) {
                    // The start must lie inside the text and the end must not pass its length. On
                    // a 10-character text, start 3 with length 4 covers 3 to 7, while start 8 with
                    // length 5 ends at 13 and is skipped.
                    if (link.getStart() >= 0
                            && link.getStart() < ss.length()
                            && (link.getStart() + link.getLength()) >= 0
                            && (link.getStart() + link.getLength()) <= ss.length()) {
                        ss.setSpan(new LinkSpan(link), link.getStart(), link.getStart() + link.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                return ss;
            }
        } catch (Exception ignored) {

        }
        return text;
    }

    public static void applySpans(TextView textView, News.ContentSpan span) {
        CharSequence text = linkify(textView.getContext(), textView.getText(), span);
        // linkify can hand back the view's own text unchanged, and the view is still updated.
        if (text != null) {
            textView.setText(text);
            textView.setOnTouchListener(new TouchInterceptListener(2));
        }
    }

    public static void applyLinkText(LinkText linkText) {
        TextView textView = linkText.getTextView();
        if (textView != null) {
            String text = linkText.getText();
            if (!TextUtils.isEmpty(text)) {
                String subStr = linkText.getLinkStr();
                if (!TextUtils.isEmpty(subStr)) {
                    // Only the first occurrence of the substring becomes a link, and nothing
                    // changes when it is absent.
                    int start = text.indexOf(subStr);
                    if (start >= 0) {
                        SpannableString ss = new SpannableString(text);
                        // This span is the LinkSpan class from app.reward2, built from the
                        // LinkText, and not this package's LinkSpan.
                        ss.setSpan(new app.reward2.LinkSpan(linkText), start, start + subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(ss);
                        textView.setOnTouchListener(new TouchInterceptListener(2));
                    }
                }
            }
        }
    }
}
