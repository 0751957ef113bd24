package unnamed;

/** The source that persists an install task; owner is the install-task store whose context and Gson it uses. */
public final class InstallTaskSource {
    /**
     * It is untyped here and is only stored, never read, by this class.
     */
    public final Object owner;

    public InstallTaskSource(Object owner) {
        this.owner = owner;
    }
}
