// Small replacement for haibin CalendarView (com.haibin:calendarview), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A page of day cells, 7 a row, drawn through the subclass's onDraw* methods. CalendarView
 * creates the pages, sets the paints and the first day, and handles a tapped day.
 */
public abstract class BaseView extends View {
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of the day text, measured from a cell's top. */
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    /** Epoch day of the first cell. */
    long mFirstDay;
    /** Month shown (1-12) by a month page, which leaves other months' cells blank; 0 for a week. */
    int mMonth;
    private float mDownX, mDownY;

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws one day whose top-left corner is at (x, y). */
    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private Calendar cellAt(int index) {
        if (index < 0 || index >= (mMonth == 0 ? 7 : 42)) {
            return null;
        }
        Calendar calendar = mCalendarView.dayOf(mFirstDay + index);
        return mMonth == 0 || calendar.getMonth() == mMonth ? calendar : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = mCalendarView.mItemHeight;
        Paint.FontMetrics metrics = mSchemeTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < (mMonth == 0 ? 7 : 42); i++) {
            Calendar calendar = cellAt(i);
            if (calendar != null) {
                drawCell(canvas, calendar, i % 7 * mItemWidth, i / 7 * mItemHeight,
                        calendar.hasScheme(), mCalendarView.isSelected(calendar));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                int column = Math.min(6, (int) (event.getX() / mItemWidth));
                Calendar calendar = cellAt((int) (event.getY() / mItemHeight) * 7 + column);
                if (calendar != null) {
                    mCalendarView.onDayClick(calendar);
                }
            }
        }
        return true;
    }
}
