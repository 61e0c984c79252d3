package com.obvivex.libmakeup.data;

/**
 * A hat's anchor points in its own image (px), read from the hat's param JSON: the left point is
 * pinned to the face, and left to right spans the face width.
 */
public class HatParam {
    private int leftX;
    private int leftY;
    private int rightX;

    public int getLeftX() {
        return leftX;
    }

    public int getLeftY() {
        return leftY;
    }

    public int getRightX() {
        return rightX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public void setLeftY(int leftY) {
        this.leftY = leftY;
    }

    public void setRightX(int rightX) {
        this.rightX = rightX;
    }
}
