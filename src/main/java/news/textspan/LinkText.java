/*
 * Data holder for turning a substring of a text view's text into a link: the view, the full text,
 * the substring, its URL and a color. Lombok generates the accessors that SpanHelper calls.
 */
package news.textspan;

import android.widget.TextView;

import lombok.Data;

@Data
public final class LinkText {

    public TextView textView;
    public String text;
    public String linkStr;
    public String url;
    public int color;

    @Override
    public String toString() {
        return "TextSpanHelper.LinkText(textView=" + textView + ", text=" + text + ", linkStr=" + linkStr
                + ", url=" + url + ", color=" + color + ")";
    }
}
