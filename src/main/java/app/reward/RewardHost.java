package app.reward;

/** A reading screen's reward window that the shared {@link AdOverlayRegistry} keeps up to date. */
public interface RewardHost {
}
