package vast;

/**
 * Told the playback events of a VAST video (to report them to the ad's tracking addresses).
 */
public interface VastEventReport {
    void onLoaded();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onMute();

    void onReplay();

    void onComplete();

    void onError();

    /**
     * currentPosition uses the same unit as duration, so their ratio gives the progress.
     */
    void onProgress(long currentPosition, long duration);
}
