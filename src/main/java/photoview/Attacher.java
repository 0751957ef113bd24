package photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

/**
 * Zoom and pan of a {@link ZoomableDraweeView}: pinch to scale, drag to move, double tap to step
 * through the minimum, medium and maximum scale. The view draws its image through
 * {@link #getDrawMatrix()}; the image is kept inside the view (centred while smaller than it).
 */
public class Attacher extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    /** Told of each scale change: the factor and its focus point. */
    public interface OnScaleChangeListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    /**
     * The defaults keep minimum < medium < maximum, which the setters check.
     */
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;

    /**
     * Held weakly so the view can go away; every use checks for null.
     */
    private final WeakReference<ZoomableDraweeView> viewReference;
    private final Matrix matrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * One shared buffer for matrix reads; calls have to come from one thread.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private float minimumScale = DEFAULT_MIN_SCALE;
    private float mediumScale = DEFAULT_MID_SCALE;
    private float maximumScale = DEFAULT_MAX_SCALE;
    private boolean allowParentInterceptOnEdge = true;
    /**
     * -1 means no image size is known yet. The display rect is then null and the matrix is not
     * checked.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    /** Where the image is against the view's sides: -1 neither, 0 left, 1 right, 2 both. */
    private int scrollEdge = 2;

    public OnScaleChangeListener scaleChangeListener;

    public Attacher(ZoomableDraweeView view) {
        this.viewReference = new WeakReference<>(view);
        this.scaleDetector = new ScaleGestureDetector(view.getContext(), this);
        this.gestureDetector = new GestureDetector(view.getContext(), this);
        // Needed for onDoubleTap and onSingleTapConfirmed to be called.
        this.gestureDetector.setOnDoubleTapListener(this);
    }

    /** Checks that the zoom levels rise strictly from minimum to medium to maximum. */
    public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
        // Equal levels are rejected too.
        if (minZoom >= midZoom) {
            throw new IllegalArgumentException("MinZoom has to be less than MidZoom");
        } else if (midZoom >= maxZoom) {
            throw new IllegalArgumentException("MidZoom has to be less than MaxZoom");
        }
    }

    public OnScaleChangeListener getScaleChangeListener() {
        return scaleChangeListener;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public void setMinimumScale(float minimumScale) {
        // Each setter checks its value against the other two current levels, so the order of calls
        // matters. From 1, 1.75 and 3 to 2, 3 and 4, set the maximum first, then the medium, then
        // the minimum.
        checkZoomLevels(minimumScale, this.mediumScale, this.maximumScale);
        this.minimumScale = minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public void setMediumScale(float mediumScale) {
        checkZoomLevels(this.minimumScale, mediumScale, this.maximumScale);
        this.mediumScale = mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        checkZoomLevels(this.minimumScale, this.mediumScale, maximumScale);
        this.maximumScale = maximumScale;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    /** The current scale of the image. */
    public float getScale() {
        matrix.getValues(values);
        // No rotation is applied, so the skew term is 0. A matrix scaled by 2 gives the square
        // root of 4, that is 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * Sets the scale around the focus point (view coordinates), within the minimum and maximum.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        ZoomableDraweeView view = viewReference.get();
        // A scale outside the range is ignored, not clamped.
        if (view == null || scale < minimumScale || scale > maximumScale) {
            return;
        }
        // The matrix is replaced, dropping any earlier pan; the bounds check then places the image
        // again.
        matrix.setScale(scale, scale, focalX, focalY);
        checkMatrixAndInvalidate();
    }

    /** The image's size changed (a new image was set): the zoom starts over. */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        matrix.reset();
        checkMatrixAndInvalidate();
    }

    /** Where the image is drawn in the view, or null before an image size is known. */
    public RectF getDisplayRect() {
        checkMatrixBounds();
        return mapDisplayRect();
    }

    private RectF mapDisplayRect() {
        ZoomableDraweeView view = viewReference.get();
        if (view == null || (imageWidth == -1 && imageHeight == -1) || !view.hasHierarchy()) {
            return null;
        }
        displayRect.set(0, 0, imageWidth, imageHeight);
        // The hierarchy gives where the image is drawn before zooming; the matrix then maps that
        // rect.
        view.getHierarchy().getActualImageBounds(displayRect);
        matrix.mapRect(displayRect);
        // The same rect is returned every time and overwritten by the next call.
        return displayRect;
    }

    /** Hands a touch of the view to the zoom and pan gestures; true when they took it. */
    public boolean onTouchEvent(MotionEvent event) {
        ZoomableDraweeView view = viewReference.get();
        if (view == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                // Keeps a pager from taking the gesture; onScroll hands it back at an edge.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean wasScaling = scaleDetector.isInProgress();
        scaleDetector.onTouchEvent(event);
        // Taps and drags are handled only when no pinch ran before or after this event, so a pinch
        // never also pans.
        if (!wasScaling && !scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // A pinch may shrink the image below the minimum; on release it goes back to the minimum
        // around the image's centre.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minimumScale) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                setScale(minimumScale, rect.centerX(), rect.centerY(), true);
            }
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        // At or above the maximum, only shrinking is allowed. A single step can still pass it: 2.9
        // times 1.2 gives 3.48.
        if (getScale() < maximumScale || scaleFactor < 1.0f) {
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            checkMatrixAndInvalidate();
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChange(scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false here would stop onScale from being called.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ZoomableDraweeView view = viewReference.get();
        if (view == null) {
            return false;
        }
        // distanceX and distanceY are the old position minus the new one, so they are negated to
        // move the image with the finger.
        matrix.postTranslate(-distanceX, -distanceY);
        checkMatrixAndInvalidate();
        ViewParent parent = view.getParent();
        // At a side of the image a drag towards it goes to the parent (a pager turns the page).
        if (allowParentInterceptOnEdge && parent != null
                && (scrollEdge == 2 || (scrollEdge == 0 && distanceX < -1f) || (scrollEdge == 1 && distanceX > 1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = getScale();
        float x = e.getX();
        float y = e.getY();
        // With the defaults, taps go 1 to 1.75 to 3 and back to 1. A scale between levels, such as
        // 2, goes on to the next one.
        if (scale < mediumScale) {
            setScale(mediumScale, x, y, true);
        } else if (scale < maximumScale) {
            setScale(maximumScale, x, y, true);
        } else {
            setScale(minimumScale, x, y, true);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ZoomableDraweeView view = viewReference.get();
        return view != null && view.performClick();
    }

    private void checkMatrixAndInvalidate() {
        ZoomableDraweeView view = viewReference.get();
        if (view != null && checkMatrixBounds()) {
            view.invalidate();
        }
    }

    /** Moves the image back inside the view; false while there is no image to place. */
    private boolean checkMatrixBounds() {
        ZoomableDraweeView view = viewReference.get();
        RectF rect = mapDisplayRect();
        if (view == null || rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        // The view's size without its padding.
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float deltaX = 0;
        float deltaY = 0;
        if (height <= viewHeight) {
            // An image smaller than the view is centred. View 1000 high, image 600 at top 100:
            // deltaY = 200 - 100 = 100, so the top ends at 200.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            // A larger image may not leave a gap: one at the top or bottom is closed.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = 2;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = 0;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = 1;
        } else {
            // Both sides are past the view, so every horizontal drag stays with the image.
            scrollEdge = -1;
        }
        // Both axes are corrected in one translation, after the pan or scale that caused it.
        matrix.postTranslate(deltaX, deltaY);
        return true;
    }
}
