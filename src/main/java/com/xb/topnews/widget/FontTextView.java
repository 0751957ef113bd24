/*
 * Text view whose size can be scaled from the size it had at construction. setFontScale multiplies
 * that stored pixel size, so scaling never compounds: default 42px at scale 1.2 gives 50.4px, and
 * scale 1.0 restores 42px.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

public class FontTextView extends ColorTextView {

    public float getFontScale() {
        return fontScale;
    }

    public void setFontScale(float fontScale) {
        // Equal scales are ignored, so repeated calls do not reset the size.
        if (this.fontScale != fontScale) {
            this.fontScale = fontScale;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * fontScale);
        }
    }

    private float fontScale = 1.0f;

    /**
     * Captured once in each constructor; a later setTextSize call does not change it, so the next
     * setFontScale overrides that size.
     */
    private float defaultTextSize;

    public FontTextView(Context context) {
        super(context);
        defaultTextSize = getTextSize();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = getTextSize();
    }
}
