/*
 * Checks the class detail screen from two entries. The first is the calendar for an OMO student's
 * class three days ago, where the title, teacher, room, buttons and the material, preparation and
 * homework tiles are read. The second is Home's next-class card for another student, where the
 * class is cancelled through a confirm dialog and the server's record of that class changes. tiles
 * reads a section's tile titles, and openOmoClassDetail holds the calendar path up to the loaded
 * detail.
 */
package com.solsavio.paintboard.omo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The class detail screen, opened from the OMO timetable and from Home's next class card; cancelling a class. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassDetailTest extends AppTest {

    /** The titles of the tiles of a section (its first child is the section's heading). */
    static List<String> tiles(AppDriver app, int sectionId) {
        // Child 0 is the section heading, so the scan starts at index 1.
        LinearLayout section = (LinearLayout) app.view(sectionId);
        List<String> out = new ArrayList<>();
        for (int i = 1; i < section.getChildCount(); i++) {
            // Children without a title view add nothing to the list.
            TextView title = section.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    /** Logs in as the OMO student and opens the detail of the class three days ago from the calendar. */
    static AppDriver openOmoClassDetail() throws Exception {
        AppDriver app = AppDriver.logIn("tom", "brush456");
        app.tab(R.id.bottom_bar, 2);
        app.runUntil(() -> app.shown(R.id.calendarView));
        app.pickDay(R.id.calendarView, -3);
        app.runUntil(() -> app.viewWithText("动漫人物绘画") != null);
        app.clickItem(R.id.rv_classes, 0);
        // A non-empty material section marks the detail data as loaded before the caller reads it.
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity && tiles(app, R.id.ll_material).size() > 0);
        return app;
    }

    @Test
    public void detailShowsTheClassItsMaterialsAndHomework() throws Exception {
        AppDriver app = openOmoClassDetail();
        // Homework is waited for separately, until exactly two tiles are present.
        app.runUntil(() -> tiles(app, R.id.ll_homework).size() == 2);

        assertEquals("动漫人物绘画", app.text(R.id.tv_course_name));
        assertEquals("王芳", app.text(R.id.tv_teacher_name));
        assertEquals("教室: 画室A", app.text(R.id.tv_offline_class));
        assertEquals("课堂回放", app.text(R.id.tv_record_btn));
        // trim ignores any spaces around the label text.
        assertEquals("我要评价", app.text(R.id.tv_review_btn).trim());
        // This class lies in the past, and no cancel button is offered.
        assertFalse(app.shown(R.id.tv_cancel_btn));
        assertEquals(List.of("色彩练习"), tiles(app, R.id.ll_material));
        // Preparation tiles are compared in order; homework below is compared with containsAll, so
        // its order is not fixed.
        assertEquals(List.of("调色板示范", "色彩课件", "色彩网页", "调色视频", "画材清单"), tiles(app, R.id.ll_prepare));
        assertTrue(tiles(app, R.id.ll_homework).containsAll(List.of("角色上色练习", "表情速写十张")));
    }

    @Test
    public void cancellingTheNextClassFromHomeCancelsItOnTheServer() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.runUntil(() -> app.shown(R.id.current_pending_class));
        app.click(R.id.tv_check_material_btn);
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity);
        assertEquals("等待上课", app.text(R.id.tv_class_attendance));
        assertTrue(app.shown(R.id.tv_cancel_btn));

        app.click(R.id.tv_cancel_btn);
        assertEquals("确定取消此节课吗?", ((TextView) app.view(android.R.id.message)).getText().toString());
        // Per the inline note, the confirm label sits on the negative button here.
        app.dialogButton(AlertDialog.BUTTON_NEGATIVE); // "确定"
        // Home is matched by its simple class name.
        app.runUntil(() -> app.current().getClass().getSimpleName().equals("HomeActivity"));

        assertEquals("取消课表成功", ShadowToast.getTextOfLatestToast());
        // After the cancel, the server's record of class 605 holds attendance 5.
        assertTrue(server.record("classes", 605).contains("\"attendance\":5"));
        // Home reloads: the next class is now lesson 6
        app.runUntil(() -> server.count("GET /api/v2/classes/remind") >= 2);
        assertEquals(1, server.count("POST /api/v2/cancel/classes"));
    }
}
