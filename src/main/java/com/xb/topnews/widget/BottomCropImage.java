/*
 * Sets the image matrix inside setFrame, before the frame itself is applied, so each size change
 * remaps the picture. It maps a source rectangle of the drawable onto the whole view rectangle
 * with Matrix.ScaleToFit.FILL.
 */
package com.xb.topnews.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 按视图比例裁剪图片：图片过宽时居中裁剪左右，否则保留顶部、裁剪底部
 *
 */
public class BottomCropImage extends ImageView {

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        Matrix matrix = getImageMatrix();

        final int viewWidth = r - l;
        final int viewHeight = b - t;

        // Without a drawable there is no intrinsic size to read, so only the frame is set.
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        final int drawableWidth = getDrawable().getIntrinsicWidth();
        final int drawableHeight = getDrawable().getIntrinsicHeight();

        RectF r1,r2;

        // Compares aspect ratios by cross-multiplying instead of dividing: a 400x100 drawable in a
        // 200x100 view gives 40000 > 20000, so the wide branch runs.
        if (drawableWidth * viewHeight > viewWidth * drawableHeight) {
            // Integer arithmetic keeps the full height and a centred width of
            // drawableHeight*viewWidth/viewHeight; for 400x100 into 200x100 that width is 200, so
            // x runs from 100 to 300 and y from 0 to 100.
            r1 = new RectF((drawableWidth - drawableHeight * viewWidth / viewHeight)/2, (drawableHeight - drawableHeight)/2, (drawableWidth + drawableHeight * viewWidth / viewHeight) / 2, (drawableHeight + drawableHeight)/2);

        } else {
            // The bottom edge reduces to viewHeight*drawableWidth/viewWidth: a 100x400 drawable in
            // a 200x100 view gives 50, so only the top 50 px are shown, scaled by 2.
            r1 = new RectF(0, 0, drawableWidth, drawableHeight - (drawableHeight - viewHeight / ((float) viewWidth/drawableWidth)));

        }
        r2 = new RectF(0, 0, viewWidth, viewHeight);

        // FILL scales each axis separately, but r1 already has roughly the view's aspect, so the
        // scale comes out near uniform.
        matrix.setRectToRect(r1, r2, Matrix.ScaleToFit.FILL);

        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);

    }

    protected BottomCropImage() {
        super(null);
    }
}
