/*
 * Draws a small pie progress indicator from the drawable level: first a full translucent track
 * disc, then a wedge in the progress colour running clockwise from the top. Levels run from 0 to
 * 10000, so draw passes 10000 for the track, and onLevelChange stores the new level and redraws.
 */
package app.reward2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.graphics.DrawableUtils;

public final class PieProgressDrawable extends Drawable {
    public final Paint paint;
    public final RectF arcRect;
    public int trackColor;
    public int progressColor;
    public int arcSize;
    public int level;

    public PieProgressDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // ARGB colours: half-transparent black for the track and half-transparent blue for
        // progress.
        trackColor = 0x80000000;
        progressColor = 0x800080ff;
        // Diameter in pixels; the pie is centred in the bounds and not scaled to them.
        arcSize = 20;
        level = 0;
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
        // Reads the colour set last, which after a draw is progressColor.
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

        // With arcSize 20 the square runs from the centre minus 10 to the centre plus 10.
        int arcLeft = rect.centerX() - arcSize / 2;
        int arcTop = rect.centerY() - arcSize / 2;
        paint.setColor(color);
        arcRect.set(arcLeft, arcTop, arcLeft + arcSize, arcTop + arcSize);
        // The sweep uses integer maths: level 2500 gives 90 degrees, and levels below 28 give 0.
        // useCenter true fills a wedge.
        canvas.drawArc(arcRect, -90f, 360 * level / 10000, true, paint);
    }
}
