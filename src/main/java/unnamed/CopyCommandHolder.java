package unnamed;

/**
 * The copy-command patterns of the app settings: clipboard text matching one of them is opened as
 * an in-app link.
 */
public final class CopyCommandHolder {
    private static final CopyCommandHolder INSTANCE = new CopyCommandHolder();

    /**
     * Volatile, so an array assigned on one thread is seen by all threads. It is null until
     * something assigns it.
     */
    public volatile String[] patterns;

    public static CopyCommandHolder getInstance() {
        return INSTANCE;
    }
}
