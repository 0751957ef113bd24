/*
 * Abstract Scheduler subclass that adds only a DEFAULT constant equal to 0.
 */
package app.tasks;

import reactive.Scheduler;

public abstract class BaseScheduler extends Scheduler {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
    }

}
