/*
 * Enumerates push message events, each with a fixed integer code that getNumber returns.
 */
package push.message;

import common.SendCodeClickListener;

public enum MessageEvent implements SendCodeClickListener {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    private final int number_;

    private MessageEvent(int number_) {
        this.number_ = number_;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
