package progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

/**
 * A ring that fills clockwise from the top with the drawable's level (0 to 10000), in a gradient
 * from the start colour to the end colour.
 */
public class RingProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int startColor;
    private int endColor;
    private int diameter;
    private float strokeWidth;

    public RingProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        // Round caps reach past each end of the arc by half the stroke.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidateSelf();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidateSelf();
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
        invalidateSelf();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so the ring then fits its bounds.
        return diameter > 0 ? diameter : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return diameter > 0 ? diameter : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        // A set diameter wins over the bounds; otherwise the ring fits the shorter side.
        float size = diameter > 0 ? diameter : Math.min(getBounds().width(), getBounds().height());
        float half = strokeWidth / 2f;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        // Inset by half the stroke so the stroke stays inside size: size 100 with stroke 10 gives
        // a 90-wide arc box.
        arcRect.set(cx - size / 2f + half, cy - size / 2f + half, cx + size / 2f - half, cy + size / 2f - half);
        // Level 2500 gives 90 degrees, a quarter ring; level 0 draws nothing.
        float sweep = 360f * getLevel() / 10000f;
        if (sweep <= 0f) {
            return;
        }
        // The gradient ends where the arc ends, so the full colour range shows at any level;
        // rebuilt each draw as it depends on sweep.
        paint.setShader(new SweepGradient(cx, cy, new int[]{startColor, endColor}, new float[]{0f, sweep / 360f}));
        canvas.save();
        // Angle 0 of both arc and gradient lies at 3 o'clock; rotating by -90 moves the start to
        // the top.
        canvas.rotate(-90f, cx, cy);
        canvas.drawArc(arcRect, 0f, sweep, false, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
