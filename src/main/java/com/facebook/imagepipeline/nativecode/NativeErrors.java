package com.facebook.imagepipeline.nativecode;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Where an error that no observer can take any more goes: RxJava's global error handler, as the
 * reactive operators report an error that arrives after the stream ended.
 */
public final class NativeErrors {

    private NativeErrors() {
    }

    public static void report(Throwable error) {
        // With no handler installed, RxJava passes the error to the current thread's
        // uncaught-exception handler.
        RxJavaPlugins.onError(error);
    }
}
