/*
 * Stores two float bounds, topY and bottomY, through getters and setters; nothing here checks
 * which is larger or that either was set.
 */
package com.obvivex.libmakeup.data;

/**
 * 头发渐变keypoint的y范围，去解析json
 */

public class HairColorGradientParam {
    private float topY;
    private float bottomY;

    public float getBottomY() {
        return bottomY;
    }

    public float getTopY() {
        return topY;
    }

    public void setBottomY(float bottomY) {
        this.bottomY = bottomY;
    }

    public void setTopY(float topY) {
        this.topY = topY;
    }
}
