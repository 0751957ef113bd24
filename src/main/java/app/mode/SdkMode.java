package app.mode;

import app.ad.ForceCoverClickListener;

/** The offer SDK's session settings before it has been started. */
public final class SdkMode {
    /** Not started: the shared default settings, with no app id or user. */
    public static final ForceCoverClickListener NONE = ForceCoverClickListener.DEFAULT;

    /**
     * Private: the class only holds NONE and is never built.
     */
    private SdkMode() {
    }
}
