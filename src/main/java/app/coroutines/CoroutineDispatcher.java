package app.coroutines;

/**
 * Base of the app's coroutine dispatchers (the thread pools coroutines run on).
 */
public abstract class CoroutineDispatcher extends kotlinx.coroutines.CoroutineDispatcher {
}
