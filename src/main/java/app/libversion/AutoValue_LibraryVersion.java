/*
 * Immutable value holding a non-null library name and version. Two instances are equal when both
 * strings match, and the hash code is built from the same two strings.
 */
package app.libversion;

final class AutoValue_LibraryVersion extends LibraryVersion {
  private final String libraryName;

  private final String version;

  AutoValue_LibraryVersion(
      String libraryName,
      String version) {
    // Rejects null at construction, so the equals, hashCode and toString methods below never meet
    // a null field.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + libraryName + ", "
        + "version=" + version
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any LibraryVersion through its getters, not only this class.
    if (o instanceof LibraryVersion) {
      LibraryVersion that = (LibraryVersion) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1, and for each field it multiplies by 1000003 and XORs in that field's
    // hash. It uses the same fields as equals, so equal values hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

}
