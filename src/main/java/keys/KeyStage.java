package keys;

import pipeline.Stage;

/**
 * The stage of a producer sequence that looks a request up by its cache key.
 */
public final class KeyStage implements Stage {
    /**
     * Kept as given; this class never reads it.
     */
    public final int kind;

    public KeyStage(int kind) {
        this.kind = kind;
    }
}
