package requests;

import unnamed.LoginSendCodeCallback;

/**
 * A request in a serial request queue. When its work is done it tells its {@link #owner}, which
 * frees the slot and starts the next request.
 */
public abstract class QueuedRequest implements Runnable {
    /** The queue this request waits in. */
    public Object owner;

    protected abstract void perform();

    /**
     * Final, so a subclass can't skip telling the owner; subclasses implement perform instead.
     */
    @Override
    public final void run() {
        try {
            // Done in finally, so the owner is told even when perform throws; otherwise its slot
            // would stay taken.
            perform();
        } finally {
            // An owner of any other type is not told.
            if (owner instanceof LoginSendCodeCallback) {
                ((LoginSendCodeCallback) owner).onFinished(this);
            }
        }
    }
}
