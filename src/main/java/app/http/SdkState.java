package app.http;

import app.dispatch2.Dispatcher;

/**
 * The offer SDK's state: its settings, the user-state options (a SparseArray of StatusHolder by
 * id, in the dispatcher's target) and the location source.
 */
public final class SdkState {
    public com.fyber.u52a settings;
    public Dispatcher userState;
    public LocationSource locationSource;
}
