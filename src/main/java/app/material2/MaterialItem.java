/*
 * Holds one material group built from server JSON: its name, icon, gender label and the material
 * resources listed under it.
 */
package app.material2;

import com.sg.zenrilix.onlinestore.resource.WBMaterialRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;

public class MaterialItem extends WBRes {
    private String name;
    private String icon;
    private String gender;
    /**
     * Stays null until addMaterial is first called, so a group with no entries returns null from
     * getMaterials.
     */
    private List<WBMaterialRes> materials;

    public MaterialItem() {
    }

    /**
     * Creates the list lazily on first add; entries keep their insertion order.
     */
    public void addMaterial(WBMaterialRes string) {
        if(this.materials == null) {
            this.materials = new ArrayList();
        }

        this.materials.add(string);
    }

    public String getGender() {
        return this.gender;
    }

    public String getGroupName() {
        return this.name;
    }

    public List<WBMaterialRes> getMaterials() {
        return this.materials;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGroupName(String name) {
        this.name = name;
    }
}
