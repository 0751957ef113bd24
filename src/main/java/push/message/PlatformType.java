/*
 * Enumerates target platforms with fixed integer codes, from UNKNOWN_OS at zero up to WEB at
 * three, exposed through getNumber.
 */
package push.message;

import common.SendCodeClickListener;

public enum PlatformType implements SendCodeClickListener {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    private final int number_;

    private PlatformType(int number_) {
        this.number_ = number_;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
