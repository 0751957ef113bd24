package lifecycledelegate;

/**
 * A delegate added to a screen's lifecycle; the screens keep it and call nothing on it.
 */
public interface LifecycleDelegate {
}
