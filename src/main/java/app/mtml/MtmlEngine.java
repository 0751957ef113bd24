package app.mtml;

/**
 * Runs the on-device text model for a task. The app ships no model file and none is downloaded,
 * so every task answers "no prediction" (null), which its callers read as "none".
 */
public final class MtmlEngine {

    private MtmlEngine() {
    }

    /** The model's labels for the given rows, or null when no model is loaded for the task. */
    public static String[] execute(MtmlFeature feature, float[][] dense, String[] texts) {
        // Always null. Callers must read null as "no prediction", not as a failure.
        return null;
    }
}
