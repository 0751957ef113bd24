package app.widget

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy

/**
 * The scale-type layer at [index] of a Fresco hierarchy, as GuidePagerAdapter reads and sets it
 * (layer 2 is the actual image). Fresco keeps its scale-type drawables private, so this goes
 * through the hierarchy's public actual-image scale type.
 */
fun GenericDraweeHierarchy.getDrawableAt(index: Int): HierarchyScaleLayer {
    // Any other index throws IllegalArgumentException, since only layer 2 is reachable through the
    // public scale-type API.
    require(index == ACTUAL_IMAGE_LAYER) { "only the actual image layer ($ACTUAL_IMAGE_LAYER) has a scale type here: $index" }
    // A fresh wrapper per call holds no state of its own, so any two for one hierarchy act the
    // same.
    return HierarchyScaleLayer(this)
}

/** Fresco's layer order: background 0, placeholder 1, actual image 2. */
const val ACTUAL_IMAGE_LAYER = 2

/** The actual-image scale layer of one hierarchy. */
class HierarchyScaleLayer(private val hierarchy: GenericDraweeHierarchy) {
    var scaleType: ScalingUtils.ScaleType?
        get() = hierarchy.actualImageScaleType
        set(value) {
            // Passed straight to the hierarchy, null included.
            hierarchy.setActualImageScaleType(value)
        }

    /** Fresco recomputes the bounds when the scale type is set; nothing is left to do here. */
    fun configureBounds() {
    }

    fun invalidateSelf() {
        // Invalidates the whole top-level drawable, not only layer 2.
        hierarchy.topLevelDrawable.invalidateSelf()
    }
}
