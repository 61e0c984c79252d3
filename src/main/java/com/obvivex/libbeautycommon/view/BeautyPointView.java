/*
 * Shows an image through SgImageView and, in edit mode, draws a fixed subset of face landmark
 * points as dots the user can drag. Entering edit mode copies the chosen points of the primary
 * face from FaceDataHolder into a compact array and keeps snapshots for undo. onDraw maps those
 * image coordinates to screen coordinates through pointMap, which exists only after the first
 * layout. On release of a drag the dot's screen position is mapped back to image space, written
 * into the shared face data and pushed on the undo stack. Outside edit mode, once a touch or
 * gesture listener is set, single-finger touches are converted to image coordinates and forwarded;
 * other gestures go to the superclass.
 */
package com.obvivex.libbeautycommon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obvivex.libbeautycommon.data.FacePoints;

import app.facemask.FaceDataHolder;

import java.util.ArrayList;
import java.util.List;

import l3.TouchHandler;
import w3.PointMapper;
import util.ScreenUtil;

/**
 * 美容点控制页面
 */
public class BeautyPointView extends SgImageView {

    private int pointRadius;// 点的半径
    private int touchSlop;// 系统触摸滑动阈值

    private float lastX;// 保存人脸点触摸上一个点的x坐标
    private float lastY;// 保存人脸点触摸上一个点的y坐标
    private FacePoints facePoints;// 人脸控制点对象
    private ImageLocation imageLocation;// 图像坐标
    private PointMapper pointMap;// 绘制坐标转换点
    private Matrix imageMatrix;// 图像处理矩阵

    private boolean multiTouch = false;// 多点触摸标志位
    private boolean dragging = false;// 拖动标志位
    private PointTouchListener pointTouchListener;// 点触摸监听
    private TouchHandler gestureListener;// 触摸监听
    private PointSelectListener pointSelectListener;// 点选择监听

    /**
     * Position in this array is the trim index used by mappedPoints, screenPoints, selectedIndex
     * and the undo records; the value at that position is the face point index.
     */
    private int[] trimIndices;// 所裁剪选择的index点

    // 绘制点相关成员属性
    private float[] originalPoints;// 人脸点原始数据
    /**
     * Image coordinates as interleaved x,y pairs, so trim index i is stored at 2i and 2i+1.
     */
    private float[] mappedPoints;// 筛选后的人脸点数据
    private float[] backupPoints;// 缓存用于撤销还原
    /**
     * Same layout as mappedPoints but in view coordinates; onDraw refills it, and ACTION_MOVE
     * offsets the dragged entry by the finger movement.
     */
    private float[] screenPoints;// 屏幕人脸点数据
    private Paint paint;

    // 操作人脸点控制相关属性
    private List<PointRecord> undoStack;// 操作的点撤销记录
    private List<PointRecord> redoStack;// 撤销操作的重做记录
    // 撤回监听
    private BackEnableListener backEnableListener;
    /**
     * When true, single-finger moves go to the superclass; setting a touch or gesture listener
     * clears it so moves stay in this view.
     */
    private boolean singlePointerMoveAllowed = true;
    private boolean editMode = false;
    private int pointCount;
    // 编辑点状态控制
    private int mouthClosedStart;
    /**
     * First trim index that is drawn and hit-tested: 0 with the mouth open, mouthClosedStart (4)
     * when closed, which hides the four mouth points.
     */
    private int startIndex;// 有效开始的index
    /**
     * End of the mouth and eyebrow block (6); dots before it are drawn blue, dots from it up to
     * pointCount white.
     */
    private int fixedEnd;
    /**
     * This is a trim index, not a face index; getTouchPointPos translates it.
     */
    private int selectedIndex = -1; // 选中的点索引值

