/*
 * Reaches the booked classes from the arranging screen that the courses tab opens. It checks that
 * the list shows lily's pending lessons and then her classroom classes in order, with the first
 * one tomorrow. Finding the list and reading its rows reuses TimetableTest's helpers.
 */
package com.solsavio.paintboard.features.clazz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.schedule.ScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The booked classes, opened from the arranging screen (its "by time" page) while arranging a class. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassPendingTest extends AppTest {

    @Test
    public void theArrangingScreenListsTheClassesStillToCome() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        // Index 1 of the bottom bar is the courses tab, where the arranging button sits.
        app.tab(R.id.bottom_bar, 1);
        app.runUntil(() -> app.shown(R.id.tv_course_order_btn));
        app.click(R.id.tv_course_order_btn);
        app.runUntil(() -> app.current() instanceof ScheduleActivity && app.shown(R.id.fl_class_btn));
        app.click(R.id.fl_class_btn);
        app.runUntil(() -> app.current() instanceof ClassPendingActivity);

        View root = app.current().getWindow().getDecorView();
        // The wait needs more than one row, so a list bound to only part of its data is not read
        // too early.
        app.runUntil(() -> TimetableTest.list(root, ClassPendingAdapter.class) != null
                && TimetableTest.list(root, ClassPendingAdapter.class).getAdapter().getItemCount() > 1);
        RecyclerView pending = TimetableTest.list(root, ClassPendingAdapter.class);
        // lily's lessons 5 and 6, tomorrow and in 8 days, then her eight classes of 水彩入门 in the
        // classroom SDK's rooms
        assertEquals(List.of("少儿创意素描", "少儿创意素描", "水彩入门", "水彩入门", "水彩入门", "水彩入门", "水彩入门", "水彩入门", "水彩入门", "水彩入门"),
                TimetableTest.column(pending, R.id.tv_course_name));
        List<String> dates = TimetableTest.column(pending, R.id.tv_date_label);
        // Tomorrow is counted in GMT+8, and only the first 10 characters of the label (yyyy-MM-dd)
        // are compared, so the time part does not matter.
        String tomorrow = java.time.LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(1).toString();
        assertEquals(tomorrow, dates.get(0).substring(0, 10));
    }
}
