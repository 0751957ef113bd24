package com.calvedor.views;

/**
 * Told by the registration callback once the device is registered, so that the splash screen can
 * go on (ad set-up, config fetch, main screen).
 */
public interface PopupGuide {
    /**
     * Called once registration is done; the splash continues its start steps from here.
     */
    void initAfterRegister();
}
