package facebookshare;

/**
 * What a Facebook share dialog reports back to: the share listener, the share channel and the
 * content that was shared.
 */
public final class FacebookDialogCallback {
    public final Object callback;
    public final Object channel;
    public final Object content;

    /**
     * All three are stored as given, with no null checks.
     */
    public FacebookDialogCallback(Object callback, Object channel, Object content) {
        this.callback = callback;
        this.channel = channel;
        this.content = content;
    }
}
