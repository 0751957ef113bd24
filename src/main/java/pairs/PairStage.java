package pairs;

import pipeline.Stage;

/**
 * The stage of a producer sequence that pairs a request with its result.
 */
public final class PairStage implements Stage {
    public final int kind;

    public PairStage(int kind) {
        // The kind is fixed at construction.
        this.kind = kind;
    }
}
