// Small replacement for haibin CalendarView (com.haibin:calendarview), which no registry here
// serves. Written from this project's callers, not from the library's code.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * A week-day bar over a pager of months (or, while a CalendarLayout is shrunk, of weeks). Days are
 * drawn by the MonthView/WeekView classes named in the layout by app:month_view / app:week_view
 * (a plain view is used without them). Weeks start on Sunday; a month page shows its own days only.
 * Tapping a day in range selects it and reports it; out of range it is reported as such.
 * Other layout attributes read: calendar_height, week_bar_height, day_text_size,
 * selected_theme_color, selected_text_color, scheme_text_color, week_text_color, week_background.
 */
public class CalendarView extends FrameLayout {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * Week labels are fixed and always start on Sunday; the library's week_start_with attribute is
     * not read, so another first weekday cannot be chosen.
     */
    private static final String WEEK_DAYS = "日一二三四五六";

    final int mItemHeight;
    final int mWeekBarHeight;
    private final String mMonthViewClass;
    private final String mWeekViewClass;
    private final int mSelectedColor;
    private final int mSelectedTextColor;
    private final int mTextColor;
    private final int mTextSize;
    private final long mToday;
    private long mMinDay;
    private long mMaxDay;
    /** Selected days as yyyyMMdd numbers, both ends included. */
    private int mSelectStart;
    private int mSelectEnd;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    /** Month on screen. */
    private int mYear;
    private int mMonth;
    private boolean mWeekMode;
    /** Set while setRange moves the pagers, whose interim pages must not be reported. */
    private boolean mChangingRange;
    private final ViewPager mMonthPager;
    private final ViewPager mWeekPager;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = dimension(attrs, "calendar_height", 56, TypedValue.COMPLEX_UNIT_DIP);
        mWeekBarHeight = dimension(attrs, "week_bar_height", 40, TypedValue.COMPLEX_UNIT_DIP);
        mTextSize = dimension(attrs, "day_text_size", 16, TypedValue.COMPLEX_UNIT_SP);
        mSelectedColor = color(attrs, "selected_theme_color", 0xFF7B61FF);
        mSelectedTextColor = color(attrs, "selected_text_color", Color.WHITE);
        mTextColor = color(attrs, "scheme_text_color", 0xFF333333);
        mMonthViewClass = string(attrs, "month_view");
        mWeekViewClass = string(attrs, "week_view");
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = epochDay(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mMinDay = epochDay(1971, 1, 1);
        mMaxDay = epochDay(2055, 12, 31);
        Calendar today = dayOf(mToday);
        mSelectStart = mSelectEnd = key(today);
        mYear = today.getYear();
        mMonth = today.getMonth();

        mMonthPager = addPager(6 * mItemHeight, true);
        mWeekPager = addPager(mItemHeight, false);
        mWeekPager.setVisibility(GONE);
        final Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekPaint.setColor(color(attrs, "week_text_color", 0xFF999999));
        weekPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        weekPaint.setTextAlign(Paint.Align.CENTER);
        View weekBar = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                float width = getWidth() / 7f;
                float baseLine = getHeight() / 2f - (weekPaint.ascent() + weekPaint.descent()) / 2f;
                for (int i = 0; i < 7; i++) {
                    canvas.drawText(WEEK_DAYS.substring(i, i + 1), width * i + width / 2f, baseLine, weekPaint);
                }
            }
        };
        weekBar.setBackgroundColor(color(attrs, "week_background", Color.WHITE));
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, mWeekBarHeight));
        mMonthPager.setCurrentItem(monthIndex(mYear, mMonth), false);
        mWeekPager.setCurrentItem(weekIndex(mToday), false);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** Marks days: each key is a day's Calendar.toString(), each value carries its schemes. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = new HashMap<>(schemes);
        refresh();
    }

    /** Selects the days from the first date to the second, both included; nothing is reported. */
    public void setSelectCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        int start = startYear * 10000 + startMonth * 100 + startDay;
        int end = endYear * 10000 + endMonth * 100 + endDay;
        mSelectStart = Math.min(start, end);
        mSelectEnd = Math.max(start, end);
        refresh();
    }

    /**
     * Pages to the day and selects it; reports the day (not as a click) only if the selection
     * changes. Days out of range are ignored.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        long epochDay = epochDay(year, month, day);
        Calendar calendar = dayOf(epochDay);
        if (!isInRange(calendar)) {
            return;
        }
        mMonthPager.setCurrentItem(monthIndex(year, month), smoothScroll && !mWeekMode);
        mWeekPager.setCurrentItem(weekIndex(epochDay), smoothScroll && mWeekMode);
        setMonth(year, month);
        int key = key(calendar);
        if (mSelectStart != key || mSelectEnd != key) {
            mSelectStart = mSelectEnd = key;
            refresh();
            if (mSelectListener != null) {
                mSelectListener.onCalendarSelect(calendar, false);
            }
        }
    }

    /** Limits paging and selection to the days from the first date to the second. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinDay = epochDay(minYear, minYearMonth, minYearDay);
        mMaxDay = Math.max(mMinDay, epochDay(maxYear, maxYearMonth, maxYearDay));
        long focus = Math.max(mMinDay, Math.min(mMaxDay, epochDay(mYear, mMonth, 1)));
        Calendar calendar = dayOf(focus);
        mChangingRange = true;
        mMonthPager.getAdapter().notifyDataSetChanged();
        mWeekPager.getAdapter().notifyDataSetChanged();
        mMonthPager.setCurrentItem(monthIndex(calendar.getYear(), calendar.getMonth()), false);
        mWeekPager.setCurrentItem(weekIndex(focus), false);
        mChangingRange = false;
        setMonth(calendar.getYear(), calendar.getMonth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mWeekBarHeight + 6 * mItemHeight, MeasureSpec.EXACTLY));
    }

    /** Set by CalendarLayout as its content covers the month: 0 shows all of it, 1 a week. */
    void setShrinkRatio(float ratio) {
        boolean weekMode = ratio >= 1f;
        long focus = epochDay(mYear, mMonth, 1);
        if (mSelectStart / 100 == mYear * 100 + mMonth) {
            focus += mSelectStart % 100 - 1;
        }
        if (weekMode != mWeekMode) {
            mWeekMode = weekMode;
            if (weekMode) {
                mWeekPager.setCurrentItem(weekIndex(focus), false);
            } else {
                mMonthPager.setCurrentItem(monthIndex(mYear, mMonth), false);
            }
            mWeekPager.setVisibility(weekMode ? VISIBLE : GONE);
            mMonthPager.setVisibility(weekMode ? INVISIBLE : VISIBLE);
        }
        int row = (dayOfWeek(epochDay(mYear, mMonth, 1)) + dayOf(focus).getDay() - 1) / 7;
        mMonthPager.setTranslationY(-row * mItemHeight * Math.min(1f, ratio));
    }

    void onDayClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelectStart = mSelectEnd = key(calendar);
        refresh();
        if (mWeekMode) {
            setMonth(calendar.getYear(), calendar.getMonth());
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, true);
        }
    }

    boolean isSelected(Calendar calendar) {
        int key = key(calendar);
        return key >= mSelectStart && key <= mSelectEnd;
    }

    /** The day with today's flag and the schemes given to setSchemeDate. */
    Calendar dayOf(long epochDay) {
        java.util.Calendar utc = java.util.Calendar.getInstance(UTC);
        utc.setTimeInMillis(epochDay * 86400000L);
        Calendar calendar = new Calendar();
        calendar.setYear(utc.get(java.util.Calendar.YEAR));
        calendar.setMonth(utc.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(utc.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentDay(epochDay == mToday);
        Calendar marked = mSchemes.get(calendar.toString());
        if (marked != null) {
            calendar.setSchemes(marked.getSchemes());
        }
        return calendar;
    }

    private boolean isInRange(Calendar calendar) {
        int key = key(calendar);
        return key >= key(dayOf(mMinDay)) && key <= key(dayOf(mMaxDay));
    }

    private void setMonth(int year, int month) {
        if (year != mYear || month != mMonth) {
            mYear = year;
            mMonth = month;
            if (mMonthChangeListener != null) {
                mMonthChangeListener.onMonthChange(year, month);
            }
        }
    }

    private void refresh() {
        for (ViewPager pager : new ViewPager[]{mMonthPager, mWeekPager}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).invalidate();
            }
        }
    }

    private void onPageSelected(boolean monthPager, int position) {
        if (mChangingRange) {
            return;
        }
        if (monthPager && !mWeekMode) {
            Calendar first = dayOf(monthFirstDay(position));
            setMonth(first.getYear(), first.getMonth());
        } else if (!monthPager && mWeekMode) {
            long start = weekStart(mMinDay) + 7L * position;
            long selected = epochDay(mSelectStart / 10000, mSelectStart / 100 % 100, mSelectStart % 100);
            Calendar focus = dayOf(selected >= start && selected < start + 7 ? selected : start + 3);
            setMonth(focus.getYear(), focus.getMonth());
        }
    }

    private ViewPager addPager(int height, final boolean monthPager) {
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return monthPager ? monthIndex(dayOf(mMaxDay).getYear(), dayOf(mMaxDay).getMonth()) + 1
                        : weekIndex(mMaxDay) + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BaseView page = newPage(monthPager);
                if (monthPager) {
                    long first = monthFirstDay(position);
                    page.mMonth = dayOf(first).getMonth();
                    page.mFirstDay = weekStart(first);
                } else {
                    page.mFirstDay = weekStart(mMinDay) + 7L * position;
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CalendarView.this.onPageSelected(monthPager, position);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.topMargin = mWeekBarHeight;
        addView(pager, params);
        return pager;
    }

    private BaseView newPage(boolean monthPage) {
        String name = monthPage ? mMonthViewClass : mWeekViewClass;
        BaseView page;
        if (name == null) {
            page = monthPage ? new DefaultMonthView(getContext()) : new DefaultWeekView(getContext());
        } else {
            try {
                page = (BaseView) Class.forName(name).getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + name, e);
            }
        }
        page.mCalendarView = this;
        page.mItemHeight = mItemHeight;
        page.mSelectedPaint.setColor(mSelectedColor);
        page.mSelectTextPaint.setColor(mSelectedTextColor);
        page.mSelectTextPaint.setTextSize(mTextSize);
        page.mSchemeTextPaint.setColor(mTextColor);
        page.mSchemeTextPaint.setTextSize(mTextSize);
        return page;
    }

    private long monthFirstDay(int monthIndex) {
        Calendar min = dayOf(mMinDay);
        int months = min.getMonth() - 1 + monthIndex;
        return epochDay(min.getYear() + months / 12, months % 12 + 1, 1);
    }

    private int monthIndex(int year, int month) {
        Calendar min = dayOf(mMinDay);
        return (year - min.getYear()) * 12 + month - min.getMonth();
    }

    private int weekIndex(long epochDay) {
        return (int) ((weekStart(epochDay) - weekStart(mMinDay)) / 7);
    }

    private static long weekStart(long epochDay) {
        return epochDay - dayOfWeek(epochDay);
    }

    /** 0 for Sunday; day 0 (1970-01-01) was a Thursday. */
    private static int dayOfWeek(long epochDay) {
        return (int) (((epochDay + 4) % 7 + 7) % 7);
    }

    private static long epochDay(int year, int month, int day) {
        java.util.Calendar utc = java.util.Calendar.getInstance(UTC);
        utc.clear();
        utc.set(year, month - 1, day);
        return utc.getTimeInMillis() / 86400000L;
    }

    private static int key(Calendar calendar) {
        return calendar.getYear() * 10000 + calendar.getMonth() * 100 + calendar.getDay();
    }

    private static int indexOf(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    private static String string(AttributeSet attrs, String name) {
        int index = indexOf(attrs, name);
        return index < 0 ? null : attrs.getAttributeValue(index);
    }

    /** The resolved value of an app attribute known only by name, or null if the layout lacks it. */
    private TypedArray styled(AttributeSet attrs, String name) {
        int index = indexOf(attrs, name);
        int resId = index < 0 ? 0 : attrs.getAttributeNameResource(index);
        return resId == 0 ? null : getContext().obtainStyledAttributes(attrs, new int[]{resId});
    }

    private int color(AttributeSet attrs, String name, int defValue) {
        TypedArray array = styled(attrs, name);
        if (array == null) {
            return defValue;
        }
        int value = array.getColor(0, defValue);
        array.recycle();
        return value;
    }

    private int dimension(AttributeSet attrs, String name, float defValue, int unit) {
        int value = (int) TypedValue.applyDimension(unit, defValue, getResources().getDisplayMetrics());
        TypedArray array = styled(attrs, name);
        if (array != null) {
            value = array.getDimensionPixelSize(0, value);
            array.recycle();
        }
        return value;
    }

    /** Draws a circle for the selection, a dot for schemes and the day number. */
    static void drawDay(BaseView view, Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float cx = x + view.mItemWidth / 2f;
        if (isSelected) {
            canvas.drawCircle(cx, y + view.mItemHeight / 2f, Math.min(view.mItemWidth, view.mItemHeight) * 0.4f, view.mSelectedPaint);
        }
        if (hasScheme) {
            canvas.drawCircle(cx, y + view.mItemHeight * 0.82f, view.mItemHeight / 20f,
                    isSelected ? view.mSelectTextPaint : view.mSelectedPaint);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, y + view.mTextBaseLine,
                isSelected ? view.mSelectTextPaint : view.mSchemeTextPaint);
    }

    private static final class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            drawDay(this, canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    private static final class DefaultWeekView extends WeekView {
        DefaultWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            drawDay(this, canvas, calendar, x, 0, hasScheme, isSelected);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
