package rewarded;

import java.util.TimerTask;

/**
 * Runs its owner again after a delay (the callers schedule it on a Timer). kind records which of the
 * owner's steps is retried; an owner that is not runnable has nothing to run again.
 */
public final class RetryTask extends TimerTask {
    public final Object owner;
    public final int kind;

    public RetryTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // An owner that is not Runnable makes this a no-op; kind is not read here.
        if (owner instanceof Runnable) {
            ((Runnable) owner).run();
        }
    }
}
