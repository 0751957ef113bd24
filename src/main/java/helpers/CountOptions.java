package helpers;

/**
 * How items are counted; the counter made with it does not keep it.
 */
public final class CountOptions {
}
