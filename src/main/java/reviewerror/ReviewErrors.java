package reviewerror;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app review error codes: the message of each and the anchor of its entry in the
 * ReviewErrorCode reference page.
 */
public final class ReviewErrors {
    /**
     * Keys are the negative review error codes; an unknown code gives null from both maps.
     */
    public static final Map<Integer, String> MESSAGES = new HashMap<>();
    /**
     * Holds the same keys as MESSAGES, so a code with a message also has an anchor.
     */
    public static final Map<Integer, String> ANCHORS = new HashMap<>();

    static {
        MESSAGES.put(-1, "The Play Store app is either not installed or not the official version.");
        MESSAGES.put(-2, "Call first requestReviewFlow to get the ReviewInfo.");
        MESSAGES.put(-100, "Retry with an exponential backoff. Consider filing a bug if fails consistently.");
        ANCHORS.put(-1, "PLAY_STORE_NOT_FOUND");
        ANCHORS.put(-2, "INVALID_REQUEST");
        ANCHORS.put(-100, "INTERNAL_ERROR");
    }

    private ReviewErrors() {
    }
}
