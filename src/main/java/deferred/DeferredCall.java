package deferred;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import reactive.Emitter;
import reactive.OnSubscribe;

/**
 * A call that runs only when its stream is subscribed to. Kind 12 sends a stored tracker url
 * again: the url is emitted when it still fails (so it stays stored), nothing when it was sent.
 */
public final class DeferredCall implements OnSubscribe {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final int kind;
    public final Object owner;
    public final String argument;

    public DeferredCall(int kind, Object owner, String argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void subscribe(Emitter emitter) {
        boolean sent = false;
        try {
            Request request = new Request.Builder().url(argument).get().build();
            try (Response response = CLIENT.newCall(request).execute()) {
                sent = response.isSuccessful();
            }
        } catch (IOException | IllegalArgumentException e) {
            e.getMessage();
        }
        if (!sent) {
            emitter.onNext(argument);
        }
        emitter.onComplete();
    }
}
