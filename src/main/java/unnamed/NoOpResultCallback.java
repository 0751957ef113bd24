/*
 * Result listener that ignores every success flag and message it receives.
 */
package unnamed;

public final class NoOpResultCallback implements ActivityResultCallback.ResultListener {
    @Override
    public final void onResult(boolean success, String message) {
    }
}
