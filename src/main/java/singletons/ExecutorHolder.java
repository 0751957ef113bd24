/*
 * Builds four shared values once in the static initializer, each by passing a SingletonSupplier
 * index to ReactiveHooks.Ԫ. The third value is then exposed under many alias fields and a getter.
 */
package singletons;

import reactive.AdVideoPlayerHolder;

import common.ArticlePageState;

public abstract class ExecutorHolder {
    public static final AdVideoPlayerHolder executorA;
    public static final AdVideoPlayerHolder executorB;
    public static final AdVideoPlayerHolder executorC;
    public static final AdVideoPlayerHolder executorD;

    static {
        // SingletonSupplier has no case for index 3, so it falls to the default and gives the
        // FourthInstanceHolder instance; indexes 0, 1 and 2 give the first, second and third
        // holders.
        executorA = com.facebook.imagepipeline.nativecode.ReactiveHooks.Ԫ(new SingletonSupplier(3));
        executorB = com.facebook.imagepipeline.nativecode.ReactiveHooks.Ԫ(new SingletonSupplier(0));
        executorC = com.facebook.imagepipeline.nativecode.ReactiveHooks.Ԫ(new SingletonSupplier(1));
        int n = ArticlePageState.defaultState;
        executorD = com.facebook.imagepipeline.nativecode.ReactiveHooks.Ԫ(new SingletonSupplier(2));
    }

    /** The computation scheduler (timers, CPU work). */
    public static final AdVideoPlayerHolder computation = executorB;

    /** The I/O scheduler, under the names its callers use. */
    public static final AdVideoPlayerHolder background = executorC;
    /**
     * Static initialization runs in source order, so the static block has already assigned
     * executorC when these aliases copy it; every alias refers to that one object.
     */
    public static final AdVideoPlayerHolder BACKGROUND = executorC;
    public static final AdVideoPlayerHolder backgroundExecutor = executorC;
    public static final AdVideoPlayerHolder backgroundScheduler = executorC;
    public static final AdVideoPlayerHolder executor = executorC;
    public static final AdVideoPlayerHolder primary = executorC;
    public static final AdVideoPlayerHolder scheduler = executorC;
    public static final AdVideoPlayerHolder defaultScheduler = executorC;

    /**
     * The scheduler for work that reads and writes (the I/O scheduler).
     */
    public static AdVideoPlayerHolder getExecutorForBoth() {
        // Returns the same object as the alias fields above.
        return executorC;
    }
}
