/*
 * Defines a coroutine context element that is its own key, so adding it to a context and looking
 * it up by EmptyKeyElement both resolve to this single object.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

object EmptyKeyElement : CoroutineContext.Key<EmptyKeyElement>, CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = this

    override public fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(initial, this)
    override public fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = super.get(key)
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = super.minusKey(key)
    public override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
