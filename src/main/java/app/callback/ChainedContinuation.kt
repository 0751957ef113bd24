/*
 * Runs one continuation step whose behaviour depends on kind. Kind 0 passes the incoming value,
 * the dispatcher and the next step to the executor held in state, and returns null. Every other
 * kind treats the input as a finished task. If that task succeeded with true, it marks the
 * cancellation source as requested and chains next onto a task already completed with true.
 * Otherwise it returns a task that is already available.
 */
package app.callback

import bolts.ExecutorException

import continuation.ContinuationStep
import continuation.ContinuationStep as ChainedState
import dispatch.Dispatcher

import java.util.ArrayList

import taskkit.ManualTask as Promise

import kotlin.jvm.internal.SharedObjectRef

class ChainedContinuation(
        @JvmField val source: Any?,
        @JvmField val next: ChainedState?,
        @JvmField val state: Any?,
        @JvmField val kind: Int
) : ChainedState {

    override fun then(t: Any?): Any? {
        return when (kind) {
            0 -> {
                val executor = state as com.facebook.bolts.ImmediateExecutor
                val dispatcher = source as Dispatcher
                val chainedState = next
                try {
                    executor.execute(com.facebook.bolts.DeferredSteps(dispatcher, 5, chainedState, t))
                } catch (e3: Exception) {
                    // A rejected submission is reported as an error on the dispatcher rather than
                    // thrown, so the caller of then gets null either way.
                    dispatcher.trySetError(ExecutorException(e3))
                }
                return null
            }
            else -> {
                val task = t as Promise
                val result: Promise?
                if (!task.isCancelled() && !task.isFaulted() && (task.getResult() as Boolean)) {
                    // request cancellation once the preceding task finished with true
                    val cancellationSource = source as CancellationSource
                    val lock = cancellationSource.lock
                    run breaking@{
                        val list = synchronized(lock) {
                            // Requesting cancellation on a closed source is an error, not a no-op,
                            // and the exception leaves then.
                            if (cancellationSource.closed) {
                                throw IllegalStateException("Object already closed")
                            }
                            // A repeated request exits only the run block, so control still falls
                            // through to chaining next below.
                            if (cancellationSource.cancellationRequested) {
                                return@breaking
                            }
                            cancellationSource.cancellationRequested = true
                            // The registrations are copied while the lock is held, so the list can
                            // be walked after the lock is released.
                            ArrayList(cancellationSource.registrations)
                        }
                        val iterator = list.iterator()
                        if (iterator.hasNext()) {
                            throw androidx.media2.exoplayer.external.ConcatAndCastHelpers.Ԭ(iterator)
                        }
                    }
                    result = Promise.forResult(true).continueWith(next as ContinuationStep)
                } else {
                    // Cancelled input gives a task completed with false. A faulted task, or one
                    // whose result is false, returns the task held in the shared reference in
                    // state.
                    result = if (task.isCancelled()) Promise.forResult(false) else (state as SharedObjectRef).ֈ as Promise?
                }
                result
            }
        }
    }
}
