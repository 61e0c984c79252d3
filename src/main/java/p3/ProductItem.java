/*
 * Describes one product group: its id, names, ordering value, icon paths, location type and the
 * MaterialRes items that belong to it. ProductRepository.parseGroups fills it through the setters,
 * passes the unique group name to setName, and appends each content row of the group through
 * addContent in the order the rows appear in the JSON.
 */
package p3;

import java.util.ArrayList;
import java.util.List;

import material.MaterialRes;
import org.cyvirix.lib.resource.WBRes;

/**
 * 商品的一个组包含的描述信息
 *
 */
public class ProductItem extends WBRes {

	private String groupId;
	private String groupName;
	private String uniqueGroupName;
	/**
	 * Stays 0 when the source gives no usable order.
	 */
	private int groupOrder;
	private String groupIconUriPath;
	private String groupIconFilePath;
	private LocationType groupType;
	private int contentCount = 0;
	/**
	 * Created lazily on the first addContent, so getMaterialResList returns null for a group that never
	 * received any content.
	 */
	private List<MaterialRes> contents;
	
	/**
	 * Duplicates are not filtered, so a resource added twice appears twice.
	 */
	public void addContent(MaterialRes r){
		if (null == contents) {
			contents = new ArrayList<MaterialRes>();
		}
		contents.add(r);
	}

	public int getGroupOrder() {
		return groupOrder;
	}

	public String getUniqueGroupName() {
		return uniqueGroupName;
	}

	/**
	 * Returns the internal list itself, so a caller that changes it changes this group's contents.
	 */
	public List<MaterialRes> getMaterialResList() {
		return contents;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupIconUriPath(String groupIconUriPath) {
		this.groupIconUriPath = groupIconUriPath;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupOrder(int groupOrder) {
		this.groupOrder = groupOrder;
	}

	public void setGroupType(LocationType groupType) {
		this.groupType = groupType;
	}

	public void setUniqueGroupName(String uniqueGroupName) {
		this.uniqueGroupName = uniqueGroupName;
	}
	
	@Override
	public String toString() {
		return "WBMaterialGroupRes [groupID=" + groupId + ", groupName=" + groupName
				+ ", uniqueGroupName=" + uniqueGroupName + ", groupOrder="
				+ groupOrder + ", groupIconUriPath=" + groupIconUriPath
				+ ", groupIconFilePath=" + groupIconFilePath + ", groupType="
				+ groupType + ", contentCount=" + contentCount + "]";
	}
	
}
