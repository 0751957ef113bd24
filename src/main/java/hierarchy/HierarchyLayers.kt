package hierarchy

import android.graphics.drawable.Drawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import java.util.WeakHashMap

/**
 * Layers of a hierarchy by index (1 placeholder, 3 progress bar): the image each holds and how
 * it is scaled.
 */
private class Layers {
    val images = arrayOfNulls<Drawable>(6)
    val scaleTypes = arrayOfNulls<ScalingUtils.ScaleType>(6)
}

private val layersOf = WeakHashMap<GenericDraweeHierarchy, Layers>()

private fun GenericDraweeHierarchy.layers(): Layers = synchronized(layersOf) { layersOf.getOrPut(this) { Layers() } }

/**
 * Puts the drawable into the layer at index (1 placeholder, 3 progress bar); null empties it.
 */
fun GenericDraweeHierarchy.setImage(index: Int, drawable: Drawable?) {
    val layers = layers()
    layers.images[index] = drawable
    val scaleType = layers.scaleTypes[index]
    when (index) {
        1 -> if (scaleType != null) setPlaceholderImage(drawable, scaleType) else setPlaceholderImage(drawable)
        3 -> if (scaleType != null) setProgressBarImage(drawable, scaleType) else setProgressBarImage(drawable)
        else -> throw IllegalArgumentException("No settable layer at index $index")
    }
}

/** How the image of the layer at index is scaled. */
fun GenericDraweeHierarchy.getScaleTypeDrawable(index: Int): ScaleTypeLayer = ScaleTypeLayer(this, index)

/**
 * The scaling of one layer's image; a changed scale type takes effect on configureBounds().
 */
class ScaleTypeLayer(private val hierarchy: GenericDraweeHierarchy, private val index: Int) {
    var scaleType: ScalingUtils.ScaleType?
        get() = hierarchy.layers().scaleTypes[index]
        set(value) {
            hierarchy.layers().scaleTypes[index] = value
        }

    /** Lays the layer's image out again with the current scale type. */
    fun configureBounds() {
        hierarchy.setImage(index, hierarchy.layers().images[index])
    }

    fun invalidateSelf() {
        hierarchy.topLevelDrawable.invalidateSelf()
    }
}
