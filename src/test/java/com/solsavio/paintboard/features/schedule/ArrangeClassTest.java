/*
 * Books a class of lily's order starting from the courses tab. openArranging stores the number of
 * classes waiting, read from the order button, in the static field waiting and opens
 * ScheduleActivity. One test picks a slot in the time grid and then a teacher; the other filters
 * the teacher list and then picks a slot in that teacher's grid. Both pick the slot with
 * tapFirstFreeCell and finish with confirmAndCheck, which confirms in the dialog and checks the
 * success screen, the server's class query, the video tile, the waiting count shown on Home, which
 * should have dropped by one, and the timetable. confirmAndCheck reads waiting, so openArranging
 * must have run first in the same test.
 */
package com.solsavio.paintboard.features.schedule;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity;
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Arranging a class of lily's sketching order, by time (the free-slot grid, then a teacher) and by
 * teacher (search and filters, then the teacher's free times): the success screen shows it, and the
 * server, the courses list and the timetable then hold it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ArrangeClassTest extends AppTest {

    /**
     * Depth-first walk adding the text of every TextView, a parent before its children; visibility
     * is not checked, so hidden views count too.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Starts from the current activity's decor view, so dialogs, which have windows of their own,
     * are not included.
     */
    static List<String> texts(AppDriver app) {
        List<String> out = new ArrayList<>();
        texts(app.current().getWindow().getDecorView(), out);
        return out;
    }

    /** Taps the first free cell of the grid from the second day on; returns "date time". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String tapFirstFreeCell(AppDriver app) throws InterruptedException {
        TimeSlotsView table = (TimeSlotsView) app.view(R.id.table);
        TableData data = table.getTableData();
        List<Column> columns = data.getColumns();
        // Column index starts at 1, so column 0 is never tapped; rows are tried top to bottom, so
        // the first free row in the leftmost column that has one is chosen.
        for (int c = 1; c < columns.size(); c++) {
            Column column = columns.get(c);
            for (int r = 0; r < column.getDatas().size(); r++) {
                AvailableOrderTime.SlotItem slot = (AvailableOrderTime.SlotItem) column.getDatas().get(r);
                if (!slot.getAvailable()) continue;
                // The table's click listener is called directly with the column, the slot's time
                // as cell value, and the column and row indexes, instead of sending touch events.
                data.getOnItemClickListener().onClick(column, slot.getTime(), slot, c, r);
                app.runUntil(() -> true);
                // Callers cut this string at fixed positions: characters 0-9 as the date and from
                // index 11 on as the time, so the column name must be a 10-character date.
                return column.getColumnName() + " " + slot.getTime();
            }
        }
        throw new AssertionError("no free cell");
    }

    /** The order's classes waiting to be arranged, as its card showed them before arranging. */
    static int waiting;

    static AppDriver openArranging() throws InterruptedException {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 1);
        app.runUntil(() -> app.shown(R.id.tv_course_order_btn));
        // All non-digits are stripped, so a button text such as "去约课（3节待约）" gives 3; any other
        // digit in the text would be joined into the number.
        waiting = Integer.parseInt(app.text(R.id.tv_course_order_btn).replaceAll("[^0-9]", ""));
        app.click(R.id.tv_course_order_btn);
        app.runUntil(() -> app.current() instanceof ScheduleActivity);
        return app;
    }

    static androidx.appcompat.app.AlertDialog confirmDialog() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog is recognised by its tv_selected_time view; isShowing skips dialogs that
            // were already closed.
            if (d.isShowing() && d instanceof androidx.appcompat.app.AlertDialog && d.findViewById(R.id.tv_selected_time) != null) {
                return (androidx.appcompat.app.AlertDialog) d;
            }
        }
        // Returning null keeps the caller's runUntil waiting.
        return null;
    }

    /** Confirms, checks the success screen and what the server, the courses and the timetable then show. */
    static void confirmAndCheck(AppDriver app, String teacher, String dateTime) throws InterruptedException {
        // the confirm dialog (another may be on top of it, such as Home's permission prompt)
        app.runUntil(() -> confirmDialog() != null);
        androidx.appcompat.app.AlertDialog confirm = confirmDialog();
        // only its two buttons close it: back leaves it open
        confirm.onBackPressed();
        assertTrue(confirm.isShowing());
        assertEquals(teacher, ((TextView) confirm.findViewById(R.id.tv_teacher_name)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(() -> app.current() instanceof ScheduleSuccessActivity);
        assertEquals(teacher, app.text(R.id.tv_teacher_name));
        // Given "date HH:mm", substring(11) is the time and substring(0, 10) is the date.
        String time = dateTime.substring(11);
        assertTrue(app.text(R.id.tv_class_time), app.text(R.id.tv_class_time).startsWith(dateTime.substring(0, 10)));
        assertTrue(app.text(R.id.tv_class_time), app.text(R.id.tv_class_time).contains(time + "~"));

        String classes = server.get("api/v3/query/classes?student_id=1001&attendance=1", "lily", "paint123");
        // The server stores the start with seconds, hence the ":00" appended to the chosen time.
        assertTrue(classes, classes.contains("\"start_time\":\"" + dateTime + ":00\""));
        assertTrue(classes, classes.contains("\"nickname\":\"" + teacher + "\""));

        // the preparation video's tile plays that video
        app.runUntil(() -> app.shown(R.id.riv_video));
        app.click(R.id.riv_video);
        app.runUntil(() -> app.current() instanceof FullScreenVideoActivity);
        assertEquals("https://static.school.example/videos/before-class.mp4", app.current().getIntent().getStringExtra("arg_video_url"));
        // Finishing the video activity brings the success screen back for the next step.
        app.current().finish();
        app.runUntil(() -> app.current() instanceof ScheduleSuccessActivity);

        app.click(R.id.btn_back_2_home);
        // HomeActivity is compared by simple name, and the wait also requires the order button to
        // show one class fewer waiting than openArranging read.
        app.runUntil(() -> app.current().getClass().getSimpleName().equals("HomeActivity")
                && texts(app).contains("去约课（" + (waiting - 1) + "节待约）"));
        app.tab(R.id.bottom_bar, 2);
        // In the timetable tab the booked class shows as its start time followed by "-".
        app.runUntil(() -> texts(app).stream().anyMatch(t -> t.startsWith(time + "-")));
    }

    @Test
    public void byTimeAFreeSlotThenATeacher() throws Exception {
        AppDriver app = openArranging();
        // The table data is null until the grid has loaded, and tapFirstFreeCell needs it.
        app.runUntil(() -> app.view(R.id.table) != null && ((TimeSlotsView) app.view(R.id.table)).getTableData() != null);
        String dateTime = tapFirstFreeCell(app);

        app.runUntil(() -> app.current() instanceof ScheduleStep2Activity && app.shown(R.id.btn_reservation));
        // "已选时间：" is 5 characters, plus the 10-character date makes 15.
        assertEquals("已选时间：" + dateTime.substring(0, 10), app.text(R.id.tv_selected_time).substring(0, 15));
        // The first teacher name found in the list is the one the booking should end up with.
        String teacher = ((TextView) app.view(R.id.rv).findViewById(R.id.tv_teacher_name)).getText().toString();
        app.click(R.id.btn_reservation);
        confirmAndCheck(app, teacher, dateTime);
    }

    @Test
    public void byTeacherSearchedAndFilteredThenAFreeTime() throws Exception {
        AppDriver app = openArranging();
        // Index 1 of the tab layout switches to the by-teacher page.
        app.tab(R.id.tab_layout, 1);
        ViewGroup page = (ViewGroup) app.view(R.id.vp_fragment_container);
        app.runUntil(() -> app.shown(R.id.btn_reservation));

        app.type(R.id.et_filter_teacher_name, "ben");
        app.click(R.id.tv_filter_conditions);
        app.click(R.id.tv_gender_male);
        app.click(R.id.tv_state_ever_used);
        app.click(R.id.btn_filter);
        // Only the page's own views are searched, so names shown elsewhere on screen cannot
        // satisfy the wait.
        app.runUntil(() -> {
            List<String> names = new ArrayList<>();
            texts(page, names);
            return names.contains("Ben Carter") && !names.contains("Anna Smith");
        });
        RecyclerView list = (RecyclerView) app.view(R.id.rv);
        list.getChildAt(0).findViewById(R.id.btn_reservation).performClick();

        app.runUntil(() -> app.current() instanceof ScheduleStep2Activity && app.view(R.id.table) != null
                && ((TimeSlotsView) app.view(R.id.table)).getTableData() != null);
        String dateTime = tapFirstFreeCell(app);
        confirmAndCheck(app, "Ben Carter", dateTime);
    }
}
