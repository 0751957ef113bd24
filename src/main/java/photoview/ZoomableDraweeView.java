package photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * An image view (Fresco drawee) whose image can be zoomed and panned; {@link #mAttacher} does
 * the gestures and holds the zoom.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    public Attacher mAttacher;
    private boolean zoomable = true;

    public ZoomableDraweeView(Context context) {
        super(context);
        mAttacher = new Attacher(this);
    }

    public Attacher getAttacher() {
        return mAttacher;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off hands the attacher a -1 by -1 size, so the zoom it holds starts
            // over.
            mAttacher.update(-1, -1);
        }
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        mAttacher.setAllowParentInterceptOnEdge(allow);
    }

    /** The loaded image's size: the zoom starts over for it. */
    public void update(int imageWidth, int imageHeight) {
        mAttacher.update(imageWidth, imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets restoreToCount undo the zoom matrix, so the parent's later drawing is
        // not transformed by it.
        int saveCount = canvas.save();
        if (zoomable) {
            canvas.concat(mAttacher.getDrawMatrix());
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The attacher sees touches first only while zoomable; what it does not consume falls
        // through to the drawee.
        if (zoomable && mAttacher.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
