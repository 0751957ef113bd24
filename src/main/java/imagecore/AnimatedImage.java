package imagecore;

/**
 * A decoded animated image (GIF or animated WebP): its frames are drawn by a drawable that an
 * animated-drawable creator makes from it.
 */
public class AnimatedImage extends DecodedImage {
    private final Object frames;
    private final int frameCount;
    private final int loopCount;

    /**
     * Width and height are not overridden, so both read 0 for an animated image.
     */
    public AnimatedImage(Object frames, int frameCount, int loopCount) {
        this.frames = frames;
        this.frameCount = frameCount;
        this.loopCount = loopCount;
    }

    public Object getFrames() {
        return frames;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getLoopCount() {
        return loopCount;
    }
}
