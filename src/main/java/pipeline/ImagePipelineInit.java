package pipeline;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

import app.imaging.TokenBuilder;
import imagepipeline.ImagePipelineHolder;

/**
 * Builds the pipeline holder of a config builder (TokenBuilder of kind 2) on the app's Fresco
 * pipeline.
 */
public final class ImagePipelineInit {
    public final TokenBuilder builder;

    public ImagePipelineInit(TokenBuilder builder) {
        this.builder = builder;
    }

    public ImagePipelineHolder get() {
        // Each call wraps the shared Fresco factory in a new holder; Fresco must already be
        // initialized.
        return new ImagePipelineHolder(ImagePipelineFactory.getInstance());
    }
}
