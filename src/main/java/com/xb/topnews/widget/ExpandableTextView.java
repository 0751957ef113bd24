/*
 * Shows text that TextView has ellipsized and, when the last line is cut, rewrites the text so it
 * ends in an ellipsis followed by a smaller clickable prompt. onLayout reads how much of the last
 * line was ellipsized, keeps a shorter prefix, and sets a SpannableString carrying a LinkSpan and
 * a size span over the prompt. onTouchEvent maps touch points to character offsets and fires a
 * ClickableSpan found there. The prompt comes from the styleable attribute or a string resource,
 * and appendText is rebuilt from it on each setText.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.thtopnews.app.R;

import app.reward2.LinkSpan;

public class ExpandableTextView extends FontTextView {
    private String promptText;
    /**
     * Its length is subtracted when sizing the kept prefix in onLayout.
     */
    private String appendText; // "\u2026 "+promptText

    /**
     * One instance is reused for each rebuilt string and shrinks the prompt to 86% of the text
     * size.
     */
    private RelativeSizeSpan sizeSpan;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs before init so a prompt given in XML takes precedence over the resource default.
        obtainAttr(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttr(context, attrs);
        init();
    }

    /**
     * Also runs from setText, so appendText always reflects the current promptText.
     */
    private void init() {
        if (TextUtils.isEmpty(promptText))
            promptText = getResources().getString(R.string.expandable_text_prompt);
        appendText = "\u2026 " + promptText;
        sizeSpan = new RelativeSizeSpan(0.86f); // 提示文字大小减小
    }

    private void obtainAttr(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView);
        // Index 0 is the first attribute of the ExpandableTextView styleable; an unset attribute
        // yields null, which init replaces.
        promptText = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            int lineCount = layout.getLineCount();
            int line = lineCount - 1;
            // Offset just past the last shown character of the last line; ellipsisCount is how
            // many characters the ellipsis hid there.
            int ellipsisEnd = layout.getLineVisibleEnd(line);
            int ellipsisCount = layout.getEllipsisCount(line);
            String text = getText().toString();
            // Example with made-up numbers: visible end 120, 10 hidden chars, appendText of 6
            // chars gives 120-10-6-3 = 101 kept characters; the check below skips text that was
            // not cut or a prefix that would be empty or longer than the text.
            int spaceMeasure = ellipsisEnd - ellipsisCount - appendText.length() - 3;
            // 文本行数超出，添加展开可点击文字
            if (ellipsisCount > 0 && spaceMeasure > 0 && spaceMeasure <= text.length()) {
                LinkSpan span = new LinkSpan();
                span.data = text;
                String displayText = text.substring(0, spaceMeasure).concat(appendText);
                SpannableString spannableString = new SpannableString(displayText);
                // The prompt is the tail of appendText; with 101 kept chars, appendText of 6 and a
                // 4-char prompt, start = 107-4 = 103 and end = 107.
                int start = displayText.length() - promptText.length();
                int end = displayText.length();
                if (start >= 0) {
                    spannableString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod lets span clicks work, while turning off focus, click and
                    // long click with a transparent highlight stops the whole view reacting to
                    // presses.
                    setMovementMethod(LinkMovementMethod.getInstance());
                    setFocusable(false);
                    setClickable(false);
                    setLongClickable(false);
                    setHighlightColor(Color.TRANSPARENT);
                    // This re-enters init and triggers a new layout, so onLayout runs again on the
                    // shortened text and repeats this branch only if it is ellipsized again.
                    setText(spannableString);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 查找触摸位置上的 ClickableSpan，抬起时触发其点击
        CharSequence text = getText();
        // Wrapping in a Spannable lets getSpans run even when the current text is plain.
        Spannable spannableString = Spannable.Factory.getInstance().newSpannable(text);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Shifts the touch point into layout coordinates by removing padding and adding
            // scroll.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = spannableString.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                }
                // DOWN is consumed too, so the matching UP is delivered here and fires the first
                // span found.
                return true;
            }
        }
        // Touches outside a span return false without calling super, so the view's own touch
        // handling never runs.
        return false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Rebuilds appendText after each text change, including calls made by the superclass
        // constructors.
        init();
    }
}
