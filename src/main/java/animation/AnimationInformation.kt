package animation

/** What an animated image tells about itself: how many frames, and how often it loops. */
interface AnimationInformation {
    /**
     * Frames in one pass; loopCount counts passes, with 0 for endless.
     */
    val frameCount: Int

    /** How many times the animation plays; 0 means it loops forever. */
    val loopCount: Int
}
