package drawee;

import com.facebook.common.internal.Supplier;

/**
 * The supplier of new pipeline controller builders.
 */
public final class DraweeControllers {
    /**
     * Each get() builds a new builder; none is shared.
     */
    public static final Supplier<PipelineControllerBuilder> builderSupplier = PipelineControllerBuilder::new;

    private DraweeControllers() {
    }
}
