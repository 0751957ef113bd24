package transcode;

/**
 * Turns a loaded resource of one class into another class (e.g. a bitmap into a drawable).
 */
public interface Transcoder {
    /**
     * Implementations may ignore options, as IdentityTranscoder does.
     */
    Object transcode(Object resource, Object options);
}
