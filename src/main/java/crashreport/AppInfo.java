package crashreport;

/**
 * The app part of a crash event: its execution, the user's custom keys, the internal keys, whether
 * it ran in the background, and the screen orientation.
 */
public final class AppInfo {
    public final Execution execution;
    public final ItemList customKeys;
    public final ItemList internalKeys;
    /**
     * Boxed, so it may be null as well as true or false.
     */
    public final Boolean state;
    /**
     * The screen orientation, per the class comment; no range is checked.
     */
    public final int mode;

    public AppInfo(Execution execution, ItemList customKeys, ItemList internalKeys, Boolean state, int mode) {
        this.execution = execution;
        this.customKeys = customKeys;
        this.internalKeys = internalKeys;
        this.state = state;
        this.mode = mode;
    }
}
