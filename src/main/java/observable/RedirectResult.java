package observable;

import io.reactivex.ObservableEmitter;

import rxcore.CreateEmitter;

/**
 * The emitter handed to a created stream's source. The sources name its calls in several ways:
 * every value-taking call (setUrl, setResult, deliver, ...) emits the value, and every
 * argument-free finishing call (finish, complete, onDone) completes the stream. It is Serializable,
 * as the network callbacks that carry it (ServiceCheckCallback) take it.
 */
public final class RedirectResult<T> implements CreateEmitter<T>, creation.SimpleEmitter, java.io.Serializable {
    public final ObservableEmitter<Object> emitter;

    /**
     * No call here checks the stream's state first; every signal goes straight to the emitter.
     */
    public RedirectResult(ObservableEmitter<Object> emitter) {
        this.emitter = emitter;
    }

    /**
     * All value-taking aliases land on these three methods, so terminal and disposed handling is
     * left to the emitter.
     */
    @Override
    public void onNext(Object value) {
        emitter.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        emitter.onError(error);
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }

    /**
     * Lets a source stop producing once the subscriber has disposed.
     */
    @Override
    public boolean isDisposed() {
        return emitter.isDisposed();
    }

    public void setUrl(T value) {
        onNext(value);
    }

    public void resolveFile(T value) {
        onNext(value);
    }

    public void setResult(T value) {
        onNext(value);
    }

    public void setChannels(T value) {
        onNext(value);
    }

    public void deliver(T value) {
        onNext(value);
    }

    public void onResult(T value) {
        onNext(value);
    }

    public void onRemoved(T value) {
        onNext(value);
    }

    /**
     * complete(value) emits the value and does not end the stream; only the argument-free
     * complete() ends it.
     */
    public void complete(T value) {
        onNext(value);
    }

    /**
     * Takes Object rather than T, as SimpleEmitter declares it.
     */
    @Override
    public void setNews(Object news) {
        onNext(news);
    }

    @Override
    public void complete() {
        onComplete();
    }

    public void finish() {
        onComplete();
    }

    public void onDone() {
        onComplete();
    }
}
