/*
 * Runnable that holds an owner, an index and a position and, when run, passes all three to one of
 * two static methods on n.a: Ԩ when mode is 0 and Ϳ for any other mode.
 */
package com.applovin.exoplayer2.m;

public final class DispatchRunnable implements Runnable {
    // Selects which dispatch method run() invokes.
    public final int mode;
    public final n.a owner;
    public final long position;
    public final int index;

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                n.a.Ϳ(owner, index, position);
                break;
            }
            case 0: {
                n.a.Ԩ(owner, index, position);
            }
        }
    }

    public DispatchRunnable(n.a owner, long position, int index) {
        this.mode = 0;
        this.owner = owner;
        this.position = position;
        this.index = index;
    }

    /**
     * Only the parameter order (int before long) separates this overload from the other one, and
     * it sets mode 1.
     */
    public DispatchRunnable(n.a owner, int index, long position) {
        this.mode = 1;
        this.owner = owner;
        this.index = index;
        this.position = position;
    }
}
