package com.sg.zenrilix.home.bean;

/**
 * An icon with its title (read back as its name) and a subtitle.
 */
public class ItemLabel {
    private String title;
    private String subtitle;
    private String icon;

    public String getName() {
        return title;
    }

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
