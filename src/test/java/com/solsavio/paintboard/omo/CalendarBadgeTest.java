/*
 * Checks the OMO timetable's month calendar by rendering the visible month page into a bitmap and
 * scanning one day's cell for an indicator colour. monthOnScreen finds the page the pager shows.
 * cellShows maps a date to its cell in a seven-column, six-row grid that starts on Sunday. Native
 * graphics mode makes draw produce real pixels. The test marks one day that has an unevaluated
 * class and one day that only has an evaluated class, and expects different colours.
 */
package com.solsavio.paintboard.omo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.widgets.calendar.OmoMonthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The OMO timetable's month calendar marks a day whose class is still to be evaluated. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CalendarBadgeTest extends AppTest {

    /** The month page on screen in the calendar's month pager. */
    static OmoMonthView monthOnScreen(View v) {
        // A shown ViewPager keeps neighbouring pages as children too. The visible one is the page
        // whose left edge equals the pager's scroll offset.
        if (v instanceof ViewPager && v.isShown()) {
            ViewPager pager = (ViewPager) v;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page instanceof OmoMonthView && page.getLeft() == pager.getScrollX()) return (OmoMonthView) page;
            }
        }
        // Otherwise the search goes depth-first through the children and returns the first match.
        // It returns null if no shown pager holds a month page.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                OmoMonthView found = monthOnScreen(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether that day's cell of the month on screen shows that colour (weeks start on Sunday, six rows). */
    static boolean cellShows(AppDriver app, LocalDate day, int color) {
        OmoMonthView page = monthOnScreen(app.view(R.id.calendarView));
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        // getValue runs from Monday as 1 to Sunday as 7, so % 7 puts Sunday in column 0 and
        // Saturday in column 6.
        int column = day.getDayOfWeek().getValue() % 7;
        // The row is (column of the 1st + day of month - 1) / 7. For a month starting on a Tuesday
        // (column 2), the 15th gives (2 + 14) / 7 = 2, the third row.
        int row = (day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1) / 7;
        // Integer division sizes the cells, so any leftover pixels at the right and bottom edges
        // are never scanned.
        int w = page.getWidth() / 7, h = page.getHeight() / 6;
        // A single pixel that exactly equals the colour is enough to return true.
        for (int x = column * w; x < (column + 1) * w; x++) {
            for (int y = row * h; y < (row + 1) * h; y++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    @Test
    public void aDayWithAClassToEvaluateShowsTheBadge() throws Exception {
        AppDriver app = AppDriver.logIn("tom", "brush456");
        app.tab(R.id.bottom_bar, 2);
        app.runUntil(() -> app.shown(R.id.calendarView) && app.view(R.id.calendarView).getWidth() > 0);
        int unevaluated = app.current().getColor(com.impactedu.app.R.color.omo_calendar_day_indicator_has_class_without_evaluation);
        int hasClass = app.current().getColor(com.impactedu.app.R.color.omo_calendar_day_indicator_has_class);
        // Today is taken in GMT+08:00, not in the device's zone. Near midnight the two can differ
        // by a day.
        LocalDate today = LocalDate.now(ZoneId.of("GMT+08:00"));

        // three days ago: the OMO class not yet evaluated
        app.pickDay(R.id.calendarView, -3);
        // Waits for both the class list and the badge colour, then asserts the colour again so a
        // failure is reported plainly.
        app.runUntil(() -> app.viewWithText("动漫人物绘画") != null && cellShows(app, today.minusDays(3), unevaluated));
        assertTrue(cellShows(app, today.minusDays(3), unevaluated));
        // yesterday: a class already evaluated, marked as a class day only (another day of its
        // month selected)
        LocalDate yesterday = today.minusDays(1);
        // Selecting another day keeps yesterday's cell free of the selection mark. When yesterday
        // is the 1st, going back two days would leave the month, so today (offset 0) is picked
        // instead; for example, on the 2nd the offset is 0.
        app.pickDay(R.id.calendarView, yesterday.getDayOfMonth() == 1 ? 0 : -2);
        app.runUntil(() -> cellShows(app, yesterday, hasClass));
        assertTrue(cellShows(app, yesterday, hasClass));
        // The unevaluated colour must be absent, not merely the class colour present.
        assertFalse(cellShows(app, yesterday, unevaluated));
    }
}
