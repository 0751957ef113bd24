package filters;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Predicate;

/**
 * Picks the image-cache entries (by key) that an operation applies to.
 */
public interface EntryPredicate extends Predicate<CacheKey> {
}
