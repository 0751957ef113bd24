package callbacks;

/**
 * A callback bound to a target object, which it hands out on request.
 */
public interface TargetCallback {
    /**
     * The bound target, so a caller can reach it without knowing the implementing class.
     */
    Object get();
}
