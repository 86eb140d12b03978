/*
 * Small replacement for the Broccoli library (me.samlss.broccoli), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package me.samlss.broccoli;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded placeholder in sourceColor with a band of destinationColor sweeping across it from
 * left to right, once per animationDuration, for as long as the drawable is shown.
 */
public class BroccoliGradientDrawable extends Drawable {

    private final int mSourceColor;
    private final int mDestinationColor;
    private final float mCornerRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final ValueAnimator mAnimator;
    private float mProgress;

    public BroccoliGradientDrawable(int sourceColor, int destinationColor, float cornerRadius,
                                    int animationDuration, TimeInterpolator interpolator) {
        mSourceColor = sourceColor;
        mDestinationColor = destinationColor;
        mCornerRadius = cornerRadius;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(animationDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        if (interpolator != null) {
            mAnimator.setInterpolator(interpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getCallback() == null) {
                    // No view holds the drawable any more.
                    animation.cancel();
                    return;
                }
                mProgress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect.set(bounds);
        float width = Math.max(1, bounds.width());
        mPaint.setShader(new LinearGradient(0, 0, width, 0,
                new int[]{mSourceColor, mDestinationColor, mSourceColor},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mAnimator.isStarted() && getCallback() != null) {
            mAnimator.start();
        }
        Shader shader = mPaint.getShader();
        if (shader != null) {
            // The band starts one width left of the drawable and ends one width right of it.
            float width = mRect.width();
            mMatrix.setTranslate(mRect.left + (mProgress * 2f - 1f) * width, 0);
            shader.setLocalMatrix(mMatrix);
        } else {
            mPaint.setColor(mSourceColor);
        }
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            mAnimator.cancel();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
