/*
 * Supplies a MaterialRes list; the thumbnail sources here implement it.
 */
package makeup;

import java.util.List;

import material.MaterialRes;

public interface MaterialResProvider
{
    List<MaterialRes> getMaterialResList();
}
