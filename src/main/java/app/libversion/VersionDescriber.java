/*
 * Implementations join version information into a single descriptive string.
 */
package app.libversion;

/**
 * Describes the versions of the libraries in use as one line.
 */
public interface VersionDescriber {
    String describe();
}
