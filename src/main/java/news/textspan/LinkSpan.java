/*
 * Clickable span for a news content link. A click builds an intent from the link's URL with
 * DeepLinks.createMapIntent and starts it only if one is returned. Drawing uses SpanHelper's
 * shared link color without an underline.
 */
package news.textspan;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xb.topnews.net.bean.News;

import deeplink2.DeepLinks;

public final class LinkSpan extends ClickableSpan {

    public final News.ContentSpanLink link;

    public LinkSpan(News.ContentSpanLink link) {
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Intent intent = DeepLinks.createMapIntent(context, link.getUrl());
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the default link styling first, and the two lines after it override
        // the color and the underline.
        super.updateDrawState(ds);
        ds.setColor(SpanHelper.linkColor);
        ds.setUnderlineText(false);
    }
}
