package com.obvivex.libbeautycommon.data;

/**
 * Global data base, hold global data configuration.
 *
 */

public class GlobalData {
    /**
     * Screen size
     */
    public static   float[] screenSize;

    /**
     * 预览显示尺寸，用于把归一化的点换算到视图坐标
     */
    public static float[] previewSize;
}
