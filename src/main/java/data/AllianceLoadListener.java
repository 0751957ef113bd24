package data;

/**
 * Told about the load of an alliance (network) ad that a prefetch request was made for.
 */
public interface AllianceLoadListener {
}
