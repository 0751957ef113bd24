/*
 * Draws its rounded shape as a transparent fill followed by a coloured stroke, resizing the shape
 * to the canvas clip on each draw.
 */
package app.reward2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Desc:
 *  圆角矩形边框：用指定颜色和宽度描边
 *
 */
public final class RoundRectBorderDrawable extends ShapeDrawable {
   // 透明的填充画笔
   public final Paint fillPaint;

   // 描边画笔
   public final Paint strokePaint;
   public final float strokeWidth;

   public RoundRectBorderDrawable(RoundRectShape shape, int strokeColor,
           float strokeWidth) {
      super(shape);
      fillPaint = new Paint(getPaint());
      // Colour 0 is fully transparent, so the fill pass paints nothing visible.
      fillPaint.setColor(0);
      
      strokePaint = new Paint(fillPaint);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(strokeWidth);
      strokePaint.setColor(strokeColor);
      this.strokeWidth = strokeWidth;
  }

  @Override
  public final void onDraw(Shape shape, Canvas canvas, Paint paint) {
      // 绘制背景色（内容大小为原始大小）
      shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
      shape.draw(canvas, fillPaint);
    
      // 绘制边线 -- 缩放 matrix 缩放到内容缩小指定宽度（内容比原始内容小）
      Matrix matrix = new Matrix();
      // A centred stroke would spill half its width outside; mapping onto a rect inset by half the
      // width keeps it inside, e.g. a 100x40 clip with width 4 maps onto 2..98 by 2..38.
      matrix.setRectToRect(new RectF(0, 0, canvas.getClipBounds().right, 
           canvas.getClipBounds().bottom),
           new RectF(strokeWidth / 2, strokeWidth / 2, canvas.getClipBounds().right 
           - strokeWidth / 2, canvas.getClipBounds().bottom - strokeWidth / 2),
           Matrix.ScaleToFit.FILL);
    
      canvas.concat(matrix);
      shape.draw(canvas, strokePaint);
  }
}
