/*
 * Builds a ContentSpan with two topic links from JSON, applies it to a TextView holding a
 * 17-character text, and checks that only the link lying within the text became a LinkSpan.
 */
package news.textspan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;
import com.google.gson.Gson;
import com.xb.topnews.net.bean.News;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A news text's content-span links become clickable spans; links outside the text are dropped. */
@RunWith(RobolectricTestRunner.class)
public class SpanHelperTest {
    @Test
    public void linksInsideTheTextBecomeSpans() {
        // The first link covers 6 to 6 + 5 = 11, the word topic. The second runs from 15 to 20,
        // past the text's end at 17, and is expected to be dropped.
        News.ContentSpan span = new Gson().fromJson("{\"links\":[{\"start\":6,\"length\":5,\"url\":\"https://t.example.com/topic/1\",\"type\":\"topic\",\"id\":1},"
                + "{\"start\":15,\"length\":5,\"url\":\"https://t.example.com/topic/2\",\"type\":\"topic\",\"id\":2}]}", News.ContentSpan.class);
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        textView.setText("Hello topic world");
        SpanHelper.applySpans(textView, span);

        assertTrue(textView.getText() instanceof Spanned);
        Spanned text = (Spanned) textView.getText();
        LinkSpan[] spans = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, spans.length);
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(11, text.getSpanEnd(spans[0]));
        assertEquals("https://t.example.com/topic/1", spans[0].link.getUrl());
    }
}
