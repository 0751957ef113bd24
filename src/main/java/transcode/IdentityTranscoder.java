package transcode;

/**
 * The transcoder that hands the resource on unchanged.
 */
public final class IdentityTranscoder implements Transcoder {
    public static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    private IdentityTranscoder() {
    }

    @Override
    public Object transcode(Object resource, Object options) {
        // Options are ignored. The same object comes back, not a copy.
        return resource;
    }
}
