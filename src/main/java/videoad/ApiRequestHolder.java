package videoad;

/**
 * Holds the request (target) whose answer a video-ad callback handles.
 */
public final class ApiRequestHolder {
    /**
     * Untyped; each callback casts target to the request type it expects.
     */
    public Object target;
}
