package unnamed;

/**
 * One offer being opened from the offer wall: its script bridge (a RedirectState), how it is
 * opened (1: by offer id; otherwise through its request data), the offer id and the request data
 * (a RequestOfferData).
 */
public final class OfferState {
    public Object redirectState;
    /**
     * 1 opens by offerId; any other value uses requestData instead.
     */
    public int type;
    public String offerId;
    public Object requestData;
}
