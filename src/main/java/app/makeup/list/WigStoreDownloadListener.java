package app.makeup.list;

/**
 * Handed to the wig tool by the makeup screen for the wig store's downloads; it declares no
 * callback.
 */
public interface WigStoreDownloadListener {
}
