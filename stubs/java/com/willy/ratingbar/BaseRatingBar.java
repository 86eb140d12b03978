/*
 * Small replacement for the SimpleRatingBar library (com.willy.ratingbar), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * A row of stars showing a rating from 0 to the number of stars (5 unless the layout says
 * otherwise). Touching or dragging over the stars sets the rating, rounded up to the step size.
 * <p>
 * The layout may give srb_numStars, srb_rating, srb_starWidth, srb_starHeight, srb_starPadding,
 * srb_drawableEmpty and srb_drawableFilled where the app declares those attributes. Without the
 * drawables the stars are drawn as plain shapes.
 */
public class BaseRatingBar extends View {

    private static final String[] ATTR_NAMES = {
            "srb_numStars", "srb_rating", "srb_starWidth", "srb_starHeight", "srb_starPadding",
            "srb_drawableEmpty", "srb_drawableFilled"
    };

    private int mNumStars = 5;
    private float mRating;
    private boolean mIndicator;
    private float mStepSize = 1.0f;
    private float mMinimumStars;
    private int mStarWidth;
    private int mStarHeight;
    private int mStarPadding;
    private Drawable mEmptyDrawable;
    private Drawable mFilledDrawable;
    private OnRatingChangeListener mOnRatingChangeListener;

    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmptyPaint.setColor(Color.parseColor("#DDDDDD"));
        mFilledPaint.setColor(Color.parseColor("#FFC107"));
        int defaultStar = (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
        mStarWidth = defaultStar;
        mStarHeight = defaultStar;
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        setClickable(true);
    }

    /**
     * The srb_ attributes are looked up by name, so a layout works whether or not the app
     * declares them.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        int[] ids = new int[ATTR_NAMES.length];
        int found = 0;
        for (String name : ATTR_NAMES) {
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id != 0) {
                ids[found++] = id;
            }
        }
        if (found == 0) {
            return;
        }
        // obtainStyledAttributes needs the ids in ascending order.
        int[] sorted = Arrays.copyOf(ids, found);
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        try {
            for (int i = 0; i < sorted.length; i++) {
                if (!a.hasValue(i)) {
                    continue;
                }
                String name = context.getResources().getResourceEntryName(sorted[i]);
                switch (name) {
                    case "srb_numStars":
                        mNumStars = Math.max(1, a.getInt(i, mNumStars));
                        break;
                    case "srb_rating":
                        mRating = a.getFloat(i, mRating);
                        break;
                    case "srb_starWidth":
                        mStarWidth = a.getDimensionPixelSize(i, mStarWidth);
                        break;
                    case "srb_starHeight":
                        mStarHeight = a.getDimensionPixelSize(i, mStarHeight);
                        break;
                    case "srb_starPadding":
                        mStarPadding = a.getDimensionPixelSize(i, mStarPadding);
                        break;
                    case "srb_drawableEmpty":
                        mEmptyDrawable = a.getDrawable(i);
                        break;
                    case "srb_drawableFilled":
                        mFilledDrawable = a.getDrawable(i);
                        break;
                    default:
                        break;
                }
            }
        } finally {
            a.recycle();
        }
        mRating = Math.max(0f, Math.min(mRating, mNumStars));
    }

    public float getRating() {
        return mRating;
    }

    /**
     * Sets the rating from code: kept within the minimum and the number of stars, rounded down to
     * the step size. The listener hears of a change with fromUser false.
     */
    public void setRating(float rating) {
        applyRating(rating, false);
    }

    public float getStepSize() {
        return mStepSize;
    }

    public void setStepSize(float stepSize) {
        if (stepSize > 0f) {
            mStepSize = stepSize;
        }
    }

    /**
     * The lowest rating the bar holds; a lower rating is raised to it.
     */
    public void setMinimumStars(float minimumStars) {
        mMinimumStars = Math.max(0f, Math.min(minimumStars, mNumStars));
        if (mRating < mMinimumStars) {
            applyRating(mMinimumStars, false);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    private void applyRating(float rating, boolean fromUser) {
        float value = Math.max(mMinimumStars, Math.min(rating, mNumStars));
        if (!fromUser) {
            value = (float) (Math.floor(value / mStepSize) * mStepSize);
            value = Math.max(mMinimumStars, value);
        }
        if (value == mRating) {
            return;
        }
        mRating = value;
        invalidate();
        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onRatingChange(this, mRating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + mNumStars * mStarWidth
                + (mNumStars - 1) * mStarPadding;
        int height = getPaddingTop() + getPaddingBottom() + mStarHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Star size that fits the view: the configured size, shrunk if the view is smaller.
     */
    private float starSize() {
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (mNumStars - 1) * mStarPadding;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(Math.min(mStarWidth, mStarHeight),
                Math.min(availableWidth / mNumStars, availableHeight)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0f) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < mNumStars; i++) {
            float left = getPaddingLeft() + i * (size + mStarPadding);
            float fill = Math.max(0f, Math.min(1f, mRating - i));
            drawStar(canvas, left, top, size, false, 1f);
            if (fill > 0f) {
                drawStar(canvas, left, top, size, true, fill);
            }
        }
    }

    /**
     * Draws one star; a filled star is clipped to its filled fraction from the left.
     */
    private void drawStar(Canvas canvas, float left, float top, float size, boolean filled, float fraction) {
        canvas.save();
        canvas.clipRect(left, top, left + size * fraction, top + size);
        Drawable drawable = filled ? mFilledDrawable : mEmptyDrawable;
        if (drawable != null) {
            drawable.setBounds((int) left, (int) top, (int) (left + size), (int) (top + size));
            drawable.draw(canvas);
        } else {
            buildStarPath(left, top, size);
            canvas.drawPath(mStarPath, filled ? mFilledPaint : mEmptyPaint);
        }
        canvas.restore();
    }

    private void buildStarPath(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    public void setIsIndicator(boolean indicator) {
        mIndicator = indicator;
    }

    public boolean isIndicator() {
        return mIndicator;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndicator) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                applyRating(ratingAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                applyRating(ratingAt(event.getX()), true);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The rating under x: the stars before it count whole, the touched star by the touched part,
     * rounded up to the step size.
     */
    private float ratingAt(float x) {
        float size = starSize();
        if (size <= 0f) {
            return mRating;
        }
        float offset = x - getPaddingLeft();
        if (offset <= 0f) {
            return 0f;
        }
        int index = (int) (offset / (size + mStarPadding));
        if (index >= mNumStars) {
            return mNumStars;
        }
        float part = Math.min(1f, (offset - index * (size + mStarPadding)) / size);
        float raw = index + part;
        return (float) (Math.ceil(raw / mStepSize) * mStepSize);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }
}
