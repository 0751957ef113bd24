/*
 * Draws a ring progress indicator from the drawable level, 0 to 10000: first a full translucent
 * track circle, then an open arc in the progress colour running clockwise from the top with round
 * caps. onLevelChange stores the level and invalidates so that draw runs again.
 */
package app.reward2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.graphics.DrawableUtils;

public final class RingProgressDrawable extends Drawable {
    public final Paint paint;
    public final RectF arcRect;
    public int trackColor;
    public int progressColor;
    public int arcSize;
    public int level;
    public float strokeWidth;

    public RingProgressDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackColor = 0x80000000;
        progressColor = 0x800080ff;
        arcSize = 20;
        level = 0;
        // Stroke width in pixels, also subtracted from arcSize to size the ring.
        strokeWidth = 5f;
        arcRect = new RectF();
    }

    @Override
    public boolean onLevelChange(int level) {
        this.level = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        drawArc(canvas, 10000, trackColor);
        drawArc(canvas, level, progressColor);
    }

    @Override
    public int getOpacity() {
        return DrawableUtils.getOpacity(paint.getColor());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public final void drawArc(Canvas canvas, int level, int color) {
        final Rect rect = getBounds();
        // 圆环直径减去线宽，避免描边超出边界
        int r = (int) (arcSize - strokeWidth);
        // With arcSize 20 and stroke 5, r is 15 and r/2 is 7, so the path square runs from the
        // centre minus 7 to the centre plus 8 and the stroke adds 2.5 on each side.
        int arcLeft = rect.centerX() - r / 2;
        int arcTop = rect.centerY() - r / 2;
        paint.setColor(color);
        // Style, width and cap are set on every call, since the same paint draws both passes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        arcRect.set(arcLeft, arcTop, arcLeft + r, arcTop + r);
        // useCenter false draws only the arc; with integer maths level 5000 gives 180 degrees.
        canvas.drawArc(arcRect, -90f, 360 * level / 10000, false, paint);
    }
}
