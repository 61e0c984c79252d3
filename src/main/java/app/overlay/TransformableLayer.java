/*
 * Draws a bitmap layer that the user can move, scale, rotate and mirror by touch, with an outline
 * and three corner handles shown while it is editable. The transform has three parts: the
 * subclass's base matrix, a display matrix that gestures change, and the image view's matrix. draw
 * composes them, with any flip, into the state's temp matrix. onTouch depends on draw having run,
 * since draw records the viewport, the composed matrix used for hit testing and the handle
 * rectangles. setBitmap must come first, because the base matrix, corners and center are only
 * built there.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.geometry.MathUtils;
import util.ScreenUtil;

import com.obvivex.libbeautycommon.view.SgImageView;
import com.sg.zenrilix.R;

/**
 * 该类是可变形图层的基本结构，
 * 如果有新的可变形图层出现，只需要继承自该类，然后实现
 * 基础变换矩阵生成方法{@link #createBaseMatrix()}就可以了
 */
public abstract class TransformableLayer implements Layer {
    private LayerState state; //图层状态信息
    private Context context;  //上下文引用

    //画笔
    private Paint bitmapPaint;

    //数学计算中心
    private float[] center;
    /**
     * center starts as the bitmap center mapped by the base matrix and then moves with every drag.
     * Scaling and rotating about it leave it fixed, so it stays the layer center after the display
     * matrix too. mappedCenter is that point in view coordinates, taken when a rotate drag starts.
     */
    private float[] mappedCenter;

    //点击类型
    private boolean selected;
    /**
     * These flags are set on ACTION_DOWN from which handle or area was hit, and are all cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean rotating;
    private boolean moving;
    private boolean flipRequested;

    //上次的触摸信息
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;
    /**
     * Set when a secondary finger lifts, so the next single-finger move only resets lastX and
     * lastY. Without this, the layer would jump by the distance to the remaining finger.
     */
    private boolean skipMove = false;

    //标记视图信息
    private SgImageView.ImageMatrixProvider viewport;

    //选中图层的监听器
    private SelectListener selectListener;

    //点击手势
    private GestureDetector gestureDetector;
    /**
     * Side length of each handle icon in pixels, converted from 25dp.
     */
    private int handleSize;

    //绘制控制点的资源缓存
    private Path outlinePath;
    /**
     * These drawing resources are created lazily by prepareResources and dropped by clearCache
     * whenever a non-editable frame is drawn. The cached baseMatrix is a copy of the state's base
     * matrix with the extra matrix applied, and is used only for the outline and handles.
     */
    private Paint outlinePaint;
    private Bitmap topLeftIcon;
    private Bitmap bottomRightIcon;
    private Bitmap bottomLeftIcon;
    private Matrix tempMatrix;
    private Matrix baseMatrix;

    /**
     * 图层选中监听器
     */
    public interface SelectListener{
        void onSelected(TransformableLayer layer);
    }

    /**
     * 图层点击手势监听器
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener{
        /**
         * Runs from gestureDetector inside onTouch before the switch clears the flags on
         * ACTION_UP. That order is why a tap that went down on a handle still sees selected or
         * flipRequested set.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (selected && selectListener != null){
                //触发选中事件
                selectListener.onSelected(TransformableLayer.this);
            }
            // Each tap on the mirror handle toggles the flip. draw applies it as a horizontal
            // scale of -1 about the bitmap center.
            if (flipRequested){
                //反转上一次的翻转记录
                state.setFlipped(!state.isFlipped());
            }
            return true;
        }
    }

    /**
     * The base matrix is not set here; setBitmap creates it, so it stays null until a bitmap is
     * given.
     */
    protected TransformableLayer(Context context) {
        center = new float[2];
        mappedCenter = new float[2];
        this.context = context;
        state = new LayerState();
        state.setControls(new HandleGeometry());
        state.setDisplayMatrix(new Matrix());
        state.setTempMatrix(new Matrix());
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        gestureDetector = new GestureDetector(this.context,new TapListener());
        handleSize = ScreenUtil.dp(25);
    }

    /**
     * Drops the handle resources, including the extra-adjusted base matrix, so they are rebuilt
     * the next time the layer becomes editable.
     */
    private void clearCache(){
        this.outlinePath = null;
        this.outlinePaint = null;
        this.topLeftIcon = null;
        this.bottomRightIcon = null;
        this.bottomLeftIcon = null;
        this.tempMatrix = null;
        this.baseMatrix = null;
    }
    
