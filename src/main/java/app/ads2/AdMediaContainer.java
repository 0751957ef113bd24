package app.ads2;

/**
 * The native crash payload a crash report may carry.
 */
public interface AdMediaContainer {
}
