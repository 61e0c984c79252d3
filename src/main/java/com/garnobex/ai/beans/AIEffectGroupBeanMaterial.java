/*
 * Serializable holder for a named group of effect materials with an icon, an id and a sort_num;
 * getMaterial returns the stored list itself, or null until setMaterial is called.
 */
package com.garnobex.ai.beans;

import java.io.Serializable;
import java.util.List;

public class AIEffectGroupBeanMaterial implements Serializable {
    private String icon;
    private int id;
    /**
     * Unlike the other fields this one has package access, so classes in the beans package can
     * reach it without the getter.
     */
    List<AIEffectBeanMaterial> material;
    private String name;
    private int sort_num;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public List<AIEffectBeanMaterial> getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterial(List<AIEffectBeanMaterial> material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }
}
