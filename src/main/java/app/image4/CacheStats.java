/*
 * Synchronized running totals of cache size and file count that change only once set() has marked
 * them initialized.
 */
package app.image4;

/** Keeps cache stats (number of files, size) and allows to update it. */
public final class CacheStats {
  public long count;
  public boolean initialized;
  public long size;

  public final synchronized long getSize() {
    return this.size;
  }

  public final synchronized void increase(long sizeDelta, long countDelta) {
    if (this.initialized) {
      this.size += sizeDelta;
      this.count += countDelta;
    }
  }

  public final synchronized void reset() {
    // Both totals read -1 and deltas are dropped until the next set().
    this.initialized = false;
    this.count = -1;
    this.size = -1;
  }

  public final synchronized void set(long size, long count) {
    this.count = count;
    this.size = size;
    this.initialized = true;
  }
}
