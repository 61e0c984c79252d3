/*
 * Maps section view types between integer codes and the short strings found in HomeBean's
 * viewType. Each constant keeps its declared integer, returned by getValue. Unmatched input
 * decodes to OTHER_TYPE, whose value is -1.
 */
package com.sg.zenrilix.home.bean;

/**
 * ViewType对应条目（模板）的样式
 */
public enum ViewTypeEnum {
    BANNER_TYPE(1),           // Banner类型
    TITLE_TYPE(2),            // 标题类型
    LIST_GRID_TYPE(3),        // 列表：网格类型
    LIST_SQUARE_TYPE(4),      // 列表：方形
    LIST_RECTANGLE_TYPE(5),   // 列表：长方形
    LIST_ICON_TYPE(6),        // 列表：ICON
    GROUP_GRID_TYPE(7),       // 分组:网格
    OTHER_TYPE(-1);           // 其他数据类型

    private int value;

    ViewTypeEnum(int value){
        this.value = value;
    }

    /**
     * Codes 1 to 7 map to their constants; any other int, including -1 and 0, yields OTHER_TYPE.
     */
    public static ViewTypeEnum toEnum(int value){
        switch (value) {
            case 1:
                return BANNER_TYPE;
            case 2:
                return TITLE_TYPE;
            case 3:
                return LIST_GRID_TYPE;
            case 4:
                return LIST_SQUARE_TYPE;
            case 5:
                return LIST_RECTANGLE_TYPE;
            case 6:
                return LIST_ICON_TYPE;
            case 7:
                return GROUP_GRID_TYPE;
            default:
                return OTHER_TYPE;
        }
    }

    public static ViewTypeEnum toEnum(String value) {
        // Case-sensitive exact match; "rect" selects LIST_RECTANGLE_TYPE. A null argument throws
        // NullPointerException, so HomeBean.getItemType checks for null before calling.
        switch (value) {
            case "banner":
                return BANNER_TYPE;
            case "title":
                return TITLE_TYPE;
            case "grid":
                return LIST_GRID_TYPE;
            case "square":
                return LIST_SQUARE_TYPE;
            case "rect":
                return LIST_RECTANGLE_TYPE;
            case "icon":
                return LIST_ICON_TYPE;
            case "group_grid":
                return GROUP_GRID_TYPE;
            default:
                return OTHER_TYPE;
        }
    }

    public int getValue(){
        return value;
    }
}
