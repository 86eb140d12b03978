/*
 * Drives the weekly-pattern arranging flow end to end with AppDriver, against the test server that
 * AppTest supplies. It lowers the wanted class count to two and picks tomorrow's weekday at 14:00
 * in the period table. It then confirms and books with the teacher shown on the first card, and
 * checks three things: the preview screen, the single booking request, and the classes the server
 * then lists for the student. The looper is paused, so every step waits with runUntil before it
 * reads any view.
 */
package com.solsavio.paintboard.features.schedule;


import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Arranging by weekly pattern: two classes on tomorrow's weekday at 14:00, the teachers free then,
 * the preview with one teacher for both, the booking and its result; the server then holds both.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchedulePeriodTest extends AppTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aWeeklyPatternIsPreviewedAndBooked() throws Exception {
        // openArranging logs in and opens the arranging screen. Tab index 2 is the weekly-pattern
        // page.
        AppDriver app = ArrangeClassTest.openArranging();
        app.tab(R.id.tab_layout, 2);
        // The loop below clicks minus until the count reads exactly 2. That count matches the two
        // dates asserted later.
        app.runUntil(() -> app.shown(R.id.iv_minus));
        while (!"2".equals(app.text(R.id.tv_selected_count))) app.click(R.id.iv_minus);

        // the weekly table (the period page's own table: its columns are weekdays)
        PeriodTimeSlotsView table = (PeriodTimeSlotsView) app.current().findViewById(R.id.ll_date_picker_container)
                .findViewById(R.id.table);
        TableData data = table.getTableData();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DayOfWeek.ordinal counts Monday as 0, so this column choice assumes the table's columns
        // begin with Monday. For example, a Thursday tomorrow picks column 3.
        int day = tomorrow.getDayOfWeek().ordinal();
        Column column = (Column) data.getColumns().get(day);
        // Per the inline note, row 14 holds the 14:00 slot. The same 14 is passed as the row index
        // to the listener below.
        AvailableOrderTime.SlotItem slot = (AvailableOrderTime.SlotItem) column.getDatas().get(14); // 14:00
        // The table's own click listener is invoked directly with the column, the cell value, the
        // slot, the column index and the row, instead of tapping a drawn cell.
        data.getOnItemClickListener().onClick(column, slot.getTime(), slot, day, 14);
        app.click(R.id.tv_enter_btn);
        app.runUntil(() -> app.view(R.id.period_rv) != null && app.view(R.id.period_rv).findViewById(R.id.btn_reservation) != null);
        // For two wanted classes, the first teacher card reports two bookable slots. The teacher's
        // name is kept so the server's record can be checked later.
        assertEquals("2个可约时段", ((android.widget.TextView) app.view(R.id.period_rv).findViewById(R.id.tv_available_count)).getText().toString());
        String teacher = ((android.widget.TextView) app.view(R.id.period_rv).findViewById(R.id.tv_teacher_name)).getText().toString();
        app.view(R.id.period_rv).findViewById(R.id.btn_reservation).performClick();

        // Waits for the class time to be shown, not just for the activity, so the counts below are
        // already bound.
        app.runUntil(() -> app.current() instanceof SchedulePeriodPreviewActivity && app.shown(R.id.tv_class_time));
        assertEquals("需求节数: 2节", app.text(R.id.tv_required_count));
        assertEquals("已匹配到: 2节", app.text(R.id.tv_matched_count));
        // The two classes are a week apart: tomorrow and the same weekday seven days later, both
        // as ISO dates.
        String first = tomorrow.format(DateTimeFormatter.ISO_LOCAL_DATE);
        String second = tomorrow.plusDays(7).format(DateTimeFormatter.ISO_LOCAL_DATE);
        // startsWith lets the time text go on past the first class's date and hour. The text
        // itself serves as the failure message.
        assertTrue(app.text(R.id.tv_class_time), app.text(R.id.tv_class_time).startsWith("日期: " + first + " 14:00"));

        app.click(R.id.btn_primary);
        app.runUntil(() -> app.current() instanceof SchedulePeriodResultActivity);
        // Both classes go to the server in exactly one booking request.
        assertEquals(1, server.count("POST /api/v3/arrange/classes/by_date_time_slot"));
        String classes = server.get("api/v3/query/classes?student_id=1001&attendance=1", "lily", "paint123");
        // The server's listing uses yyyy-MM-dd HH:mm:ss, hence the appended ":00" seconds.
        assertTrue(classes, classes.contains("\"start_time\":\"" + first + " 14:00:00\""));
        assertTrue(classes, classes.contains("\"start_time\":\"" + second + " 14:00:00\""));
        assertTrue(classes, classes.contains(teacher));
    }
}
