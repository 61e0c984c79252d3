/*
 * Holds one process-wide static flag that starts false.
 */
package com.obvivex.libbeautycommon.data;

/**
 * GPU 绘制完成标识
 */

public class RenderStatus {
    public static boolean isFinishGPURender = false;
}
