package app.image4;

import android.content.Context;

import app.callback2.MoreActionType;

/** Builder to create an instance of {@link DiskCacheConfig}. */
public final class DiskCacheConfigBuilder {

  // Sizes in bytes: 40 MB, 10 MB and 2 MB.
  public long defaultSizeLimit = 41943040L;
  public long lowDiskThreshold = 10485760L;
  public long minimumSizeLimit = 2097152L;
  /**
   * Left null by default; DiskCacheConfig then creates one that reads the context's cache
   * directory.
   */
  public DirectorySupplier supplier;

  public final Context context;

  public final MoreActionType stats;

  public DiskCacheConfigBuilder(Context context) {
    this.stats = new MoreActionType(15);
    this.context = context;
  }
}
