package offers;

/** Told when the offer wall it waits for is ready to show. */
public interface OfferWallListener {
    /**
     * Takes no arguments; the listener must already know which wall it waits for.
     */
    void onReady();
}
