package adapi;

/** The events of one ad: loaded, load failed, shown and clicked. */
public interface AdListener {
    void onLoaded(Ad ad);

    /**
     * The failed ad is passed together with the code and message.
     */
    void onLoadFailed(Ad ad, AdError error);

    void onShown(Ad ad);

    void onClicked(Ad ad);
}
