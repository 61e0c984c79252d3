/*
 * Read-only contract the grid adapter binds: name, icon, display image and size.
 */
package com.sg.zenrilix.home.bean;

public interface DisplayItem {
    public String getIcon();
    public String getDisplay();
    public String getName();
    public int getWidth();
    public int getHeight();
}
