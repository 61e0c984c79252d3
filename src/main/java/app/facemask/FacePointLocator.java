/*
 * Places 11 mask anchor points around a face from normalized landmarks and returns them as
 * normalized coordinates in two ways. The constructor turns chosen landmarks into pixel anchors
 * shifted by a quarter of the vector from landmark 49 to landmark 43. It also builds a rectangular
 * region bounded by landmarks 33, 32, 43 and 46. computeSnapPoints walks each anchor in small
 * steps until it reaches a pixel judged to be in a skin area, or until it leaves that region.
 * computeAdjustedPoints ignores the anchors' positions and builds points geometrically from
 * landmarks 1, 31, 43 and 49. Both methods return 22 floats, x then y for each point, divided by
 * the bitmap width and height fixed at construction.
 */
package app.facemask;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Region;

import com.obvivex.libbeautycommon.data.FacePoints;

import app.geometry.MathUtils;

public class FacePointLocator {

    /**
     * Taken from the bitmap once, in the constructor. Every pixel and normalized conversion uses
     * these values.
     */
    private int width;
    private int height;

    /**
     * Pixel positions, each built from a landmark. Only computeSnapPoints reads their positions;
     * computeAdjustedPoints uses only the array's length.
     */
    private PointF[] anchorPoints; //遮罩锚点
    private float[] snapPoints;
    private float[] adjustedPoints;
    private Bitmap bitmap;
    private Region contourRegion;
    private FacePoints facePoints;

    public FacePointLocator(Bitmap bitmap, FacePoints facePoints) {
        this.bitmap = bitmap;
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
        this.facePoints = facePoints;
        // The region must be built before the anchors, and toScreenPoint needs facePoints, which
        // is assigned above.
        this.buildRegion(facePoints);

        //根据人脸点位信息确定可能会吸附的点位位置
        this.anchorPoints = new PointF[11];
        // Anchors 0–4 come from landmarks 33–37 and anchors 6–10 from landmarks 38–42, all shifted
        // by toScreenPoint's offset.
        anchorPoints[0] = toScreenPoint(facePoints.getPoint(33));
        anchorPoints[1] = toScreenPoint(facePoints.getPoint(34));
        anchorPoints[2] = toScreenPoint(facePoints.getPoint(35));
        anchorPoints[3] = toScreenPoint(facePoints.getPoint(36));
        anchorPoints[4] = toScreenPoint(facePoints.getPoint(37));

        float[] faceAnchorPoint = facePoints.getPoint(43);
        float[] noseAnchorPoint = facePoints.getPoint(46);
        // Anchor 5 mirrors landmark 46's y about landmark 43's y, with no offset added. With y43 =
        // 0.4, y46 = 0.5 and height 1000, it lands at y 300, and x is landmark 43's x in pixels.
        anchorPoints[5] = new PointF(faceAnchorPoint[0] * width,
                (2 * faceAnchorPoint[1] - noseAnchorPoint[1]) * height);
        anchorPoints[6] = toScreenPoint(facePoints.getPoint(38));
        anchorPoints[7] = toScreenPoint(facePoints.getPoint(39));
        anchorPoints[8] = toScreenPoint(facePoints.getPoint(40));
        anchorPoints[9] = toScreenPoint(facePoints.getPoint(41));
        anchorPoints[10] = toScreenPoint(facePoints.getPoint(42));


    }

    private void buildRegion(FacePoints facePoints) {
        contourRegion = new Region();

        float[] leftMost = facePoints.getPoint(33);
        float[] rightMost = facePoints.getPoint(32);

        float[] top = facePoints.getPoint(43);
        float[] nose = facePoints.getPoint(46);

        // The factors 0.9 and 1.1 scale absolute x positions, not the face width, so the margin
        // grows with distance from the left edge. With width 1000, x33 = 0.3 gives left 270, and
        // x32 = 0.6 gives right 660.
        int left = (int) (leftMost[0] * width * 0.9);
        int right = (int) (rightMost[0] * width * 1.1);
        int bottom = (int) (top[1] * height);
        // The top extends 2.3 times the vertical gap between landmarks 43 and 46 beyond landmark
        // 43. With height 1000, y43 = 0.4 and y46 = 0.5, topY = (int)(1000 × (−0.1 × 2.3 + 0.4)) =
        // 170 and bottom = 400.
        int topY = (int) (height * ((top[1] - nose[1]) * 2.3 + top[1]));

        // If landmark 46 lies above landmark 43, topY ends up below bottom and the rectangle is
        // empty. Then inRegion is false everywhere and no anchor snaps.
        contourRegion.set(left, topY, right, bottom);
    }


