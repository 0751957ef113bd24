/*
 * Clickable text span whose type, fixed by the constructor, picks the behaviour: type 0 expands a
 * TextView to up to 100 lines showing the String in data and draws in a fixed blue; type 1 opens
 * the LinkText's url and uses its colour, both without underline.
 */
package app.reward2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calvedor.app.AdEventHelper;
import news.textspan.LinkText;

public final class LinkSpan extends ClickableSpan {

	public final int type;
	/**
	 * The no-argument constructor leaves it null, so type 0 needs a String set here before a
	 * click.
	 */
	public Object data;
	
	public LinkSpan() {
		type = 0;
	}
	
	public LinkSpan(LinkText lt) {
		type = 1;
		this.data = lt;
	}

	@Override
	public void onClick(View widget) {
		switch (type) {
			case 0: {
				TextView tv = (TextView)widget;
				tv.setMaxLines(100);
				tv.setText((String)data);
				break;
			}
			
			case 1: {
				Context context = widget.getContext();
				if (context instanceof Activity) {
					Activity act = (Activity)context;
					// Non-Activity contexts ignore the click.
					AdEventHelper.openLink(act, "", ((LinkText)data).url, true);
				}
				break;
			}
		} 
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		super.updateDrawState(paint);
		switch (type) {
		case 0:
			paint.setColor(Color.parseColor("#3a4ba6"));
			paint.setUnderlineText(false);
			break;
		case 1:
			paint.setColor(((LinkText)data).color);
			paint.setUnderlineText(false);
			break;
		}
	}
}