    /**
     * Maps the subclass's center through the base matrix only. For example, a 200x100 bitmap with
     * an identity base matrix gives (100, 50).
     */
    private void updateCenter(){
        float[] center = getCenterPoint();
        Matrix matrix = state.getBaseMatrix();
        matrix.mapPoints(center);
        this.center[0] = center[0];
        this.center[1] = center[1];
    }

    /**
     * The source corners are the bitmap bounds in its own pixels, from (0,0) to (w,h). mapControls
     * later maps them with the composed temp matrix for hit testing.
     */
    private void updateControls(){
        HandleGeometry controls = state.getControls();
        Bitmap bitmap = state.getBitmap();
        controls.setSrcTopLeft(new float[]{0,0});
        controls.setSrcTopRight(new float[]{bitmap.getWidth(),0});
        controls.setSrcBottomLeft(new float[]{0,bitmap.getHeight()});
        controls.setSrcBottomRight(new float[]{bitmap.getWidth(),bitmap.getHeight()});
    }

    private void prepareResources() {
        //路径
        if (outlinePath == null) outlinePath = new Path();

        if (outlinePaint == null) {
            outlinePaint = new Paint();
            outlinePaint.setAntiAlias(true);
            outlinePaint.setDither(true);
            outlinePaint.setColor(0xB2FFFFFF);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(3);
        }

        // 初始化控制点图标资源
        if (topLeftIcon == null)
            topLeftIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_del);

