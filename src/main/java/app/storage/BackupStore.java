package app.storage;

/**
 * Each key moves between an active and an inactive state; a discard removes only the active
 * copy.
 */
public interface BackupStore {
    public boolean activate(String key);
    public boolean deactivate(String key);
    public boolean discard(String key);
    public String read(String key);
}
