package diskcache;

/**
 * A disk cache of the image pipeline.
 */
public interface DiskCacheHolder {
}
