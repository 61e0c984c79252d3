/*
 * Serializable description of one home-page section. Its view type and data type are held as raw
 * strings and decoded on demand. getItemType turns the view-type string into the ViewTypeEnum
 * integer that ItemTypeProvider consumers use to pick a layout. getDataType decodes dataType
 * through DataTypeEnum.
 */
package com.sg.zenrilix.home.bean;

import entity.ItemTypeProvider;

import java.io.Serializable;

public class HomeBean implements ItemTypeProvider, Serializable {
    private String title;	// 模板标题
    private String viewType;// 展示类型
    private String dataType;// 数据类型
    private String dataId;  // 数据id
    private String dataName;// 数据名称
    private int width;      // 模板宽
    private int height;     // 模板高
    private int count;      // 条目个数

    public String getTitle() {
        return title;
    }

    public String getViewType() {
        return viewType;
    }

    public DataTypeEnum getDataType() {
        // Decoded on each call from the raw string; a null dataType is passed as an empty
        // string because DataTypeEnum.toEnum would throw on null.
        return DataTypeEnum.toEnum(dataType == null ? "" : dataType);
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemType() {
        // Checks for null first because ViewTypeEnum.toEnum(String) would throw on a null switch.
        // An empty string would fall to OTHER_TYPE anyway.
        if (viewType == null || viewType.isEmpty())
            return ViewTypeEnum.OTHER_TYPE.getValue();
        // For example, "grid" gives 3 and "square" gives 4, while an unlisted name such as
        // "carousel" gives -1.
        return ViewTypeEnum.toEnum(viewType).getValue();
    }
}
