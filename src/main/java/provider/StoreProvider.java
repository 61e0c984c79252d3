/*
 * Hands out the store's material list, one WBMaterialRes per entry, through a single getter.
 */
package provider;

import com.sg.zenrilix.onlinestore.resource.WBMaterialRes;

import java.util.List;

/**
 * The store materials listed after the local thumbnails; null while the store has none.
 */
public interface StoreProvider {
    List<WBMaterialRes> getMaterials();
}
