/*
 * Wraps one PushMessage in a final field.
 */
package push.message;

public final class PushMessageHolder {
    public final PushMessage message;

    public PushMessageHolder(PushMessage message) {
        this.message = message;
    }
}
