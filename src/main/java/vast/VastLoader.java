package vast;

/**
 * Loads the data of a VAST media source.
 */
public interface VastLoader {
}
