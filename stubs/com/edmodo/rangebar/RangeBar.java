// Stand-in for the edmodo RangeBar library (com.edmodo.rangebar): a bar of ticks with a left and a right
// thumb; tapping or dragging moves the nearer thumb to a tick and reports the new indices.
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private int tickCount = 5;
    private int left;
    private int right = tickCount - 1;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) { this(context, null); }
    public RangeBar(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public RangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4);
    }

    public void setTickCount(int count) {
        if (count < 2) return;
        tickCount = count;
        right = Math.min(right, count - 1);
        left = Math.min(left, right);
        invalidate();
    }

    public void setThumbIndices(int leftIndex, int rightIndex) {
        if (leftIndex < 0 || rightIndex >= tickCount || leftIndex > rightIndex) {
            throw new IllegalArgumentException("A thumb index is out of bounds");
        }
        left = leftIndex;
        right = rightIndex;
        if (listener != null) listener.onIndexChangeListener(this, left, right);
        invalidate();
    }

    public int getLeftIndex() { return left; }
    public int getRightIndex() { return right; }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener l) { listener = l; }

    private float tickX(int i) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * i / (tickCount - 1);
    }

    @Override protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, paint);
        for (int i = 0; i < tickCount; i++) canvas.drawCircle(tickX(i), y, 4, paint);
        canvas.drawCircle(tickX(left), y, y / 2, paint);
        canvas.drawCircle(tickX(right), y, y / 2, paint);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int nearest = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < tickCount; i++) {
                float d = Math.abs(event.getX() - tickX(i));
                if (d < best) { best = d; nearest = i; }
            }
            int newLeft = left, newRight = right;
            if (Math.abs(nearest - left) < Math.abs(nearest - right) && nearest <= right) newLeft = nearest;
            else if (nearest >= left) newRight = nearest;
            if (newLeft != left || newRight != right) {
                left = newLeft;
                right = newRight;
                if (listener != null) listener.onIndexChangeListener(this, left, right);
                invalidate();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
