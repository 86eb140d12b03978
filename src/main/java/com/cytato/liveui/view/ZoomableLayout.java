/*
 * Lays out its children at the top-left and lets the user pinch-zoom and drag all of them at once
 * by applying one user matrix to the canvas before the children draw. Touches go first to the
 * scale and scroll detectors in screen coordinates, and only when scaling is enabled. Each touch
 * is then mapped through the inverse of the matrix, so children receive coordinates in their own
 * unscaled space. Zoom is clamped between 1x and 3x and pivots on the gesture focus. After each
 * zoom or drag, a bounds pass translates the matrix so content at least as large as the view
 * leaves no gap at its edges.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 支持布局缩放的LayoutView
 * 主要思路：
 * 对需要缩放的布局作为此View子View，然后根据用户手势动态修改变换矩阵，ViewGroup在绘制时根据变换矩阵进行缩放
 *
 */
public class ZoomableLayout extends ViewGroup{

    /**
     * These bound the horizontal scale entry of mUserMatrix, and getRealScaleFactor clamps every
     * pinch step so the product stays between them.
     */
    private static final float MAX_SCALE = 3;
    private static final float MIN_SCALE = 1;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private final float[] matrixValues = new float[9];
    /**
     * Inverse of mUserMatrix, refreshed in dispatchDraw, so onScale maps the focus with the matrix
     * as of the last draw.
     */
    private final Matrix mInvertMatrix = new Matrix();
    /**
     * Screen-from-content transform that only ever receives scaling (preScale, setScale) and
     * translation (postTranslate), which is why MSCALE_X alone gives the current zoom.
     */
    private final Matrix mUserMatrix = new Matrix();

    /**
     * Reused by getLayoutRect, so the rect it returns is overwritten by the next call.
     */
    private final RectF layoutRect = new RectF();
    /**
     * Set by doOnScroll for the checkBounds call that follows it. It is false on an axis whose
     * scaled content is no larger than the view, so that axis is neither panned nor clamped.
     */
    private boolean isCheckLeftAndRight;
    private boolean isCheckTopAndBottom;


    public ZoomableLayout(Context context) {
        this(context, null);
    }

