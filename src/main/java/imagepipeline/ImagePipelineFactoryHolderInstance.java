package imagepipeline;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The image pipeline factory as the app reaches it: {@link #pipelineSupplier} gives the parts of
 * the pipeline Fresco was initialized with (it throws while Fresco is not initialized).
 */
public final class ImagePipelineFactoryHolderInstance {
    public static final ImagePipelineFactoryHolderInstance instance = new ImagePipelineFactoryHolderInstance();

    /**
     * Each get makes a new holder, so its lazily made disk cache is not shared between gets.
     */
    public final Supplier<ImagePipelineHolder> pipelineSupplier =
            () -> new ImagePipelineHolder(Fresco.getImagePipelineFactory());

    private ImagePipelineFactoryHolderInstance() {
    }
}
