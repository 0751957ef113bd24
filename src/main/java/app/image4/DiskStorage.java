/*
 * Manages a cache directory named directoryName under the supplier's root, together with the
 * diskcache.DiskStorage built on it. cacheHolder pairs that storage with its directory File. The
 * synchronized getStorage checks the pair and whether the directory still exists, deletes a stale
 * directory and calls createRootDirectory, which makes the directory and publishes a new pair.
 * clear and getEntries both reach the directory through getStorage, so each one first recreates it
 * if needed.
 */
package app.image4;

import com.facebook.common.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import app.dispatch.TypedCallback;
import app.dispatch3.ImageLoader;
import app.image3.EmptyAction;
import app.image3.ErrorCategory;
import app.net.MarketLinkOpener;
import logging.LogConfig;
import logging.LogWriter;

public final class DiskStorage implements CacheMarker {
  /**
   * getStorage reads first as the storage and second as its directory File; the initial empty pair
   * makes the first getStorage create the directory.
   */
  public volatile DispatchTask cacheHolder;
  public final EmptyAction errorLogger;
  public final DirectorySupplier rootDirectorySupplier;
  public final String directoryName;
  public final int version;

  public DiskStorage(int version, DirectorySupplier directorySupplier, String directoryName, EmptyAction emptyAction) {
    this.version = version;
    this.errorLogger = emptyAction;
    this.rootDirectorySupplier = directorySupplier;
    this.directoryName = directoryName;
    this.cacheHolder = new DispatchTask(0, null, null);
  }

  public final void clear() throws FileUtils.CreateDirectoryException {
    // Only the root's children are deleted and the root itself stays; listFiles gives null on an
    // I/O error, and then nothing is deleted.
    File[] listFiles = ((diskcache.DiskStorage) getStorage()).rootDirectory.listFiles();
    if (listFiles != null) {
      for (File file : listFiles) {
        MarketLinkOpener.deleteRecursively(file);
      }
    }
  }

  public final void createRootDirectory() throws FileUtils.CreateDirectoryException {
    File file = new File((File) this.rootDirectorySupplier.get(), this.directoryName);
    try {
      ImageLoader.mkdirs(file);
    } catch (FileUtils.CreateDirectoryException e) {
      ErrorCategory category = ErrorCategory.READ_DECODE;
      throw e;
    }
    String absolutePath = file.getAbsolutePath();
    if (LogConfig.delegate.isLoggable(3)) {
      LogWriter.println(3, DiskStorage.class.getSimpleName(), "Created cache directory ".concat(absolutePath));
    }
    // Storage and directory are swapped in by one volatile write, so readers never see one without
    // the other.
    this.cacheHolder = new DispatchTask(0, file, new diskcache.DiskStorage(file, this.version, this.errorLogger));
  }

  public final synchronized CacheMarker getStorage() throws FileUtils.CreateDirectoryException {
    DispatchTask dispatchTask;
    File file;
    dispatchTask = this.cacheHolder;
    // Recreate the directory when it is missing or was removed from disk.
    if (dispatchTask.first == null || (file = (File) dispatchTask.second) == null || !file.exists()) {
      // When both parts are set, an earlier directory existed but is gone from disk; anything left
      // of it is deleted before the directory is made again.
      if (this.cacheHolder.first != null && this.cacheHolder.second != null) {
        MarketLinkOpener.deleteRecursively((File) this.cacheHolder.second);
      }
      createRootDirectory();
    }
    diskcache.DiskStorage sendCodeClickListener = (diskcache.DiskStorage) this.cacheHolder.first;
    sendCodeClickListener.getClass();
    return sendCodeClickListener;
  }

  public final Collection getEntries() throws FileUtils.CreateDirectoryException {
    CacheMarker storage = getStorage();
    diskcache.DiskStorage sendCodeClickListener = (diskcache.DiskStorage) storage;
    sendCodeClickListener.getClass();
    TypedCallback typedCallback = new TypedCallback(sendCodeClickListener);
    MarketLinkOpener.walkFiles(sendCodeClickListener.versionDirectory, typedCallback);
    return Collections.unmodifiableList((ArrayList) typedCallback.primary);
  }
}
