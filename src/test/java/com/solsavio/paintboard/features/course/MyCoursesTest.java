/*
 * Lists lily's orders on the courses tab: one valid, one expired, under two tabs. It checks the
 * card's arranging button text, that the button opens the arranging screen, and that the card
 * opens the course detail. `orderLists` reads every order list in the view tree, and
 * CancelOrderTest reuses it.
 */
package com.solsavio.paintboard.features.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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

/** My courses (Home tab 1): the valid and the expired orders from the server; a card opens the course detail, its button the arranging. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCoursesTest extends AppTest {

    /** The course names on each order list (page 0: valid, page 1: expired), in page order. */
    public static List<List<String>> orderLists(View root) {
        // Returns one list per rv_orders view found, so a page that is not yet in the tree simply
        // makes the result shorter.
        List<List<String>> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<List<String>> out) {
        // An rv_orders view is read and not searched further. Only its attached rows count, and
        // each must hold a tv_course_name. Lists come out in depth-first view order, which is page
        // order here.
        if (v.getId() == R.id.rv_orders) {
            List<String> names = new ArrayList<>();
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_course_name)).getText().toString());
            }
            out.add(names);
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void validAndExpiredOrdersShowAndACardOpensTheDetail() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 1);
        View home = app.current().getWindow().getDecorView();
        // The wait needs both pages present and non-empty before any list is read.
        app.runUntil(() -> orderLists(home).size() == 2 && !orderLists(home).get(0).isEmpty()
                && !orderLists(home).get(1).isEmpty());

        // the school shows expired orders (show_invalid_order): two tabs
        assertEquals(2, ((TabLayout) app.view(R.id.tab_layout)).getTabCount());
        assertEquals(List.of("少儿创意素描"), orderLists(home).get(0));
        assertEquals(List.of("水彩入门"), orderLists(home).get(1));
        // At least one statistics request is enough, because refreshes may call it again.
        assertTrue(server.count("GET /api/v2/school/101/student_order_statistics") >= 1);

        RecyclerView valid = (RecyclerView) app.view(R.id.rv_orders);
        View card = valid.getChildAt(0);
        // 24 lessons, 6 booked: 18 to arrange
        assertEquals("去约课（18节待约）", ((TextView) card.findViewById(R.id.tv_course_order_btn)).getText().toString());
        // The button opens the arranging screen, unlike the card itself, which opens the detail.
        card.findViewById(R.id.tv_course_order_btn).performClick();
        app.runUntil(() -> app.current().getClass() == com.solsavio.paintboard.features.schedule.ScheduleActivity.class);
        // Going back must return to home before the card is tapped.
        app.current().onBackPressed();
        app.runUntil(() -> app.current().getClass().getSimpleName().equals("HomeActivity"));

        ((RecyclerView) app.view(R.id.rv_orders)).getChildAt(0).performClick();
        app.runUntil(() -> app.current() instanceof CourseDetailActivity);
        // The detail must show the tapped card's course.
        assertEquals("少儿创意素描", app.text(R.id.tv_course_name));
    }
}
