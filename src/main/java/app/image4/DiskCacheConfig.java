/*
 * Turns a builder into fixed settings and supplies defaults for what the builder leaves open: a
 * DirectorySupplier bound to this config, the shared EmptyAction instance and the AppBridgeHandler
 * singleton. Construction fails with IllegalStateException when the builder has neither a supplier
 * nor a context.
 */
package app.image4;

import android.content.Context;

import java.util.Objects;

import app.callback2.MoreActionType;
import app.image3.AppBridgeHandler;
import app.image3.EmptyAction;
import app.misc.CacheKeyUtil;

/** Disk cache settings taken from a {@link DiskCacheConfigBuilder}. */
public final class DiskCacheConfig {
  public final Context context;
  public final String baseDirectoryName;
  public final DirectorySupplier supplier;
  public final long sizeLimit;
  public final long lowDiskThreshold;
  public final long minimumSizeLimit;
  public final MoreActionType stats;
  public final EmptyAction cacheErrorLogger;
  public final AppBridgeHandler cacheEventListener;
  public final int version = 1;

  public DiskCacheConfig(DiskCacheConfigBuilder builder) {
    Context context = builder.context;
    this.context = context;
    if (!(builder.supplier == null && context == null)) {
      // Without a supplier, the application cache directory of the context is used.
      if (builder.supplier == null && context != null) {
        DirectorySupplier created = new DirectorySupplier();
        created.config = this;
        // The builder is changed here, so a second config built from the same builder reuses this
        // supplier, which still reads the context of this first config.
        builder.supplier = created;
      }
      this.baseDirectoryName = "image_cache";
      DirectorySupplier directorySupplier = builder.supplier;
      Objects.requireNonNull(directorySupplier);
      this.supplier = directorySupplier;
      this.sizeLimit = builder.defaultSizeLimit;
      this.lowDiskThreshold = builder.lowDiskThreshold;
      this.minimumSizeLimit = builder.minimumSizeLimit;
      this.stats = builder.stats;
      EmptyAction errorLogger;
      // The shared logger is created lazily under the EmptyAction class lock, so concurrent
      // constructors get the same instance.
      synchronized (EmptyAction.class) {
        if (EmptyAction.sInstance == null) {
          EmptyAction.sInstance = new EmptyAction(0);
        }
        errorLogger = EmptyAction.sInstance;
      }
      this.cacheErrorLogger = errorLogger;
      this.cacheEventListener = AppBridgeHandler.getInstance();
      // Called only to create the CacheKeyUtil singleton if it does not exist yet; the result is
      // not kept.
      CacheKeyUtil.getInstance();
      return;
    }
    throw new IllegalStateException("Either a non-null context or a base directory path or supplier must be provided.");
  }
}
