package media;

/**
 * The container whose media an update step lays out.
 */
public interface AdMediaContainer {
}
