package videocallback;

/**
 * The listener of one video ad request: it is handed to the video SDK with the response to play,
 * and the same object is told of a no-fill as the request's {@code VideoRequestCallback}.
 */
public interface VideoResponseListener {
}
