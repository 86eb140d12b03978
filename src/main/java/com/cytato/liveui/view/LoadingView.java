package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cytato.liveui.R;

/**
 * Hand-up button with a progress bar. A dark rounded bar fills the view, the hand-up icon sits at
 * its bottom, and a blue part grows from the bottom to the height given to updateView, so the
 * running hand-up time can be shown as it passes.
 */
public class LoadingView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Drawable mIcon;
    /**
     * Height of the blue part in pixels, 0 to the view height.
     */
    private int mProgressHeight;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#99000000"));
        mProgressPaint.setColor(Color.parseColor("#5280FB"));
        mIcon = ContextCompat.getDrawable(context, R.drawable.liveui_hand_up_image);
        if (mIcon != null) {
            mIcon.setCallback(this);
        }
    }

    /**
     * Sets the height of the progress part, in pixels from the bottom. A value above the view
     * height fills the whole view.
     */
    public void updateView(int height) {
        mProgressHeight = Math.max(0, height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float radius = width / 2f;

        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);

        int progress = Math.min(mProgressHeight, height);
        if (progress > 0) {
            mRect.set(0, height - progress, width, height);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }

        if (mIcon != null) {
            // A square icon as wide as the view, less the padding, at the bottom.
            int size = width - getPaddingLeft() - getPaddingRight();
            int left = getPaddingLeft();
            int bottom = height - getPaddingBottom();
            mIcon.setBounds(left, bottom - size, left + size, bottom);
            mIcon.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful() && mIcon.setState(getDrawableState())) {
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIcon || super.verifyDrawable(who);
    }
}
