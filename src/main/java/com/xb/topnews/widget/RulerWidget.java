package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a contact list: the letters A to Z and '#' in a column; touching or
 * dragging over a letter tells the listener which letter is under the finger.
 */
public class RulerWidget extends View {

    /**
     * Told each time the touched letter changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Top-to-bottom order: a touch index picks from here, with '#' last.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is touched and none is drawn bold.
     */
    private int touchedIndex = -1;

    public RulerWidget(Context context) {
        this(context, null);
    }

    public RulerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounded up so that 27 rows never clip a letter.
        int lineHeight = (int) Math.ceil(paint.getFontSpacing());
        // Twice the width of "W", plus padding.
        int width = resolveSize((int) Math.ceil(paint.measureText("W")) * 2 + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize(lineHeight * LETTERS.length + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        // Uses the actual height, which may differ from the measured wish. Example: 540 px of
        // content / 27 gives 20 px per letter.
        float itemHeight = (getHeight() - top - getPaddingBottom()) / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == touchedIndex);
            // ascent is negative, so this offset centers the text's baseline in its row.
            float y = top + itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int top = getPaddingTop();
        float itemHeight = (getHeight() - top - getPaddingBottom()) / (float) LETTERS.length;
        // Zero content height gives -1. The cast truncates toward zero, so y-top of -10 with 20 px
        // rows gives -0.5, which becomes 0 ("A").
        int index = itemHeight > 0 ? (int) ((event.getY() - top) / itemHeight) : -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Notifies only on a change. Drags outside the letters keep the last letter.
                if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returns true even off the letters, so the rest of the gesture keeps coming here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the highlight; the listener is not told.
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
