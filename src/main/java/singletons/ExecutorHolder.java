package singletons;

import reactive.AdVideoPlayerHolder;

import common.ArticlePageState;

/**
 * Wraps each shared instance in a holder built from a SingletonSupplier; the index given to each
 * supplier decides which instance it yields.
 */
public abstract class ExecutorHolder {
    public static final AdVideoPlayerHolder executorA;
    public static final AdVideoPlayerHolder executorB;
    public static final AdVideoPlayerHolder executorC;
    public static final AdVideoPlayerHolder executorD;

    static {
        executorA = com.facebook.imagepipeline.nativecode.u528.Ԫ(new SingletonSupplier(3));
        executorB = com.facebook.imagepipeline.nativecode.u528.Ԫ(new SingletonSupplier(0));
        executorC = com.facebook.imagepipeline.nativecode.u528.Ԫ(new SingletonSupplier(1));
        // Reads ArticlePageState.defaultState, which loads and initializes ArticlePageState before
        // executorD is built; the value itself goes unused.
        int n = ArticlePageState.defaultState;
        executorD = com.facebook.imagepipeline.nativecode.u528.Ԫ(new SingletonSupplier(2));
    }
}
