package app.mtml;

/** The tasks of the on-device text model. */
public enum MtmlFeature {
    /**
     * Each value names one task; execute answers null for either.
     */
    MTML_INTEGRITY_DETECT,
    MTML_APP_EVENT_PREDICTION
}
