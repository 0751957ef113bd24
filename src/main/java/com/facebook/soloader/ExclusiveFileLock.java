/*
 * Pairs an open RandomAccessFile with the FileLock taken on its channel, so one object owns both.
 * Ԫ opens the file and locks it. close releases the lock and then closes the file, in that order.
 */
package com.facebook.soloader;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

// An exclusive lock on a file, released by close().
public final class ExclusiveFileLock
    implements Closeable {

   private final RandomAccessFile file;

   private final FileLock lock;

   private ExclusiveFileLock(RandomAccessFile file, FileLock lock) {
      this.file = file;
      this.lock = lock;
   }

   /**
    * Locks lockFile (made in directory when missing), waiting while another process holds it.
    */
   public static ExclusiveFileLock Ԫ(File directory, File lockFile) throws IOException {
      // The result of mkdirs is ignored. If the directory cannot be made, opening lockFile below
      // throws an IOException instead.
      directory.mkdirs();
      RandomAccessFile file = new RandomAccessFile(lockFile, "rw");
      FileChannel channel = file.getChannel();
      try {
         // lock() blocks until the exclusive lock on the whole file is granted. The lock works
         // between processes: inside one JVM, a second lock on the same file throws
         // OverlappingFileLockException instead of waiting.
         return new ExclusiveFileLock(file, channel.lock());
      } catch (IOException e) {
         // Closes the file when locking fails, so no descriptor stays open, and then rethrows.
         file.close();
         throw e;
      }
   }

   @Override
   public final void close() throws IOException {
      try {
         // The release sits in try and the close in finally, so the file is closed even when
         // release throws.
         lock.release();
      } finally {
         file.close();
      }
   }
}
