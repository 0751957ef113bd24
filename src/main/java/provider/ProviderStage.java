package provider;

import pipeline.Stage;

/**
 * The stage of a producer sequence that supplies the request's value from a provider.
 */
public final class ProviderStage implements Stage {
    /**
     * The kind is stored as given; no range is checked here.
     */
    public final int kind;

    public ProviderStage(int kind) {
        this.kind = kind;
    }
}
