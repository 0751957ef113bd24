/*
 * Formats a fixed set of libraries once at construction. On describe, it appends whatever versions
 * the holder has gathered by then.
 */
package version.info;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
  public final String libraries;
  public final CommentFetchCallback versionHolder;

  // 最终的库列表构造
  public LibraryVersionSet(Set<LibraryVersion> currentLibraries, CommentFetchCallback versionHolder) {
    this.libraries = formatLibraries(currentLibraries);
    this.versionHolder = versionHolder;
  }

  /**
   * Writes name/version pairs separated by single spaces in iteration order: for example, a 1 and
   * b 2 give "a/1 b/2", and an empty set gives no text.
   */
  public static String formatLibraries(Set<LibraryVersion> libraries) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<LibraryVersion> i = libraries.iterator(); i.hasNext(); ) {
      LibraryVersion library = i.next();
      sb.append(library.libraryName);
      sb.append('/');
      sb.append(library.version);
      if (i.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  // 获取所有的库信息
  public final String describe() {
    CommentFetchCallback holder = versionHolder;
    Set set;
    // Checks for emptiness under the holder's set lock. With nothing gathered, only the fixed list
    // is returned.
    synchronized ((HashSet) holder.versions) {
      set = Collections.unmodifiableSet((HashSet) holder.versions);
    }
    if (set.isEmpty()) {
      return this.libraries;
    }
    return this.libraries + " " + formatLibraries(holder.getVersions());
  }

}
