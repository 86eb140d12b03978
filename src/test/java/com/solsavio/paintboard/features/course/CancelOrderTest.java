/*
 * Opens lily's valid order from the courses tab and checks the course detail's header counts,
 * lesson row and syllabus text. Cancelling goes through the menu, a reason sheet and a free-text
 * reason. The server must then hold the reason and status 3. After a restart the valid list is
 * empty and the cancelled course sits with the expired ones.
 */
package com.solsavio.paintboard.features.course;

import android.app.Dialog;
import android.view.View;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course detail: the progress header, the lessons and the syllabus; the menu's cancel order asks for
 * a reason and sends it, the server marks the order cancelled and the courses list then shows it
 * among the expired ones.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CancelOrderTest extends AppTest {

    @Test
    public void theDetailShowsTheOrderAndCancellingItMovesItToTheExpiredList() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 1);
        app.runUntil(() -> app.shown(R.id.rv_orders) && app.shown(R.id.tv_course_order_btn));
        ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.rv_orders)).getChildAt(0).performClick();
        // tv_class_attendance is waited for as the sign the lessons have been bound.
        app.runUntil(() -> app.current() instanceof CourseDetailActivity && app.shown(R.id.tv_class_attendance));

        // With 24 lessons in the syllabus, 4 done and 18 still to arrange.
        assertEquals("已完成 4节", app.text(R.id.tv_legend_completed));
        assertEquals("待排课 18节", app.text(R.id.tv_legend_not_arranged));
        assertEquals("第1课 线条的游戏", app.text(R.id.tv_material_name));
        assertEquals("授课老师：Anna Smith", app.text(R.id.tv_teacher_name));
        assertEquals("正常完成", app.text(R.id.tv_class_attendance));
        assertEquals("从线条、形状到明暗与写生, 24 课时.", app.text(R.id.tv_content).trim());

        // the school lets students buy courses (allow_student_buy_course): the menu offers cancelling
        assertTrue(shadowOf(app.current()).clickMenuItem(R.id.menu_cancel_order));
        // The reason sheet is ready once its tag layout is shown.
        app.runUntil(() -> app.shown(R.id.tag_flow_layout));
        TagFlowLayout reasons = (TagFlowLayout) app.view(R.id.tag_flow_layout);
        reasons.getChildAt(4).performClick(); // 其他: the free text
        app.runUntil(() -> app.shown(R.id.et_another_reason));
        app.type(R.id.et_another_reason, "时间安排不过来");
        app.click(R.id.btn_confirm);
        app.runUntil(() -> app.shown(R.id.btn_back_2_home));
        // The cancel must send exactly one PUT to that order number.
        assertEquals(1, server.count("PUT /api/v2/order/PB20240315001"));
        // with 其他 picked, the typed text is the reason, not the tag's label
        String cancelled = server.record("orders", 501);
        // The stored record is the failure message, so a mismatch shows what reason was saved.
        assertTrue(cancelled, cancelled.contains("\"cancel_reason\":\"时间安排不过来\""));

        // Reads the order statistics straight from the server with lily's login, checking status 3
        // apart from the app's screens.
        String order = server.get("api/v2/school/101/student_order_statistics?student_id=1001&order_number=PB20240315001", "lily", "paint123");
        assertTrue(order, order.contains("\"status\":3"));

        app.click(R.id.btn_back_2_home);
        Dialog sheet = app.dialog();
        // A dialog left open by the back-to-home step is dismissed before the restart.
        if (sheet != null) sheet.dismiss();
        app.restart();
        app.runUntil(() -> app.current() != null && app.current().getClass().getSimpleName().equals("HomeActivity"));
        app.tab(R.id.bottom_bar, 1);
        View home = app.current().getWindow().getDecorView();
        // Waits until both pages are bound and the expired one holds both courses; the valid page
        // is checked empty after.
        app.runUntil(() -> MyCoursesTest.orderLists(home).size() == 2 && MyCoursesTest.orderLists(home).get(1).size() == 2);
        List<List<String>> lists = MyCoursesTest.orderLists(home);
        assertTrue(lists.get(0).isEmpty());
        assertEquals(List.of("少儿创意素描", "水彩入门"), lists.get(1));
    }
}
