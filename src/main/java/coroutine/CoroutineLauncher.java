/*
 * Creates the coroutine for a suspending block on a receiver, routes it through its context's
 * continuation interceptor, and resumes it once with Unit to begin running it; the whole start
 * sits in one try block so an error anywhere in it also reaches the completion continuation.
 */
package coroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import request.ApiRequest;
import app.image2.OnItemClickListener;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineLauncher {

    /**
     * Starts [block] with [receiver] through its intercepted continuation.
     * A failure while starting resumes [completion] with it and is rethrown.
     */


    public static void startCoroutine(Function2 block,
                                                 Object receiver,
                                                 Continuation completion) {

        try {
            // createCoroutineUnintercepted builds the coroutine without running it, and
            // intercepted wraps it so its steps are dispatched by the context's interceptor.
            Continuation context2 = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            OnItemClickListener.Companion instance = OnItemClickListener.suspended;
            // The cancellable resume checks whether the context is cancelled before the block's
            // first step runs.
            DispatchedContinuationKt.resumeCancellableWith(context2, Unit.INSTANCE, null);
        } catch (Throwable e) {
            OnItemClickListener.Companion instance = OnItemClickListener.suspended;
            // The error goes to completion so anything waiting on it is not left suspended, and
            // the rethrow still reports it to this caller.
            completion.resumeWith(ApiRequest.createFailure(e));
            throw e;
        }
    }
}
