package app.makeup.list;

/**
 * Marks a receiver of list items; ColorSource narrows it for the wig store's items.
 */
public interface ItemSource {
}
