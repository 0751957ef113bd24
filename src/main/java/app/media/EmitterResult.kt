package app.media

/**
 * The emitter that created streams hand their source ([observable.RedirectResult]), as the
 * untyped sources in this package see it: every value they emit is an Any?.
 */
typealias EmitterResult = observable.RedirectResult<Any?>
