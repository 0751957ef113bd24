/*
 * Enumerates push message kinds, each with a fixed integer code returned by getNumber, starting at
 * zero for UNKNOWN.
 */
package push.message;

import common.SendCodeClickListener;

public enum MessageType implements SendCodeClickListener {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    private final int number_;

    private MessageType(int number_) {
        this.number_ = number_;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
