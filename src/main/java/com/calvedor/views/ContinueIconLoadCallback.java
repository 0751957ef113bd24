package com.calvedor.views;

/**
 * Callback whose kind selects the target: kind 9 waits for the end of registration on behalf of
 * the splash screen (target: the DeferredTask2 that posted it).
 */
public final class ContinueIconLoadCallback implements PopupGuide {
    public final Object target;
    public final int kind;

    public ContinueIconLoadCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void initAfterRegister() {
        if (kind == 9) {
            new CallbackRouter(target, kind).initAfterRegister();
        }
    }
}
