/*
 * A posted task that acts on its presenter according to its mode. Mode 0 resumes the ad overlay
 * for the presenter's secondary object, but only while the presenter is resumed.
 */
package app.reward;


public final class DelayedRewardTask implements Runnable {
    public final int mode;
    public final ReadRewardPresenter owner;

    public DelayedRewardTask(ReadRewardPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (owner.isResumed) {
                    AdOverlayRegistry.obtain(owner.secondary).resume();
                    return;
                }
                return;
            // Any other mode asks the presenter for reward progress again.
            default:
                owner.queryRewardProgress();
                return;
        }
    }
}
