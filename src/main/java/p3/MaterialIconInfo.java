/*
 * Holds one icon's unique name, label and icon path on top of the inherited WBRes state; each
 * getter returns exactly what its setter last stored, and null until set.
 */
package p3;

import org.cyvirix.lib.resource.WBRes;

/**
 * 存储一个icon的属性信息
 *
 */
public class MaterialIconInfo extends WBRes {

	private String uniqueName;
	private String label;
	private String iconPath;
	
	public String getIconPath() {
		return iconPath;
	}
	public String getIconUniqueName() {
		return uniqueName;
	}
	public String getLabel() {
		return label;
	}
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public void setIconUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	
}
