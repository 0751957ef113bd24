package common;

/**
 * A value with a fixed wire number (the enums of push messages implement it) and the item type of
 * the bounded event queue and the event store.
 */
public interface SendCodeClickListener {
    /** The value's fixed number; 0 stands for unknown. */
    int getNumber();
}
