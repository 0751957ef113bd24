package install;

/**
 * An app install that an ad started and that is kept (as JSON) until it is done; id tells the
 * tasks apart.
 */
public class InstallTask {
    public String id;

    /**
     * Leaves id null until it is set.
     */
    public InstallTask() {
    }

    public InstallTask(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
