/*
 * Implements the notifier by telling the owning RedirectState's listener, when one is set, that
 * the flow is done.
 */
package unnamed;

public final class VideoCallbackAdapter implements ActivityResultCallback.Notifier {
    public final RedirectState owner;

    public VideoCallbackAdapter(RedirectState redirectState) {
        owner = redirectState;
    }

    public final void notifyCallback() {
        callbacks.OfferwallListener fin = owner.listener;
        if (fin != null) {
            fin.onDone();
        }
    }
}
