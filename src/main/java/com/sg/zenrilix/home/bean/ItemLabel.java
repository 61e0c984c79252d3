package com.sg.zenrilix.home.bean;

/**
 * Title has a setter but no getter, so only subtitle and icon can be read back.
 */
public class ItemLabel {
    private String title;
    private String subtitle;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
