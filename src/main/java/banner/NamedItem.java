/*
 * Implementations supply the text shown as the item's label.
 */
package banner;

/**
 * An item that shows under a name.
 */
public interface NamedItem {
    String getName();
}
