/*
 * Cuts text to maxLines lines, ending with "..." and suffixText, measuring with the view's own
 * Paint once layout has given it a width. setShowText clears the text and registers a one-shot
 * global layout listener. That listener then sets either the full text or a cut version. maxLines,
 * suffixText and expandText are fields read inside the callback, so they must be set before it
 * runs.
 */
package com.xb.topnews.widget;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CollapsedTextView extends TextView {

    public int maxLines;
    public String showText;

    public String suffixText;
    public String expandText;
    public CharSequence displayText;

    public int suffixLines;

    public void setShowText(final String text) {
        this.showText = text;
        // With maxLines at zero or below, or empty text, the text is set directly and no
        // collapsing is done.
        if (maxLines <= 0 || TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }

        // Waits for the next layout pass because getWidth is zero before layout; the listener
        // removes itself so it runs once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Paint paint = getPaint();
                float textWidth = paint.measureText(text);
		// 可见控件的最大宽度（展示文本的最大宽度），需要减去左右 padding
		int textWidthView = getWidth() - getPaddingRight() - getPaddingLeft();
                
                // 目前文本在目前字体下的行数。
		int lines = (int) (textWidth / (textWidthView));
                // Rounds the line count up: text 1050 px wide in a 500 px area gives 2 from the
                // division plus 1 for the remainder, so 3.
                if (textWidth % textWidthView != 0F) {
                    lines++;
                }
                // Whole widths taken by the text followed by expandText, rounded down.
                suffixLines = (int) (paint.measureText(text + expandText) / (textWidthView));

                if (lines > maxLines) {
                    int offset = 0;
                    // Average characters per line, used as each line's first guess; 90 characters
                    // over 3 lines starts each guess at 30.
                    int perLength = text.length()/lines;

                    // 将后缀的宽度也纳入进行。
                    int suffixWidth = (int) (paint.measureText("..." + suffixText));
                    int nextLineCharNum;
                    for (int curLine = 1;curLine <= maxLines;++curLine) {
                        // 对于最后一行，还需要为“...”和后缀预留宽度。
                        int additionalWidth = 0;
                        if (curLine == maxLines) {
                            additionalWidth += suffixWidth;
                        }
                        nextLineCharNum = perLength + offset;
                        if (nextLineCharNum > text.length()) {
                            nextLineCharNum = text.length();
                        }
                        float curLineTextWidth = paint.measureText(text, offset, nextLineCharNum);
                        float maxDwith = (textWidthView - additionalWidth);
                        // Moves the end index down until the slice fits, or up past the limit and
                        // then back one. Each line then ends at the last character whose slice
                        // stays under the available width.
                        if (curLineTextWidth > maxDwith) {
                            do {
                                nextLineCharNum--;
                            } while (paint.measureText(text, offset, nextLineCharNum) > maxDwith);
                        } else {
                            do {
                                nextLineCharNum++;
                            } while (paint.measureText(text, offset, nextLineCharNum) < maxDwith);
                            nextLineCharNum--;
                        }
                        // The next line starts exactly where this one ended, with no word-boundary
                        // check, so a break can fall inside a word.
                        offset = nextLineCharNum;
                    }

                    SpannableStringBuilder builder = new SpannableStringBuilder(text, 0, offset).append("...").append(suffixText);
                    displayText = applySuffixSpan(builder, suffixText);
                    setText(displayText);
                    // LinkMovementMethod lets clickable spans in the text receive taps.
                    setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    setText(text);
                }
            }
        });
        // Blank until the callback runs, so the uncut text never shows first.
        setText("");
    }

    /**
     * Spans the last suffixText.length() characters of builder, which is the suffix just appended
     * at its end.
     */
    public final CharSequence applySuffixSpan(SpannableStringBuilder builder, CharSequence suffixText) {
        builder.setSpan(null, builder.length() - suffixText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    protected CollapsedTextView() {
        super(null);
    }
}
