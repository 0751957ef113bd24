package app.reward2;

/** Told when the verify-code button's countdown runs out, so a new code may be requested. */
public interface OnVerifyCodeTimeoutListener {
    /**
     * Called on the main thread after the button is enabled again.
     */
    void onVerifyCodeTimeout();
}
