package drawables;

import android.graphics.drawable.Animatable;

/**
 * A drawable that plays frames on its own schedule (implemented by Drawable subclasses).
 */
public interface AnimatedDrawable extends Animatable {
}
