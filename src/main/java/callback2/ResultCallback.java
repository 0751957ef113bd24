package callback2;

/**
 * a callback handles result
 */
public interface ResultCallback {
    /**
     * One abstract method, so a lambda can implement this callback.
     */
    void onResult(boolean success, String reason);
}
