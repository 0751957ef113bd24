package notice;

import ui.ToastUtils;

/**
 * The toast a typed callback shows its messages with, and the role (kind) it was made for.
 */
public final class ToastQueue {
    public final ToastUtils toast;
    /**
     * Both fields are final and set once by the constructor.
     */
    public final int kind;

    public ToastQueue(ToastUtils toast, int kind) {
        this.toast = toast;
        this.kind = kind;
    }
}
