package shareoptions;

/**
 * The options of a share session.
 */
public final class ShareOptions {
}
