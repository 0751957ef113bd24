package animated;

/** The decoded animated image behind an animated drawable, with each frame's duration in ms. */
public class AnimatedDrawableBackend {
    /** The frames of an animated image (a GIF or an animated WebP). */
    public interface AnimatedImage {
        int getFrameCount();

        /** 0 loops forever. */
        int getLoopCount();
    }

    public final AnimatedImage animatedImage;
    /**
     * One entry per frame, in ms; the array is kept as passed, not copied.
     */
    public final int[] frameDurationsMs;

    public AnimatedDrawableBackend(AnimatedImage animatedImage, int[] frameDurationsMs) {
        this.animatedImage = animatedImage;
        this.frameDurationsMs = frameDurationsMs;
    }
}