    public ZoomableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }


    /**
     * 手势初始化
     * @param context 上下文
     */
    private void initGesture(Context context){

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the finger's movement since the last scroll event in screen
                // pixels, positive for left or up, so doOnScroll negates them to make the content
                // follow the finger.
                doOnScroll(distanceX, distanceY);
                return true;
            }
        });

        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener(){
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // The focus arrives in screen pixels, and scaling about its content-space image
                // keeps the pixel under the fingers fixed on screen.
                float[] point = mapPoint(focusX, focusY, mInvertMatrix);
                // Clamp before applying: at a current scale of 2.5 a factor of 1.4 becomes 1.2, so
                // the zoom lands exactly on 3.
                scaleFactor = getRealScaleFactor(scaleFactor);
                // 以焦点为中心更新变换矩阵
                mUserMatrix.preScale(scaleFactor, scaleFactor, point[0], point[1]);
                if(scaleListener != null){
                    scaleListener.onScale(getCurrentScale());
                }
                // This runs after the scale so that a zoom-out near an edge pulls the content back
                // to the borders. It only translates, so the scale just reported stays valid.
                checkBorderWhenScale();
                invalidate();
                return true;
            }
        });

    }

    /**
     * 将事件坐标系转换为逻辑坐标系
     *
     * @param event 事件
     * @return 转换后事件
     */
    private MotionEvent applyMatrix(MotionEvent event){
        float[] point = new float[]{
                event.getX(),
                event.getY()
        };

        Matrix m = new Matrix();
        // The inverse is computed from the current matrix rather than taken from mInvertMatrix, so
        // touches follow the latest transform even before the next draw.
        mUserMatrix.invert(m);
        m.mapPoints(point);

        // The copy leaves the caller's event untouched and must be recycled by the caller, as
        // dispatchTouchEvent does.
        MotionEvent transformed = MotionEvent.obtain(event);
        transformed.setLocation(point[0], point[1]);
        return transformed;
    }

    private float[] mapPoint(float focusX, float focusY, Matrix matrix){
        float[] src = new float[]{
                focusX,
                focusY
        };
        matrix.mapPoints(src);
        return src;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        //计算变换矩阵时，原点与X轴平移在第一个平移时就完成了，所有变换所用到的都是绝对单位的量，而不是相对于上一次变换而言的相对量
        //详细可参考变换矩阵转换的过程，整个变换矩阵为 T(-M)T(M)S(-M)S（M）其中S、T分别为缩放或平移，M代表某一变换的中心点
        canvas.save();
        // Children keep drawing in their layout coordinates, and this one concat scales and shifts
        // them all without a new layout.
        canvas.concat(mUserMatrix);
        mUserMatrix.invert(mInvertMatrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //逻辑坐标系和实际坐标系进行转换
        if(canScale){
            mScaleGestureDetector.onTouchEvent(ev);
            mGestureDetector.onTouchEvent(ev);
        }
        // Children always get the mapped copy: at 2x with no offset, a touch at (400, 200) reaches
        // them as (200, 100).
        MotionEvent transformed = applyMatrix(ev);
        boolean handled = super.dispatchTouchEvent(transformed);
        transformed.recycle();
        return handled;
    }

    private boolean canScale;

    public void setCanScale(boolean canScale){
        this.canScale = canScale;
    }

    /**
     * 手势变化（移动）时处理逻辑坐标系和变换矩阵之间的坐标系变化
     * 手势滑动引起的偏移为针对逻辑坐标系的，而矩阵左边为实际绘制坐标系
     * 因此需要将手势偏移进行坐标系转换
     *
     * @param dx 水平滑动距离
     * @param dy 垂直滑动距离
     */
    private void doOnScroll(float dx, float dy) {
        RectF rectF = getLayoutRect();
        isCheckLeftAndRight = true;
        isCheckTopAndBottom = true;
        // At scale 1 the mapped rect equals the view, so both axes are locked. Above scale 1, an
        // axis pans once its scaled extent exceeds the view.
        if (rectF.width() <= getWidth()) {
            isCheckLeftAndRight = false;
            dx = 0;
        }
        if (rectF.height() <= getHeight()) {
            isCheckTopAndBottom = false;
            dy = 0;
        }
        mUserMatrix.postTranslate(-dx, -dy);
        checkBounds();
        invalidate();
    }

    /*检查平移之后的边界，和scale中检查缩放后边界区分开*/
    private void checkBounds() {
        // Each axis gets at most one correction. For a 1000-px-wide view at 2x, a drag that leaves
        // the left edge at 50 gives deltaX = -50, which snaps the content back to the edge.
        float deltaX = 0, deltaY = 0;
        RectF rectF = getLayoutRect();
        float width = getWidth(), height = getHeight();
        // 布局上边缘离开顶部时，移回贴边
        if (rectF.top > 0 && isCheckTopAndBottom) {
            deltaY = -rectF.top;
        }
        // 布局下边缘离开底部时
        if (rectF.bottom < height && isCheckTopAndBottom) {
            deltaY = height - rectF.bottom;
        }
        // 布局左边缘离开左侧时
        if (rectF.left > 0 && isCheckLeftAndRight) {
            deltaX = -rectF.left;
        }
        // 布局右边缘离开右侧时
        if (rectF.right < width && isCheckLeftAndRight) {
            deltaX = width - rectF.right;
        }

        mUserMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 检查缩放之后的边界
     */
    private void checkBorderWhenScale() {
        RectF rectF = getLayoutRect();
        int width = getWidth(), height = getHeight();
        float deltaX = 0, deltaY = 0;
        // Unlike checkBounds, this uses no flags: each axis is clamped whenever its scaled extent
        // is at least the view's. At 1.5x on a 1000-px view, a rect spanning 100 to 1600 gets
        // deltaX = -100.
        if (rectF.width() >= width) {
            if (rectF.left > 0) {
                deltaX = -rectF.left;
            }
            if (rectF.right < width) {
                deltaX = width - rectF.right;
            }
        }
        if (rectF.height() >= height) {
            if (rectF.top > 0) {
                deltaY = -rectF.top;
            }
            if (rectF.bottom < height) {
                deltaY = height - rectF.bottom;
            }
        }
        mUserMatrix.postTranslate(deltaX, deltaY);
    }

    /*获取工作区的实际绘制区域*/
    private RectF getLayoutRect() {
        // The view's own bounds, mapped to where the matrix draws them on screen.
        layoutRect.set(0, 0, getWidth(), getHeight());
        mUserMatrix.mapRect(layoutRect);
        return layoutRect;
    }

    /**
     * 获取矩阵某个值
     *
     * @param index 矩阵索引
     * @return 索引对应的矩阵值
     */
    private float getMatrixValue(int index, Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    /**
     * 获取真实的缩放比率
     *
     * @param detectorFactor 检测到的缩放因子
     * @return 真实缩放比率
     */
    private float getRealScaleFactor(float detectorFactor) {
        //为保证缩放不超出最大（小）比率，需要对检测到的比率进行判定
        float curScaleFactor = getMatrixValue(Matrix.MSCALE_X, mUserMatrix);
        float tmpScaleFactor = curScaleFactor * detectorFactor;
        // Zooming out from 1.2 by 0.5 would reach 0.6, so the factor becomes 1/1.2 ≈ 0.83 and the
        // result is exactly 1. A factor of exactly 1 passes through unchanged.
        if (detectorFactor > 1.0f) {
            if (tmpScaleFactor > MAX_SCALE) {
                detectorFactor = MAX_SCALE / curScaleFactor;
            }
        } else if (detectorFactor < 1.0f) {
            if (tmpScaleFactor < MIN_SCALE) {
                detectorFactor = MIN_SCALE / curScaleFactor;
            }
        }
        return detectorFactor;
    }

    public float getCurrentScale(){
        return getMatrixValue(Matrix.MSCALE_X, mUserMatrix);
    }

    public void restore(){
        // setScale replaces the whole matrix, so the translation is cleared as well and the
        // listener hears 1.
        mUserMatrix.setScale(1f, 1f);
        if(scaleListener != null){
            scaleListener.onScale(getCurrentScale());
        }
        invalidate();
    }

    /*------------viewgroup需要完成的基本逻辑----------*/
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for(int i = 0; i < childCount; i ++){
            final View child = getChildAt(i);
            if(child.getVisibility() == View.GONE){
                continue;
            }
            // Every visible child is placed at the top-left at its measured size, so children
            // overlap and padding is not applied.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view's own size comes from the default measurement of the given specs, and children
        // are measured against those same parent specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        for(int i = 0; i < childCount; i ++){
            final View child = getChildAt(i);
            if(child.getVisibility() == View.GONE){
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    private ScaleListener scaleListener;

    public void setScaleListener(ScaleListener scaleListener){
        this.scaleListener = scaleListener;
    }

    /**
     * Receives the matrix's overall horizontal scale, between 1 and 3, not the per-step pinch
     * factor.
     */
    public interface ScaleListener{
        void onScale(float scaleFactor);
    }

}
