package model;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Makes a Glide model loader from the loaders Glide already has (newHandler); registered with
 * Glide it builds through newHandler and keeps nothing to tear down.
 */
public interface ModelLoaderFactory extends com.bumptech.glide.load.model.ModelLoaderFactory {
    /**
     * Implement this one method; Glide calls build, which delegates here, and teardown does
     * nothing.
     */
    ModelLoader newHandler(MultiModelLoaderFactory factory);

    @Override
    default ModelLoader build(MultiModelLoaderFactory factory) {
        return newHandler(factory);
    }

    @Override
    default void teardown() {
    }
}
