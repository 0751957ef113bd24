package reward;

/**
 * A callback role of the app's multi-role callback that declares no methods of its own.
 */
public interface RewardCallback {
}
