package adapter;

import source.TaskSource;

/**
 * A task source together with the kind that picks how it is handled.
 */
public final class KindAdapter {
    public final TaskSource source;
    public final int kind;

    /**
     * Both fields are final, so a new kind needs a new adapter.
     */
    public KindAdapter(TaskSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }
}
