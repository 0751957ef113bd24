package reward;

/**
 * The listener of one rewarded video request: it is handed to the video SDK with the response to
 * play, and the same object is told of a no-fill as the request's {@code unnamed.NoFillHandler}.
 */
public interface VideoAdListener {
}