    /**
     * 是否在可以吸附的区域内
     */
    private boolean inRegion(int x, int y) {
        return contourRegion.contains(x, y);
    }

    /**
     * 判断是否点(x,y)是皮肤的区域
     */
    private boolean isInSkinRegion(int x, int y) {
        // The start pixel must itself be skin. After that, four traces (left, right, up, down) of
        // at most 60 steps each measure how far skin continues.
        if (!inBounds(x, y)) {
            return false;
        }
        int pixel = bitmap.getPixel(x, y);
        if (!isSkinColor(pixel)) {
            return false;
        }

        //向左、右、上、下追踪皮肤像素,每个方向最多60步
        int startX = 0, startY = 0;


        int checkX;
        int checkY;

        int leftCount = 0;
        int rightCount = 0;
        int upCount = 0;
        int downCount = 0;
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                startX = x;
                startY = y;
            }
            // Each step moves one column left. It tries the current row first, then rows at
            // offsets −1, +1, −2, +2, +1, −3, +3, −4, +4 from it. The first skin hit counts and
            // moves the trace to that row, so the trace can follow a slanted skin edge.
            checkX = --startX;

            if (inBounds(checkX, startY)) {
                int pixels = bitmap.getPixel(checkX, startY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    continue;
                }
            }

            int tempY = startY - 1;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 1;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY - 2;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 2;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 1;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY - 3;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 3;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY - 4;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 4;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    leftCount++;
                    startY = tempY;
                    continue;
                }
            }

            // No skin pixel within four rows in the next column ends this trace early.
            break;

        }

        // Mirror of the left trace, moving one column right per step.
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                startX = x;
                startY = y;
            }
            checkX = ++startX;

            if (inBounds(checkX, startY)) {
                int pixels = bitmap.getPixel(checkX, startY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    continue;
                }
            }

            int tempY = startY - 1;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 1;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY - 2;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 2;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 1;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY - 3;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 3;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY - 4;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            tempY = startY + 4;
            if (inBounds(checkX, tempY)) {
                int pixels = bitmap.getPixel(checkX, tempY);
                if (isSkinColor(pixels)) {
                    rightCount++;
                    startY = tempY;
                    continue;
                }
            }

            break;

        }

        // Moves one row up per step and lets the column drift by up to four pixels, as the
        // horizontal traces do with rows.
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                startX = x;
                startY = y;
            }
            checkY = --startY;

            if (inBounds(startX, checkY)) {
                int pixels = bitmap.getPixel(startX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    continue;
                }
            }

            int tempX = startX - 1;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 1;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX - 2;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 2;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 1;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX - 3;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 3;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX - 4;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 4;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    upCount++;
                    startX = tempX;
                    continue;
                }
            }

            break;

        }

        // Mirror of the upward trace, moving one row down per step.
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                startX = x;
                startY = y;
            }
            checkY = ++startY;

            if (inBounds(startX, checkY)) {
                int pixels = bitmap.getPixel(startX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    continue;
                }
            }

            int tempX = startX - 1;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 1;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX - 2;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 2;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 1;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX - 3;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 3;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX - 4;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            tempX = startX + 4;
            if (inBounds(tempX, checkY)) {
                int pixels = bitmap.getPixel(tempX, checkY);
                if (isSkinColor(pixels)) {
                    downCount++;
                    startX = tempX;
                    continue;
                }
            }

            break;

        }


        // Skin must run at least 60 pixels across in one axis. Left 20 plus right 45 gives 65, so
        // the point passes even with little vertical skin. Left 20 plus right 30 (50) with up 25
        // plus down 30 (55) fails.
        if (leftCount + rightCount < 60 && upCount + downCount < 60) {
            return false;
        }
        return true;

    }

    private PointF toScreenPoint(float[] point) {
        // The offset is a quarter of the pixel vector from landmark 49 to landmark 43, and the
        // final coordinates are truncated to whole pixels. With width 1000, x43 = 0.50 and x49 =
        // 0.52, xOffset = (int)(−5.0) = −5.
        int xOffset = (int) (width * (facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0]) * 0.25f);
        float yOffset = facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1];
        yOffset = (int) (height * yOffset * 0.25f);
        int x = (int) (point[0] * width + xOffset);
        int y = (int) (point[1] * height + yOffset);

        return new PointF(x, y);
    }


    private boolean inBounds(int x, int y) {
        // Bounds are half-open: 0 ≤ x < width and 0 ≤ y < height.
        if (x < 0 || x >= width) {
            return false;
        }
        if (y < 0 || y >= height) {
            return false;
        }
        return true;
    }

    private boolean isSkinColor(int color) {
        // Only the red channel matters: red 128 fails and 129 passes, whatever the green and blue
        // values are.
        int red = Color.red(color);
        return red > 128;

    }

    public static FacePointLocator create(Bitmap bmp, FacePoints facePoints) {
        return new FacePointLocator(bmp, facePoints);
    }

    /**
     * 获取吸附后的坐标
     */
    public float[] computeSnapPoints() {
        // Two floats per anchor, which is 22 for the 11 anchors.
        this.snapPoints = new float[anchorPoints.length * 2];

        // Each step is 2% of the pixel vector from landmark 49 to landmark 43, truncated toward
        // zero. With height 1000 and y43 − y49 = −0.05, ySegment = −1; with −0.03 it truncates to
        // 0.
        int xSegment = (int) (width * (facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0]) * 0.02f);
        int ySegment = (int) (height * (facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1]) * 0.02f);
        if (ySegment == 0) {
            // A zero vertical step is forced to −1, so every walk moves at least one row per step
            // and must leave the bounded region, which guarantees the loop ends.
            ySegment = -1;
        }


        for (int i = 0; i < anchorPoints.length; i++) {


            PointF srcPoint = anchorPoints[i];
            int x = (int) srcPoint.x;
            int y = (int) srcPoint.y;
            boolean foundPoint = false;
            while (true) {
                // The walk stops at the first point that is both inside the region and passes
                // isInSkinRegion, or as soon as it leaves the region.
                if (inRegion(x, y)) {
                    if (isInSkinRegion(x, y)) {
                        foundPoint = true;
                        snapPoints[i * 2] = x * 1.0f / width;
                        snapPoints[i * 2 + 1] = y * 1.0f / height;
                        break;
                    } else {
                        x += xSegment;
                        y += ySegment;
                    }
                } else {
                    break;
                }
            }
            // Anchors that start outside the region, or never reach skin, keep their unsnapped
            // position, truncated to a whole pixel and then normalized.
            if (!foundPoint) {
                snapPoints[i * 2] = (int) srcPoint.x * 1.0f / width;
                snapPoints[i * 2 + 1] = (int) srcPoint.y * 1.0f / height;
            }

        }

        return this.snapPoints;

    }

    /**
     * 准备算法计算结果的坐标
     */
    public float[] computeAdjustedPoints() {
        this.adjustedPoints = new float[anchorPoints.length * 2];

        //点1与点31距离的一半,再放大1.2倍
        float distance = MathUtils.distance(new PointF(facePoints.getPoint(1)[0] * width, facePoints.getPoint(1)[1] * height),
                new PointF(facePoints.getPoint(31)[0] * width, facePoints.getPoint(31)[1] * height)) / 2 * 1.20f;

        // xDirection/yDirection run from landmark 1 to landmark 43, noseXD/noseYD from 43 to 31,
        // and bridgeXD/bridgeYD from 49 to 43, all in pixels.
        float xDirection = (facePoints.getPoint(43)[0] - facePoints.getPoint(1)[0]) * width;
        float yDirection = (facePoints.getPoint(43)[1] - facePoints.getPoint(1)[1]) * height;

        float noseXD = (facePoints.getPoint(31)[0] - facePoints.getPoint(43)[0]) * width;
        float noseYD = (facePoints.getPoint(31)[1] - facePoints.getPoint(43)[1]) * height;

        float bridgeXD = (facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0]) * width;
        float bridgeYD = (facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1]) * height;

        //dst/src
        float factor = distance / MathUtils.distance(new PointF(facePoints.getPoint(43)[0] * width, facePoints.getPoint(43)[1] * height),
                new PointF(facePoints.getPoint(49)[0] * width, facePoints.getPoint(49)[1] * height));

        // Points 0–4 lie at fractions 0, 0.049, 0.191, 0.413 and 0.691 of the way from landmark 1
        // toward landmark 43. They are pushed along the bridge direction by distance times 0,
        // 0.309, 0.587, 0.809 and 0.951.
        for (int i = 0; i < 5; i++) {
            float tempX, tempY;
            switch (i) {
                case 0:
                    // Base positions are truncated to whole pixels before the fractional bridge
                    // offset is added, so results may be non-integer pixels.
                    tempX = (int) (facePoints.getPoint(1)[0] * width);
                    tempY = (int) (facePoints.getPoint(1)[1] * height);
                    break;
                case 1:
                    tempX = (int) (xDirection * 0.049000025f + facePoints.getPoint(1)[0] * width);
                    tempY = (int) (yDirection * 0.049000025f + facePoints.getPoint(1)[1] * height);
                    tempX += bridgeXD * factor * 0.309f;
                    tempY += bridgeYD * factor * 0.309f;
                    break;
                case 2:
                    tempX = (int) (xDirection * 0.19099998f + facePoints.getPoint(1)[0] * width);
                    tempY = (int) (yDirection * 0.19099998f + facePoints.getPoint(1)[1] * height);
                    tempX += bridgeXD * factor * 0.587f;
                    tempY += bridgeYD * factor * 0.587f;
                    break;
                case 3:
                    tempX = (int) (xDirection * 0.413f + facePoints.getPoint(1)[0] * width);
                    tempY = (int) (yDirection * 0.413f + facePoints.getPoint(1)[1] * height);
                    tempX += bridgeXD * factor * 0.809f;
                    tempY += bridgeYD * factor * 0.809f;
                    break;
                case 4:
                    tempX = (int) (xDirection * 0.691f + facePoints.getPoint(1)[0] * width);
                    tempY = (int) (yDirection * 0.691f + facePoints.getPoint(1)[1] * height);
                    tempX += bridgeXD * factor * 0.951f;
                    tempY += bridgeYD * factor * 0.951f;
                    break;
                // Unreachable, since i only runs from 0 to 4 here.
                default:
                    tempX = 0;
                    tempY = 0;
                    break;

            }

            // Converted back to coordinates relative to the bitmap size, the same form
            // computeSnapPoints returns.
            adjustedPoints[i * 2] = tempX * 1.0f / width;
            adjustedPoints[i * 2 + 1] = tempY * 1.0f / height;
        }


        // Points 5–10 run from landmark 43 toward landmark 31 at fractions 0, 0.309, 0.5877,
        // 0.809, 0.951 and 1. Their bridge offsets shrink through 1, 0.951, 0.809, 0.587, 0.309
        // and 0, so the two groups meet at point 5, which sits a full distance from landmark 43.
        for (int i = 5; i < anchorPoints.length; i++) {
            float tempX, tempY;
            switch (i) {
                case 5:
                    // Unlike the other cases, point 5's base position is not truncated to a whole
                    // pixel.
                    tempX = facePoints.getPoint(43)[0] * width;
                    tempY = facePoints.getPoint(43)[1] * height;
                    tempX += bridgeXD * factor;
                    tempY += bridgeYD * factor;
                    break;
                case 6:
                    tempX = (int) (facePoints.getPoint(43)[0] * width + noseXD * 0.309f);
                    tempY = (int) (facePoints.getPoint(43)[1] * height + noseYD * 0.309f);
                    tempX += bridgeXD * factor * 0.951f;
                    tempY += bridgeYD * factor * 0.951f;
                    break;
                case 7:
                    tempX = (int) (facePoints.getPoint(43)[0] * width + noseXD * 0.5877f);
                    tempY = (int) (facePoints.getPoint(43)[1] * height + noseYD * 0.5877f);
                    tempX += bridgeXD * factor * 0.809f;
                    tempY += bridgeYD * factor * 0.809f;
                    break;
                case 8:
                    tempX = (int) (facePoints.getPoint(43)[0] * width + noseXD * 0.809f);
                    tempY = (int) (facePoints.getPoint(43)[1] * height + noseYD * 0.809f);
                    tempX += bridgeXD * factor * 0.587f;
                    tempY += bridgeYD * factor * 0.587f;
                    break;
                case 9:
                    tempX = (int) (facePoints.getPoint(43)[0] * width + noseXD * 0.951f);
                    tempY = (int) (facePoints.getPoint(43)[1] * height + noseYD * 0.951f);
                    tempX += bridgeXD * factor * 0.309f;
                    tempY += bridgeYD * factor * 0.309f;
                    break;
                case 10:
                    tempX = (int) (facePoints.getPoint(31)[0] * width);
                    tempY = (int) (facePoints.getPoint(31)[1] * height);
                    break;
                // Unreachable while anchorPoints has 11 entries, since i then runs from 5 to 10.
                default:
                    tempX = 0;
                    tempY = 0;
                    break;
            }

            adjustedPoints[i * 2] = tempX * 1.0f / width;
            adjustedPoints[i * 2 + 1] = tempY * 1.0f / height;
        }

        return adjustedPoints;

    }

}
