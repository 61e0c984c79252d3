/*
 * The one method does nothing by default, so an implementer overrides it only where needed.
 */
package listener;

/**
 * Takes a tool's slider values; a value of -2 leaves that slot unchanged, and refresh asks for a
 * new render.
 */
public interface OptionListener {
    default void setProgress(boolean refresh, int... values) {
    }
}
