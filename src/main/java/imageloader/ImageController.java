package imageloader;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

import controllerbase.BaseDraweeController;

/**
 * The controller a drawee view shows an image through, as the app's controller builder makes it:
 * it hands every call to the Fresco controller it wraps.
 */
public class ImageController implements DraweeController, BaseDraweeController {
    /**
     * Public so the builder can unwrap it and give Fresco its own controller as the old one.
     */
    public final DraweeController delegate;

    public ImageController(DraweeController delegate) {
        this.delegate = delegate;
    }

    @Override
    public DraweeHierarchy getHierarchy() {
        return delegate.getHierarchy();
    }

    @Override
    public void setHierarchy(DraweeHierarchy hierarchy) {
        delegate.setHierarchy(hierarchy);
    }

    @Override
    public void onAttach() {
        delegate.onAttach();
    }

    @Override
    public void onDetach() {
        delegate.onDetach();
    }

    @Override
    public void onViewportVisibilityHint(boolean isVisibleToUser) {
        delegate.onViewportVisibilityHint(isVisibleToUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return delegate.onTouchEvent(event);
    }

    @Override
    public Animatable getAnimatable() {
        return delegate.getAnimatable();
    }

    @Override
    public void setContentDescription(String contentDescription) {
        delegate.setContentDescription(contentDescription);
    }

    @Override
    public String getContentDescription() {
        return delegate.getContentDescription();
    }

    @Override
    public boolean isSameImageRequest(DraweeController other) {
        // The other side is unwrapped too. Two wrappers of one Fresco controller then compare as
        // the same request, instead of Fresco checking against the wrapper.
        if (other instanceof ImageController) {
            other = ((ImageController) other).delegate;
        }
        return delegate.isSameImageRequest(other);
    }

    /** The animated image the controller shows, when it shows one. */
    @Override
    public Drawable getCurrentDrawable() {
        // Only an animatable that is also a Drawable comes back; a static image gives null.
        Animatable animatable = delegate.getAnimatable();
        return animatable instanceof Drawable ? (Drawable) animatable : null;
    }
}
