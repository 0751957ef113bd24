package app.ads2;

/**
 * A thread of a crash report: its name, importance and stack frames.
 */
public final class ThreadFrames {

    public final String name;
    public final int importance;
    /**
     * A ReadOnlyList, so a thread's frames cannot change after the report is made.
     */
    public final ReadOnlyList frames;

    public ThreadFrames(String name, int importance, ReadOnlyList frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
