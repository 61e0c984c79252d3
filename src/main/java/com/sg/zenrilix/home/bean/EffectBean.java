/*
 * Serializable record for one content item. It implements DisplayItem, so the grid adapter reads
 * its name, display image and size. Size getters substitute defaults for unset values, and isPay
 * decides whether the adapter shows the badge. The raw int type is decoded through DataTypeEnum on
 * each getDataType call. It also carries a mutable counter and an optional list of nested child
 * items of the same class.
 */
package com.sg.zenrilix.home.bean;

import java.io.Serializable;
import java.util.List;

public class EffectBean  implements DisplayItem, Serializable {

    /**
     * Starts at 0; addCachedResult increments it by one, and setCachedResult can overwrite or
     * reset it.
     */
    private int cachedResult = 0; // 缓存结果

    private int effectsId;
    private String effectsName;
    private String iconOssUri;
    private String displayOssUri;
    private String name;
    private String param;
    private int type;
    private int mark;
    private int height;
    private int width;
    /**
     * Only the value 2 makes isPay true; 0, 1 or any other value counts as free.
     */
    private int isfree; // 是否免费 (2.付费)
    private int isself; // 是否自己的素材
    private String note;
    private String zipFileOssUri;

    /**
     * Null unless set; each child is itself an EffectBean and may hold its own children.
     */
    private List<EffectBean> childList;

    public void addCachedResult(){
        cachedResult++;
    }

    public int getCachedResult() {
        return cachedResult;
    }

    public void setCachedResult(int cachedResult) {
        this.cachedResult = cachedResult;
    }

    public List<EffectBean> getChildList() {
        return childList;
    }

    public void setChildList(List<EffectBean> childList) {
        this.childList = childList;
    }

    public String getZipFileOssUri() {
        return zipFileOssUri;
    }

    public void setZipFileOssUri(String zipFileOssUri) {
        this.zipFileOssUri = zipFileOssUri;
    }

    public int getEffectsId() {
        return effectsId;
    }

    public String getEffectsName() {
        return effectsName;
    }

    public String getIconOssUri() {
        return iconOssUri;
    }

    public String getDisplayOssUri() {
        return displayOssUri;
    }

    public void setDisplayOssUri(String displayOssUri) {
        this.displayOssUri = displayOssUri;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getParam() {
        return param;
    }

    public int getType() {
        return type;
    }

    public int getMark() {
        return mark;
    }

    @Override
    public int getWidth() {
        // A zero or negative width falls back to 320, so the adapter never divides by this value
        // when it is zero.
        return width > 0 ? width : 320;
    }

    @Override
    public int getHeight() {
        // A zero or negative height falls back to 400; with both defaults, the adapter's thumbnail
        // height is 400/320 = 1.25 times its width.
        return height > 0 ? height : 400;
    }

    public int getIsfree() {
        return isfree;
    }

    public int getIsself() {
        return isself;
    }

    public String getNote() {
        return note;
    }

    /**
     * 是否是收费素材
     */
    public boolean isPay() {
        return isfree == 2;
    }

    public void setEffectsId(int effectsId) {
        this.effectsId = effectsId;
    }

    public void setEffectsName(String effectsName) {
        this.effectsName = effectsName;
    }

    public void setIconOssUri(String iconOssUri) {
        this.iconOssUri = iconOssUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public void setIsself(int isself) {
        this.isself = isself;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Decoded on each call, so a type outside 0 to 7 yields UNKNOWN_TYPE without altering the
     * stored int.
     */
    public DataTypeEnum getDataType(){
        return DataTypeEnum.toEnum(type);
    }

    /**
     * Same field as getIconOssUri, exposed under the DisplayItem name.
     */
    @Override
    public String getIcon() {
        return iconOssUri;
    }

    @Override
    public String getDisplay() {
        // Same field as getDisplayOssUri; the adapter passes this value to ImageLoader for the
        // thumbnail.
        return displayOssUri;
    }
}