        if (bottomRightIcon == null)
            bottomRightIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_zoom);

        if (bottomLeftIcon == null)
            bottomLeftIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_mirror);

        //Matrix
        if (tempMatrix == null) tempMatrix = new Matrix();
        // The extra matrix is pre-concatenated, so it acts in bitmap coordinates before the base
        // placement. Only the outline and handles use it; the bitmap itself is drawn with the
        // plain base matrix.
        if (baseMatrix == null) {
            baseMatrix = new Matrix(state.getBaseMatrix());
            Matrix extra = createExtraMatrix();
            if (extra != null) baseMatrix.preConcat(extra);
        }
    }

    private void drawHandles(Canvas canvas, Matrix transMatrix){
        prepareResources();

        // One scratch array is cloned once per corner, so each corner has its own array for the
        // in-place mapping below.
        float[] src = new float[2];
        Bitmap bitmap = state.getBitmap();

        HandleGeometry controls = state.getControls();

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        //左上方控制点 topLeft
        src[0]=0;
        src[1]=0;
        float[] topLeft = src.clone();

        //右上方控制点 topRight
        src[0]=w;
        src[1]=0;
        float[] topRight = src.clone();

        //右下方控制点 bottomRight
        src[0]=w;
        src[1]=h;
        float[] bottomRight = src.clone();

        //左下方控制点 bottomLeft
        src[0]=0;
        src[1]=h;
        float[] bottomLeft = src.clone();

        // The outline leaves out the flip, because mirroring about the center maps the bitmap
        // bounds onto themselves. It applies the extra-adjusted base, display and viewport
        // matrices in that order.
        tempMatrix.set(baseMatrix);
        tempMatrix.postConcat(state.getDisplayMatrix());
        tempMatrix.postConcat(transMatrix);

        //构造贴图矩形
        tempMatrix.mapPoints(topLeft);
        tempMatrix.mapPoints(topRight);
        tempMatrix.mapPoints(bottomRight);
        tempMatrix.mapPoints(bottomLeft);
        //绘制控制框
        outlinePath.reset();
        outlinePath.moveTo(topLeft[0],topLeft[1]);
        outlinePath.lineTo(topRight[0],topRight[1]);
        outlinePath.lineTo(bottomRight[0],bottomRight[1]);
        outlinePath.lineTo(bottomLeft[0],bottomLeft[1]);
        outlinePath.lineTo(topLeft[0],topLeft[1]);
        canvas.drawPath(outlinePath,outlinePaint);

        //绘制左上方控制点
        float left = topLeft[0] - (handleSize >> 1);
        float top = topLeft[1] - (handleSize >> 1);
        float right = left + handleSize;
        float bottom = top + handleSize;
        // Each rect is created once, stored in controls and then updated in place every frame, so
        // onTouch tests touches against the positions from the last drawing. The top-right corner
        // has no handle.
        RectF topLeftRect = controls.getTopLeftRect();
        if (topLeftRect == null){
            topLeftRect = new RectF();
            controls.setTopLeftRect(topLeftRect);
        }
        topLeftRect.set(left,top,right,bottom);
        canvas.drawBitmap(topLeftIcon,null,topLeftRect,null);

        //绘制右下方控制点
        left = bottomRight[0] - (handleSize >> 1);
        top = bottomRight[1] - (handleSize >> 1);
        right = left + handleSize;
        bottom = top + handleSize;
        RectF bottomRightRect = controls.getBottomRightRect();
        if (bottomRightRect == null){
            bottomRightRect = new RectF();
            controls.setBottomRightRect(bottomRightRect);
        }
        bottomRightRect.set(left,top,right,bottom);
        canvas.drawBitmap(bottomRightIcon,null,bottomRightRect,null);

        //绘制左下方控制点
        left = bottomLeft[0] - (handleSize >> 1);
        top = bottomLeft[1] - (handleSize >> 1);
        right = left + handleSize;
        bottom = top + handleSize;
        RectF bottomLeftRect = controls.getBottomLeftRect();
        if (bottomLeftRect == null){
            bottomLeftRect = new RectF();
            controls.setBottomLeftRect(bottomLeftRect);
        }
        bottomLeftRect.set(left,top,right,bottom);
        canvas.drawBitmap(bottomLeftIcon,null,bottomLeftRect,null);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Before the first draw there is no viewport, so the event is reported as consumed without
        // acting on it.
        if (viewport == null)return true;
        //从缓存中获取控制柄信息
        HandleGeometry controls = state.getControls();
        //获取显示矩阵用于变换
        Matrix mTempMatrix = state.getDisplayMatrix();
        //触发点击事件
        gestureDetector.onTouchEvent(event);
        //检测触摸事件类型
        int action = event.getActionMasked();

        switch (action){
            case MotionEvent.ACTION_DOWN:{
                //点击事件
                lastX = event.getX();
                lastY = event.getY();
                lastDistance = 0.0f;
                // A non-editable layer still records the touch and consumes the down event, but
                // sets no flags, and its later moves return false.
                if (!state.isEditable())return true;
                //检查控制点和触屏区域是否相交
                if (controls.getTopLeftRect() != null && controls.getTopLeftRect().contains(lastX,lastY)){
                    //选中
                    selected = true;
                }
                // The hit tests are independent, so a touch can set several flags at once. In
                // ACTION_MOVE, rotating takes priority, then a two-finger gesture, then moving.
                if (controls.getBottomRightRect() != null && controls.getBottomRightRect().contains(lastX,lastY)){
                    //旋转事件
                    rotating = true;
                    // mappedCenter is fixed for the whole rotate drag, so the angles and distances
                    // below are measured in view coordinates.
                    Matrix viewMatrix = viewport.getDisplayMatrix(); //获取视图转换矩阵
                    viewMatrix.mapPoints(mappedCenter,center); //映射图层中心点
                }
                if (controls.getBottomLeftRect() != null && controls.getBottomLeftRect().contains(lastX,lastY)){
                    flipRequested = true; //翻转事件
                }
                // Refreshes the mapped corners from the temp matrix composed by the last draw,
                // which includes the flip and the viewport. This puts containsPoint in screen
                // coordinates.
                controls.mapControls(state.getTempMatrix());
                if (controls.containsPoint(lastX,lastY)){
                    moving = true;
                }
                return true;
            }

            // skipMove is cleared again by the next single-finger move while moving, or by
            // ACTION_UP.
            case MotionEvent.ACTION_POINTER_UP:{
                skipMove = true; //多指抬起后跳过下一次移动
                lastDistance = 0.0f;
                lastAngle = 0.0f;
                return false;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                //手指抬起事件
                selected = false;
                rotating = false;
                flipRequested = false;
                moving = false;
                skipMove = false;
                lastDistance = 0.0f;
                lastAngle = 0.0f;
                return false;
            }

            case MotionEvent.ACTION_MOVE:{
                if (!state.isEditable())return false;
                if (rotating){
                    //旋转缩放事件
                    float x = event.getX();
                    float y = event.getY();
                    float angle = MathUtils.angle(new float[]{lastX,lastY},new float[]{x,y},mappedCenter);
                    float dist = distanceBetween(x,y,mappedCenter[0],mappedCenter[1]);
                    // lastDistance is 0 after ACTION_DOWN, so the first move only records it. For
                    // example, if the finger then goes from 100 to 150 px from the center, the
                    // layer scales by 1.5. Both scaling and rotation pivot on center, so the layer
                    // turns in place.
                    if (lastDistance > 0 && dist > 0){
                        float scale = dist / lastDistance;
                        mTempMatrix.postScale(scale,scale,center[0],center[1]);
                    }
                    // Only angles from -360 to 360 are applied; NaN fails both comparisons and is
                    // skipped.
                    if (angle >= -360 && angle <= 360){
                        mTempMatrix.postRotate(angle,center[0],center[1]);
                    }
                    lastDistance = dist;
                    lastX = x;
                    lastY = y;
                }else if (event.getPointerCount() > 1){
                    //检测到双指触摸事件
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    float dist = distanceBetween(x1,y1,x2,y2);
                    float angle = angleBetween(x1,y1,x2,y2);
                    // Both values are 0 after a down or a pointer lifting, so the first two-finger
                    // move only records them. Later moves apply the ratio and the angle
                    // difference, whether or not the fingers started on the layer.
                    if (lastDistance > 0){
                        float scale = dist / lastDistance;
                        mTempMatrix.postScale(scale,scale,center[0],center[1]);
                    }
                    if (lastAngle != 0){
                        float deltaAngle = angle - lastAngle;
                        mTempMatrix.postRotate(deltaAngle,center[0],center[1]);
                    }
                    lastDistance = dist;
                    lastAngle = angle;
                }else if (moving){
                    float x = event.getX();
                    float y = event.getY();
                    if (!skipMove){
                        //计算位移
                        float dx = x - lastX;
                        float dy = y - lastY;
                        SgImageView.ImageLocation viewState = viewport.getImageLocation();
                        // Photo pixels per view pixel: the photo's width over the width it is shown at.
                        float ratio = viewState.getWidth() / viewState.getScale();
                        // For example, a drag of 10 view pixels with a ratio of 2 moves the layer
                        // 20 photo pixels.
                        dx *= ratio;
                        dy *= ratio;
                        //平移
                        mTempMatrix.postTranslate(dx,dy);
                        // center moves with the layer, so later scale and rotate pivots stay on
                        // it.
                        center[0] += dx;
                        center[1] += dy;
                    }else {
                        skipMove = false;
                    }
                    lastX = x;
                    lastY = y;
                }
                return true;
            }

            // ACTION_POINTER_DOWN and any other action are not handled and report not consumed.
            default:return false;
        }
    }


    @Override
    public void draw(Canvas canvas, SgImageView.ImageMatrixProvider transform) {
        Bitmap bitmap = state.getBitmap();
        // Without a bitmap nothing is drawn and the viewport is not recorded, so onTouch keeps
        // skipping events.
        if (bitmap == null)return;
        canvas.save();
        // Outside editing, drawing is clipped to the area between the image's position and its
        // clip maximum, limited to the canvas bounds. For example, an image spanning x -50 to 900
        // on a 720-wide canvas clips to 0..720.
        if (!state.isEditable()){
            SgImageView.ImageLocation viewState = transform.getImageLocation();
            viewState.updateMatrix(transform.getDisplayMatrix());
            float[] min = viewState.getPosition();
            float[] max = viewState.getClipMax();
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int left = min[0] > 0 ? (int)min[0] : 0;
            int top = min[1] > 0 ? (int)min[1] : 0;
            int right = max[0] < width ? (int) max[0] : width;
            int bottom = max[1] < height ? (int)max[1] : height;
            canvas.clipRect(left,top,right,bottom);
        }
        // Kept so that onTouch can use the provider's matrix and image location between frames.
        viewport = transform;
        Matrix tempMatrix = state.getTempMatrix();
        // The flip is applied first, in bitmap space, as a mirror about the bitmap center,
        // followed by the base, display and viewport matrices. The result stays in the state's
        // temp matrix for later hit testing.
        if (state.isFlipped()){
            tempMatrix.setScale(-1.0f,1.0f,bitmap.getWidth() >> 1,bitmap.getHeight() >> 1);
            tempMatrix.postConcat(state.getBaseMatrix());
        }else {
            tempMatrix.set(state.getBaseMatrix());
        }
        tempMatrix.postConcat(state.getDisplayMatrix());
        tempMatrix.postConcat(transform.getDisplayMatrix());
        canvas.drawBitmap(bitmap,tempMatrix,bitmapPaint);
        if (state.isEditable()){
            drawHandles(canvas,transform.getDisplayMatrix());
        }else {
            // Leaving edit mode drops the cached handle resources.
            clearCache();
        }
        canvas.restore();
    }

    /**
     * Sets both the stored value and the paint, so the change shows at the next draw. The handles
     * use their own paint and are not affected.
     */
    public void setAlpha(int alpha){
        state.setAlpha(alpha);
        bitmapPaint.setAlpha(alpha);
    }

    /**
     * 获取当前图层的状态信息对象
     * @return {@link LayerState}
     */
    public LayerState getState(){
        // Refreshes the mapped corners from the most recently composed temp matrix before handing
        // out the state, so callers see the corners as last drawn.
        state.getControls().mapControls(state.getTempMatrix());
        return state;
    }

    /**
     * 设置当前图层的图片
     * @param bitmap 新的图片
     */
    public void setBitmap(Bitmap bitmap){
        //获取原图层的图片
        Bitmap old = state.getBitmap();
        // The first bitmap builds the corners, base matrix and center. A later bitmap of the same
        // size keeps all of these plus the user's gestures; for example, swapping one 200x100
        // image for another keeps its position.
        if (old == null){
            state.setBitmap(bitmap);
            //更新控制点
            updateControls();
            // The base matrix is created after the bitmap is stored, and updateCenter maps through
            // it, so this order is required.
            state.setBaseMatrix(createBaseMatrix());
            //更新显示中心
            updateCenter();
        }else{
            //计算新旧图片的长和宽
            int ow = old.getWidth();
            int oh = old.getHeight();
            int nw = bitmap.getWidth();
            int nh = bitmap.getHeight();
            //设置图片
            state.setBitmap(bitmap);
            //如果尺寸不一样，就要重新计算控制点了
            if (ow != nw || oh != nh){
                updateControls();
                state.setBaseMatrix(createBaseMatrix());
                state.setDisplayMatrix(new Matrix());
                updateCenter();
            }
        }
    }

    /**
     * Passes MathUtils.angle a helper point (2*x1, y1), level with the first finger, along with
     * both finger points. onTouch only uses differences between successive results.
     */
    private float angleBetween(float x1,float y1,float x2,float y2){
        float[] v1 = new float[]{x1,y1};
        float[] v2 = new float[]{x2,y2};
        return MathUtils.angle(new float[]{x1*2,y1},v2,v1);
    }

    /**
     * Plain Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    private float distanceBetween(float x1, float y1,float x2,float y2){
        x1 -= x2;
        y1 -= y2;
        return (float)Math.sqrt(x1 * x1 + y1 * y1);
    }
    /**
     * 获取当前图层的中心点
     * @return 中心点坐标
     */
    protected float[] getCenterPoint(){
        // Requires a bitmap to be set. updateCenter maps this point through the base matrix, so a
        // subclass can override it to move the pivot.
        return new float[]{state.getBitmap().getWidth() * 0.5f,state.getBitmap().getHeight() * 0.5f};
    }

    /**
     * 创建额外数学变换矩阵，默认没有，子类可以重载该函数。
     * @return 额外的数学变换矩阵
     */
    protected Matrix createExtraMatrix(){
        // Null means no extra transform, so prepareResources uses the base matrix alone for the
        // handles.
        return null;
    }

    /**
     * 创建基础图片变换矩阵
     * @return 创建基础图片变换矩阵
     */
    protected abstract Matrix createBaseMatrix();

    /**
     * 设置图层选中事件监听器
     * @param listener 图层选中事件监听器
     */
    public void setSelectListener(SelectListener listener){
        // The listener fires on a tap that went down on the top-left handle, which only happens
        // while the layer is editable.
        selectListener = listener;
    }
}
