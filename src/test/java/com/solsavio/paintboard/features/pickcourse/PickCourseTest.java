package com.solsavio.paintboard.features.pickcourse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.course.MyCoursesTest;
import com.solsavio.paintboard.features.home.HomeActivity;
import com.solsavio.paintboard.repository.pojo.SchoolStudentCourse;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Lesson cards and picking a course, from Me: the card in use opens the courses it can buy (by
 * name, tag and the card's course flags), a course's lessons are picked and confirmed, the server
 * takes the credit from the card and the new order shows in My courses.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PickCourseTest extends AppTest {

    /** The names of the courses the pick list holds (its rows, also those scrolled out of the screen). */
    private static List<String> courses(AppDriver app) {
        List<String> names = new ArrayList<>();
        RecyclerView rv = (RecyclerView) app.view(R.id.rv_courses);
        for (Object c : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            names.add(((SchoolStudentCourse) c).getCourse().getName());
        }
        return names;
    }

    @Test
    public void aCardBuysLessonsOfACourseWhichThenShowsInMyCourses() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.tv_pick_course);
        app.runUntil(() -> app.current() instanceof StudentLessonCardActivity && app.viewWithText("共2课时 · 剩余2课时") != null);
        // in use: the year card with 16 of 48 left; expired: the trial card, which picks nothing
        assertEquals("共48课时 · 剩余16课时", app.text(R.id.tv_lesson_info));
        View expired = app.viewWithText("共2课时 · 剩余2课时");
        assertEquals(View.GONE, ((View) expired.getParent()).findViewById(R.id.tv_pick_course_btn).getVisibility());

        app.clickItem(R.id.rv, 0);
        app.runUntil(() -> app.current() instanceof PickCourseActivity && courses(app).size() == 3);
        // the card buys regular courses only (flag 1): the trial course is not offered
        assertEquals(List.of("少儿创意素描", "水彩入门", "动漫人物绘画"), courses(app));

        app.type(R.id.et_search_course, "素描");
        app.click(R.id.tv_search_btn);
        app.runUntil(() -> courses(app).size() == 1);
        assertEquals(List.of("少儿创意素描"), courses(app));
        app.type(R.id.et_search_course, "");
        ((TagFlowLayout) app.view(R.id.tag_flow_layout)).getChildAt(2).performClick(); // 动漫
        app.runUntil(() -> courses(app).equals(List.of("动漫人物绘画")));

        app.clickItem(R.id.rv_courses, 0);
        app.runUntil(() -> app.current() instanceof PickCourseDetailActivity && app.viewWithText("第2节  第2课 表情") != null);
        // 50-minute lessons take two credits each: 16 left buy at most 8
        assertEquals("本次最多可连续选择8节课", app.text(R.id.tv_hint2));
        app.clickItem(R.id.rv_classes, 0);
        app.click(R.id.iv_plus);
        assertEquals("已选：第1节 至 第2节", app.text(R.id.tv_hint1));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> app.shown(R.id.tv_warning));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> app.shown(R.id.btn_check_orders));
        assertEquals(1, server.count("POST /api/v2/orders/student"));
        JsonObject card = JsonParser.parseString(server.record("lesson_plans", 401)).getAsJsonObject();
        assertEquals(36, card.get("used").getAsInt());
        assertTrue(server.records("orders"), server.records("orders").contains("\"course_id\":303,\"lesson_plan_id\":401,\"first_lesson_id\":3301,\"total\":2"));

        app.click(R.id.btn_check_orders);
        app.runUntil(() -> app.current() instanceof HomeActivity && MyCoursesTest.orderLists(app.current().getWindow().getDecorView()).size() == 2
                && MyCoursesTest.orderLists(app.current().getWindow().getDecorView()).get(0).size() == 2);
        assertEquals(List.of("动漫人物绘画", "少儿创意素描"), MyCoursesTest.orderLists(app.current().getWindow().getDecorView()).get(0));
    }
}
