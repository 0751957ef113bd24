package logging;

/**
 * Keeps the log of the current session (source, a {@link Named}) for crash reports.
 */
public final class SendCodeClickListener {
    /**
     * Typed Object, but the constructor only ever stores a Named.
     */
    public final Object source;

    public SendCodeClickListener(Named source) {
        this.source = source;
    }
}
