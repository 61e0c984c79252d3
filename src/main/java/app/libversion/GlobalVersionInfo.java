/*
 * Returns the Kotlin runtime version string, or null when Kotlin classes are absent.
 */
package app.libversion;

public final class GlobalVersionInfo {
  public static String getVersionInfo() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
