package app.ads2;

/**
 * The identifier of the app installation a report comes from.
 */
public interface IdentifierInfo {
}
