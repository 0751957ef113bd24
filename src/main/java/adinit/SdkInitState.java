package adinit;

/**
 * Whether an ad network's SDK has finished its start.
 */
public final class SdkInitState {
    public boolean initialized;
}
