/*
 * Holds an immutable name and version pair with value equality. The constructor rejects a null
 * version. equals and hashCode compare both fields, so equal instances count once in a set.
 */
package version.info;

import android.support.v4.media.TextConcat;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.libraryName)
           && this.version.equals(that.version);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and then xors in each field, so the hash depends on both values and on
    // the order of the fields.
    int h = 1;
    h *= 1000003;
    h ^= this.libraryName.hashCode();
    h *= 1000003;
    h ^= this.version.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return TextConcat.ބ(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
  }

}
