/*
 * Plain public fields with no locking; mode starts at NONE and the executor stays null until the
 * SDK starts.
 */
package app.http;

import app.ad.ForceCoverClickListener;
import app.dispatch2.Dispatcher;
import app.mode.SdkMode;

/**
 * The offer SDK's state: its settings, the user-state options (a SparseArray of StatusHolder by
 * id, in the dispatcher's target) and the location source.
 */
public final class SdkState {
    public com.fyber.FyberSettings settings;
    public Dispatcher userState;
    /**
     * Null until assigned; nothing here sets it.
     */
    public LocationSource locationSource;
    /** The session settings (app id, user id, secret); {@link SdkMode#NONE} until the SDK starts. */
    public ForceCoverClickListener mode = SdkMode.NONE;
    /** The SDK's holder of config, device info and worker pool. */
    public final Fyber Ϳ = Fyber.INSTANCE;
    /** The worker pool requests run on; set when the SDK starts. */
    public java.util.concurrent.Executor ԩ;
}
