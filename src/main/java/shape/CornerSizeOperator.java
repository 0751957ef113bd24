package shape;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Turns one corner size into another (material's corner size operator), e.g. an absolute size
 * into one relative to the bounds.
 */
public interface CornerSizeOperator extends ShapeAppearanceModel.CornerSizeUnaryOperator {
}