    public BeautyPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BeautyPointView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        // These objects are fetched once and refreshed later with applyMatrix before each
        // coordinate conversion.
        imageLocation = getImageLocation();
        imageMatrix = getImageMatrix();
        pointRadius = ScreenUtil.dp(4);
    }

    /**
     * Called when edit mode ends; initEditing rebuilds everything, so undo and redo history do not
     * survive leaving edit mode.
     */
    private void releaseBuffers() {
        paint = null;
        undoStack = null;
        redoStack = null;
        trimIndices = null;
        facePoints = null;
        originalPoints = null;
        mappedPoints = null;
        backupPoints = null;
        screenPoints = null;
    }

    private void initEditing() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
        undoStack = new ArrayList<>();
        redoStack = new ArrayList<>();
        // 仅在张嘴时可编辑的点
        int[] mouthIds = new int[] {96, 98, 100, 102};
        int[] eyebrowIds = new int[] {74, 77};
        // With 4 mouth, 2 eyebrow and 41 facial ids there are 47 trim indices: mouth 0 to 3,
        // eyebrows 4 and 5, the rest 6 to 46.
        int[] facialIds = new int[] {0, 4, 8, 12, 16, 20, 24, 28, 32, 33, 42, 43, 46, 52, 55, 58, 61, 72, 73, 75, 76, 80,
                81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 301, 302, 303, 304,};
        trimIndices = new int[mouthIds.length + eyebrowIds.length + facialIds.length];
        int count = 0;
        for (int i = 0; i < mouthIds.length; i++) {
            trimIndices[count++] = mouthIds[i];
        }
        for (int i = 0; i < eyebrowIds.length; i++) {
            trimIndices[count++] = eyebrowIds[i];
        }
        for (int i = 0; i < facialIds.length; i++) {
            trimIndices[count++] = facialIds[i];
        }
        // Edits write straight into this shared face object rather than into a copy.
        facePoints = FaceDataHolder.getInstance().getPrimaryFace().facePoints;

        // 原始点数据
        originalPoints = new float[facePoints.getPoints().length];
        // Snapshot of every face point, used by undo to reset the face data before replaying the
        // remaining records.
        System.arraycopy(facePoints.getPoints(), 0, originalPoints, 0, facePoints.getPoints().length);
        // 映射后的人脸数据(序号编排)
        mappedPoints = new float[trimIndices.length * 2];
        for (int i = 0; i < trimIndices.length; i++) {
            int index = trimIndices[i];
            // Copies the two floats of face point index into slot i of the compact array.
            System.arraycopy(facePoints.getPoint(index), 0, mappedPoints, i * 2, 2);
        }
        // 备份到backupPoints用于还原
        backupPoints = new float[mappedPoints.length];
        System.arraycopy(mappedPoints, 0, backupPoints, 0, mappedPoints.length);

        screenPoints = new float[mappedPoints.length];

        // 表示可编辑的点的范围
        fixedEnd = eyebrowIds.length + mouthIds.length;
        mouthClosedStart = mouthIds.length;
        pointCount = trimIndices.length;
        // Must run after facePoints is assigned, since it reads the mouth state from it.
        updateMouthState();
    }

    private void updateMouthState() {
        boolean openMouth = facePoints.isOpenMouth();
        if (openMouth) {
            startIndex = 0;
        } else {
            startIndex = mouthClosedStart;
        }
    }

    private void notifyTouchPoint(MotionEvent event) {
        if (pointTouchListener != null || gestureListener != null) {
            // Both listeners get the same converted finger position plus the image width to height
            // ratio.
            float aspectRatio = imageLocation.getWidth() / imageLocation.getHeight();
            // The array is converted in place: it is both source and destination of screenToImage.
            float[] point = new float[] {event.getX(), event.getY()};
            // 屏幕坐标转换为图像坐标
            pointMap.screenToImage(point, point, imageLocation);
            if (pointTouchListener != null) {
                pointTouchListener.onPointMoved(event, point[0], point[1], aspectRatio);
            }
            if (gestureListener != null) {
                gestureListener.onImageTouch(event, point[0], point[1], aspectRatio);
            }
        }
    }

    /**
     * Like notifyTouchPoint but converts a given screen position, the dragged dot rather than the
     * finger, and informs only the point touch listener.
     */
    private void notifyPointMoved(MotionEvent event, float px, float py) {
        if (pointTouchListener != null) {
            float aspectRatio = imageLocation.getWidth() / imageLocation.getHeight();
            float[] point = new float[] {px, py};
            // 屏幕坐标转换为图像坐标
            pointMap.screenToImage(point, point, imageLocation);

            pointTouchListener.onPointMoved(event, point[0], point[1], aspectRatio);
        }
    }

    /**
     * Runs on release of a drag; a new edit clears the redo stack because those records no longer
     * follow from the current state.
     */
    private void commitDrag() {
        if (selectedIndex != -1) {
            float screenX = screenPoints[selectedIndex * 2];
            float screenY = screenPoints[selectedIndex * 2 + 1];
            float[] imagePoint = new float[2];
            // Refreshes the location from the current image matrix so the conversion reflects the
            // latest zoom and pan.
            imageLocation.applyMatrix(imageMatrix);
            pointMap.screenToImage(new float[] {screenX, screenY}, imagePoint, imageLocation);
            undoStack.add(new PointRecord(selectedIndex, imagePoint[0], imagePoint[1]));
            redoStack.clear();
            updatePoint(selectedIndex, imagePoint[0], imagePoint[1]);
        }
    }

    /**
     * Writes one trim point in image space into mappedPoints and the face data and reports its
     * face index; with pTrimIndex -1 nothing is written and -1 is reported. Either way the current
     * undo and redo availability is sent to the back listener.
     */
    private void updatePoint(int pTrimIndex, float sx, float sy) {
        if (pTrimIndex != -1) {
            mappedPoints[pTrimIndex * 2] = sx;
            mappedPoints[pTrimIndex * 2 + 1] = sy;
            facePoints.setPoint(trimIndices[pTrimIndex], new float[] {sx, sy});
            if (pointSelectListener != null) {
                pointSelectListener.onPointSelected(trimIndices[pTrimIndex]);
            }
        } else {
            if (pointSelectListener != null) {
                pointSelectListener.onPointSelected(-1);
            }
        }
        if (backEnableListener != null) {
            boolean canBack = !undoStack.isEmpty();
            boolean canForward = !redoStack.isEmpty();
            if (backEnableListener != null) {
                backEnableListener.onBackStateChanged(canBack, canForward);
            }
        }
    }

    private int findPointAt(float touchX, float touchY) {
        // 识别触摸点
        double radius = ScreenUtil.dp2px(2.5f);
        // Starts at startIndex so hidden mouth dots cannot be grabbed; the first match in trim
        // order wins when dots overlap.
        for (int i = startIndex; i < pointCount; i++) {
            float px = screenPoints[i * 2];
            float py = screenPoints[i * 2 + 1];
            double distance = Math.sqrt(Math.pow(px - touchX, 2) + Math.pow(py - touchY, 2));
            distance = Math.sqrt(distance);
            if (distance < radius) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the newest record back onto the undo stack and applies it again; an empty redo stack
     * does nothing.
     */
    public void redo() {
        if (redoStack.size() > 0) {
            PointRecord pointRecord = redoStack.remove(redoStack.size() - 1);
            undoStack.add(pointRecord);
            updatePoint(pointRecord.index, pointRecord.x, pointRecord.y);
            invalidate();
        }
    }

    /**
     * Undo rebuilds state instead of reverting a single step: with records A then B, it pops B,
     * resets all points from the snapshots, then replays A.
     */
    public void undo() {
        if (undoStack.size() > 0) {
            PointRecord pointRecord = undoStack.remove(undoStack.size() - 1);
            redoStack.add(pointRecord);
            System.arraycopy(backupPoints, 0, mappedPoints, 0, backupPoints.length);
            // Writes the original values into the array returned by facePoints.getPoints(),
            // covering every face point and not only the trimmed ones.
            System.arraycopy(originalPoints, 0, facePoints.getPoints(), 0, originalPoints.length);

            // With nothing to replay, updatePoint(-1, ...) writes no point but still reports no
            // selection and the stack states.
            if (undoStack.isEmpty()) {
                updatePoint(-1, -1, -1);
            } else {
                for (PointRecord record : undoStack) {
                    updatePoint(record.index, record.x, record.y);
                }
            }
            invalidate();
        }

    }

    /**
     * Clearing the flag keeps single-finger moves in this view so they reach the listener instead
     * of the superclass.
     */
    public void setPointTouchListener(PointTouchListener pointTouchListener) {
        this.pointTouchListener = pointTouchListener;
        this.singlePointerMoveAllowed = false;
    }

    /**
     * Acts only on a change, so a repeated call with the same value neither rebuilds the buffers
     * nor wipes the undo history.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            if (editMode) {
                initEditing();
            } else {
                releaseBuffers();
            }
            invalidate();
        }

    }

    public void clearGestureListener() {
        this.gestureListener = null;
        this.singlePointerMoveAllowed = true;
    }

    public void clearPointTouchListener() {
        this.pointTouchListener = null;
        this.singlePointerMoveAllowed = true;
    }

    /**
     * Non-negative only while a dot is held, since ACTION_UP and ACTION_CANCEL reset
     * selectedIndex.
     */
    public int getTouchPointPos() {
        return selectedIndex != -1 ? trimIndices[selectedIndex] : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (editMode) {
            // During a multi-finger gesture the remapping is skipped and the dots keep their last
            // screen positions.
            if (!multiTouch) {
                imageLocation.applyMatrix(imageMatrix);
                pointMap.imageToScreen(mappedPoints, screenPoints, imageLocation);
            }
            // Each dot is drawn twice at the same radius: the dark FILL_AND_STROKE pass with
            // stroke width 1 leaves a thin outline around the coloured fill. With the mouth closed
            // this loop covers only the eyebrow dots.
            for (int i = startIndex; i < fixedEnd; i++) {
                float x = screenPoints[i * 2];
                float y = screenPoints[i * 2 + 1];

                // 绘制圆点
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(0xFF333333);
                canvas.drawCircle(x, y, pointRadius, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF576BFF);
                canvas.drawCircle(x, y, pointRadius, paint);
            }
            // The facial points outside the mouth and eyebrow block get a white fill.
            for (int i = fixedEnd; i < pointCount; i++) {
                float x = screenPoints[i * 2];
                float y = screenPoints[i * 2 + 1];

                // 绘制圆点
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(0xFF333333);
                canvas.drawCircle(x, y, pointRadius, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffffffff);
                canvas.drawCircle(x, y, pointRadius, paint);
            }
        }

    }

    // 布局完成后创建坐标转换对象
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Created once from the size at the first layout; drawing and touch conversion in edit
        // mode depend on it, so they need a completed layout.
        if (pointMap == null) {
            pointMap = new PointMapper(getWidth(), getHeight());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // The down event always reaches the superclass first; outside edit mode with a
            // listener set, the start position is kept for the slop test below.
            super.onTouchEvent(event);
            // 过滤掉进行编辑模式的单指控制事件
            if (!singlePointerMoveAllowed && !editMode) {
                lastX = event.getX();
                lastY = event.getY();
                imageLocation.applyMatrix(imageMatrix);
                notifyTouchPoint(event);
            }
            if (editMode) {
                // 编辑拖动点
                float x = event.getX();
                float y = event.getY();
                // -1 when no dot lies within the hit radius, in which case the gesture is not
                // treated as a point drag.
                selectedIndex = findPointAt(x, y); // 找到拖动点的索引值
                if (selectedIndex != -1) {
                    // Keeps the following moves in this view instead of the superclass; ACTION_UP
                    // in edit mode sets the flag back to true.
                    singlePointerMoveAllowed = false;
                    dragging = true;
                    lastX = x;
                    lastY = y;
                    notifyPointMoved(event, screenPoints[selectedIndex * 2], screenPoints[selectedIndex * 2 + 1]);
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            super.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_MOVE:
            // A second finger before any drag turns the gesture into multi-touch for the rest of
            // it; once a drag has started, extra fingers no longer divert it.
            if (event.getPointerCount() > 1 && !dragging) {
                super.onTouchEvent(event);
                multiTouch = true;
                break;
            }
            // 拦截掉进行编辑模式的单指控制事件
            if (singlePointerMoveAllowed || multiTouch) {
                // Once multiTouch is set every later move goes to the superclass until the gesture
                // ends.
                super.onTouchEvent(event);
                multiTouch = true;
                break;
            }

            if (!dragging && !editMode) {
                // 判断触摸
                float x = event.getX();
                float y = event.getY();

                float dx = x - lastX;
                float dy = y - lastY;

                // lastX and lastY are not updated here, so the distance is measured from the down
                // position; if touchSlop were 24 px, a 30 px move in x would start the drag.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
            }

            if (dragging && !editMode) {
                notifyTouchPoint(event);
            }

            // The dot moves by the finger delta since the previous event; mappedPoints stays
            // unchanged until commitDrag.
            if (editMode && selectedIndex != -1) {
                dragging = true;

                float x = event.getX();
                float y = event.getY();

                float dx = x - lastX;
                float dy = y - lastY;

                screenPoints[selectedIndex * 2] += dx;
                screenPoints[selectedIndex * 2 + 1] += dy;

                lastX = x;
                lastY = y;
                invalidate();
                notifyPointMoved(event, screenPoints[selectedIndex * 2], screenPoints[selectedIndex * 2 + 1]);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            super.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            super.onTouchEvent(event);
            // Only gestures that started a drag with single-pointer moves disabled are finished
            // here.
            if (!singlePointerMoveAllowed && dragging) {
                if (!editMode) {
                    notifyTouchPoint(event);
                } else {
                    // Commits before the flag is restored so the drag is recorded for undo.
                    commitDrag();
                    // 拖动结束应该重新允许单指移动操作
                    singlePointerMoveAllowed = true;
                    notifyTouchPoint(event);
                }
            }
            // Resets the per-gesture state so the next gesture starts without a selection.
            multiTouch = false;
            dragging = false;
            selectedIndex = -1;
            break;
        }
        // The event is always consumed, so this view receives the whole gesture.
        return true;
    }

    public void setOpenMouth(boolean isOpenMouth) {
        // Needs the face data from edit mode; writes the mouth flag into it and recomputes
        // startIndex, showing or hiding the four mouth dots, and does nothing if the flag is
        // unchanged.
        if (facePoints.isOpenMouth() != isOpenMouth) {
            facePoints.setOpenMouth(isOpenMouth);
            updateMouthState();
            invalidate();
        }
    }

    public void setGestureListener(TouchHandler gestureListener) {
        this.gestureListener = gestureListener;
        this.singlePointerMoveAllowed = false;
    }

    public void setPointSelectListener(PointSelectListener pointSelectListener) {
        this.pointSelectListener = pointSelectListener;
    }

    public void clearPointSelectListener() {
        pointSelectListener = null;
    }

    public PointMapper getPointMap() {
        return pointMap;
    }

    /**
     * 获取裁剪筛选的点位置
     */
    public int[] getTrimPointPos() {
        // Returns the internal array itself; it is null while edit mode is off.
        return this.trimIndices;
    }

    /**
     * Image-space position of one committed drag, keyed by trim index, kept on the undo and redo
     * stacks.
     */
    private static class PointRecord {
        private PointRecord(int index, float x, float y) {
            this.index = index;
            this.x = x;
            this.y = y;
        }

        private int index;
        private float x;
        private float y;
    }

    public interface PointTouchListener {

        void onPointMoved(MotionEvent ev, float px, float py, float aspectRatio);
    }

    public interface PointSelectListener {
        void onPointSelected(int selectedPoint);
    }

    /**
     * Sets the flag directly; the listener setters and the end of an edit-mode drag also change
     * it.
     */
    public void setAllowSinglePointerMove(boolean el) {
        this.singlePointerMoveAllowed = el;
    }

    public interface BackEnableListener {
        void onBackStateChanged(boolean canBack, boolean canForward);
    }

    public void setOnBackEnableListener(BackEnableListener backEnableListener) {
        this.backEnableListener = backEnableListener;
    }

}
