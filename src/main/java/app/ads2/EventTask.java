package app.ads2;

/**
 * Why and how a process of the app exited: its pid and name, the exit reason and importance, its
 * memory use (pss, rss), when it happened and the trace file, if any.
 */
public final class EventTask {
    public final int pid;
    public final String processName;
    /**
     * reasonCode and importance are kept as raw ints, not mapped to names.
     */
    public final int reasonCode;
    public final int importance;
    public final long pss;
    public final long rss;
    public final long timestamp;
    /**
     * Not always present, so readers must allow for a missing trace file.
     */
    public final String traceFile;

    public EventTask(int pid, String processName, int reasonCode, int importance, long pss, long rss, long timestamp, String traceFile) {
        this.pid = pid;
        this.processName = processName;
        this.reasonCode = reasonCode;
        this.importance = importance;
        this.pss = pss;
        this.rss = rss;
        this.timestamp = timestamp;
        this.traceFile = traceFile;
    }
}
