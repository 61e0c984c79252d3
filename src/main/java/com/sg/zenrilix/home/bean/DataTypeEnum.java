/*
 * Maps the integer type codes and the lowercase string type names of content items onto one enum.
 * Integer codes come from EffectBean's type field, and string names come from HomeBean's dataType
 * field. Each constant carries the integer it was declared with, which getValue returns. Any input
 * without a match decodes to UNKNOWN_TYPE rather than failing, except a null string.
 */
package com.sg.zenrilix.home.bean;

/**
 * DataType 对应 EffectBean type字段
 */
public enum  DataTypeEnum {
    UNKNOWN_TYPE(-1),        // 未知数据类型
    DATA_SOURCE_TYPE(0),            // 数据来源
    EFFECT_TYPE(1),                 // 普通特效
    AI_TYPE(2),                     // AI特效
    PICTURE_TYPE(3),                // 静态素材资源
    FONT_TYPE(4),                   // 字体资源（字体类型）
    FONT_TEMPLATE_TYPE(5),          // 字体模板（模板类型）
    AI_SD_TYPE(6),                  // AI SD
    AI_INSTALOOK_TYPE(7);           // Instalook

    /**
     * The integer code given in the declaration; UNKNOWN_TYPE holds -1.
     */
    private int value;

    DataTypeEnum(int value){
        this.value = value;
    }

    /**
     * Inverse of getValue for codes 0 to 7; any other int, including -1 and 8, falls through to
     * UNKNOWN_TYPE.
     */
    public static DataTypeEnum toEnum(int value){
        switch (value) {
            case 0:
                return DATA_SOURCE_TYPE;
            case 1:
                return EFFECT_TYPE;
            case 2:
                return AI_TYPE;
            case 3:
                return PICTURE_TYPE;
            case 4:
                return FONT_TYPE;
            case 5:
                return FONT_TEMPLATE_TYPE;
            case 6:
                return AI_SD_TYPE;
            case 7:
                return AI_INSTALOOK_TYPE;
            default:
                return UNKNOWN_TYPE;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "AI" yields UNKNOWN_TYPE. No string maps to
     * DATA_SOURCE_TYPE. A null argument throws NullPointerException from the string switch, which
     * is why HomeBean substitutes an empty string.
     */
    public static DataTypeEnum toEnum(String value) {
        switch (value) {
            case "ai":
                return AI_TYPE;
            case "ai_sd":
                return AI_SD_TYPE;
            case "ai_instalook":
                return AI_INSTALOOK_TYPE;
            case "effect":
                return EFFECT_TYPE;
            case "picture":
                return PICTURE_TYPE;
            case "font":
                return FONT_TYPE;
            case "font_template":
                return FONT_TEMPLATE_TYPE;
            default:
                return UNKNOWN_TYPE;
        }
    }

    public int getValue(){
        return value;
    }
}
