package com.calvedor.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The tab toolbar's background picture from the theme config: scaled to fill the toolbar's width
 * and drawn from the top, so a taller picture is cut at the bottom.
 */
public final class AppbarBackgroundDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();

    public AppbarBackgroundDrawable(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (mBitmap == null || mBitmap.isRecycled() || b.isEmpty()) {
            return;
        }
        // Cover scale takes the larger ratio, so the picture fills both directions. A 540x300
        // bitmap in 1080x200 bounds gets scale 2 and is drawn at 1080x600.
        float scale = Math.max(b.width() / (float) mBitmap.getWidth(), b.height() / (float) mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        // The picture is centred across and pinned to the top. A 540x100 bitmap in 1080x400 bounds
        // scales by 4 to 2160x400 and is shifted left by 540.
        mMatrix.postTranslate(b.left + (b.width() - mBitmap.getWidth() * scale) / 2f, b.top);
        canvas.save();
        // The clip keeps the overflow below and at the sides from painting outside the bounds.
        canvas.clipRect(b);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
