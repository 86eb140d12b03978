package com.solsavio.paintboard.features.clazz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The timetable tab (Home's third tab): the pending and done classes from the server, and for an
 * OMO student the month calendar with the chosen day's classes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimetableTest extends AppTest {

    /** The list showing that adapter's rows (the pending or the done classes), or null. */
    public static RecyclerView list(View root, Class<?> adapter) {
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of that view in each row of the list, in order. */
    public static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void pendingAndDoneClassesComeFromTheServer() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 2);
        View root = app.current().getWindow().getDecorView();
        app.runUntil(() -> list(root, ClassPendingAdapter.class) != null
                && list(root, ClassPendingAdapter.class).getAdapter().getItemCount() > 1);
        RecyclerView pending = list(root, ClassPendingAdapter.class);
        // still to come, soonest first: lessons 5 and 6 (tomorrow and in 8 days), then the eight
        // classes in the classroom SDK's rooms (in 9 to 16 days)
        assertEquals(List.of(day(1), day(8), day(9), day(10), day(11), day(12), day(13), day(14), day(15), day(16)), dates(pending));
        assertEquals("少儿创意素描", column(pending, R.id.tv_course_name).get(0));

        app.tab(R.id.tab_layout, 1);
        app.runUntil(() -> list(root, ClassDoneAdapter.class) != null
                && list(root, ClassDoneAdapter.class).getAdapter().getItemCount() > 1);
        RecyclerView done = list(root, ClassDoneAdapter.class);
        // the taken lessons, newest first, with their attendance
        assertEquals(List.of(day(-2), day(-7)), dates(done).subList(0, 2));
        assertEquals("18:00-18:50 正常完成", column(done, R.id.tv_class_time).get(0));
        assertEquals("18:00-18:50 迟到", column(done, R.id.tv_class_time).get(1));
    }

    @Test
    public void anOmoStudentGetsTheMonthCalendarWithTheChosenDaysClasses() throws Exception {
        AppDriver app = AppDriver.logIn("tom", "brush456");
        app.tab(R.id.bottom_bar, 2);
        app.runUntil(() -> app.shown(R.id.calendarView));
        app.pickDay(R.id.calendarView, -3);
        app.runUntil(() -> app.shown(R.id.rv_classes) && ((RecyclerView) app.view(R.id.rv_classes)).getAdapter().getItemCount() > 0);
        RecyclerView classes = (RecyclerView) app.view(R.id.rv_classes);
        assertEquals(List.of("动漫人物绘画"), column(classes, R.id.tv_course_name));
        assertEquals(List.of("教室: 画室A"), column(classes, R.id.tv_offline_class));

        // two days on: the offline class and the online one of that day
        app.pickDay(R.id.calendarView, 2);
        app.runUntil(() -> ((RecyclerView) app.view(R.id.rv_classes)).getAdapter().getItemCount() == 2);
        assertEquals(2, column(classes, R.id.tv_course_name).size());
    }

    /** The date labels of the list's rows (yyyy-MM-dd). */
    private static List<String> dates(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (String label : column(list, R.id.tv_date_label)) out.add(label.substring(0, 10));
        return out;
    }

    /** The date that many days from today, as the server's data counts (GMT+8). */
    private static String day(int fromToday) {
        return java.time.LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(fromToday).toString();
    }
}
