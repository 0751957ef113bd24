package sharelog;

/**
 * Where a share session logs what it did.
 */
public final class ShareLogger {
}
