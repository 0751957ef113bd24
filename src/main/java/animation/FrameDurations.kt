package animation

/** The display time of each frame of an animation. */
interface FrameDurations {
    /** The duration of frame [frame] in milliseconds. */
    fun frameDurationAt(frame: Int): Int
}
