/*
 * Turns HTTP response outcomes into a single success or failure signal for registered callbacks.
 * Subclasses decide what counts as success. onError runs handleError before telling every callback
 * of the failure.
 */
package com.fyber.fairbid

import com.fyber.fairbid.http.responses.ResponseHandler

abstract class ResponseHandlerBase<T> : ResponseHandler<T> {
    /**
     * This is a set, so registering an equal callback again does not cause duplicate
     * notifications.
     */
    val callbacks = HashSet<Callback>()

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    override fun onError(
        statusCode: Int,
        headers: Map<String, MutableList<String>>?,
        data: T,
        message: String?
    ) {
        handleError(statusCode, data, message)

        for (callback in callbacks) {
            callback.onFailure()
        }
    }

    override fun onSuccess(
        statusCode: Int,
        headers: Map<String, MutableList<String>>?,
        data: T
    ) {
        // A response delivered through onSuccess still reaches callbacks as a failure when
        // isSuccess rejects its status or body.
        if (isSuccess(statusCode, data)) {
            for (callback in callbacks) {
                callback.onSuccess()
            }
        } else {
            for (callback in callbacks) {
                callback.onFailure()
            }
        }
    }

    abstract fun isSuccess(statusCode: Int, data: T): Boolean

    abstract fun handleError(statusCode: Int, data: T, message: String?)

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }
}
