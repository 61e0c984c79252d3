/*
 * Value type pairing a library name with a version; create builds the AutoValue implementation,
 * which rejects nulls.
 */
package app.libversion;

import com.google.auto.value.AutoValue;

@AutoValue
abstract class LibraryVersion {
    public abstract String getLibraryName();

    public abstract String getVersion();

    static LibraryVersion create(String libraryName, String version) {
        return new AutoValue_LibraryVersion(libraryName, version);
    }
}
