package transcode;

/**
 * A registered transcoder with the classes it turns from and into.
 */
public final class TranscoderEntry {
    public final Class<?> fromClass;
    public final Class<?> toClass;
    public final Transcoder transcoder;

    public TranscoderEntry(Class<?> fromClass, Class<?> toClass, Transcoder transcoder) {
        // Nothing here checks that the transcoder really turns fromClass into toClass.
        this.fromClass = fromClass;
        this.toClass = toClass;
        this.transcoder = transcoder;
    }
}
