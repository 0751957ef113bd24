package sources;

/**
 * A source of data read from a URI or an asset path.
 */
public interface UriSource {
}
