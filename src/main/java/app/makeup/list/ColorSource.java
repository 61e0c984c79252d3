/*
 * Declares a color item source that adds nothing beyond ItemSource.
 */
package app.makeup.list;

public interface ColorSource extends ItemSource {
}
