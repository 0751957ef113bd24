package settings;

/**
 * The app part of the crash-reporting settings the server sends.
 */
public final class AppSettings {
}
