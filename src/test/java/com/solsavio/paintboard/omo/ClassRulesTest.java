/*
 * Checks two rules of the class detail. For cancelling, it takes the class that Home's next-class
 * card passes to the detail, changes one field at a time and reopens the detail with that copy to
 * see whether the cancel button shows; it also covers a class inside the two-hour limit, where the
 * button shows but tapping it is refused without any server call. For evaluating, it builds
 * ClassItem from small JSON for online and OMO classes and checks isEvaluable across attendance,
 * evaluation version and course.
 */
package com.solsavio.paintboard.omo;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.repository.pojo.ClazzInfo;
import com.solsavio.paintboard.repository.pojo.OmoClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the class detail: who may cancel a class, and which classes may be evaluated. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassRulesTest extends AppTest {

    /**
     * Formats a time in GMT+08:00 with yyyy-MM-dd HH:mm:ss. For example, at 10:00 hoursFromNow(1)
     * gives 11:00 of that day, and hoursFromNow(-1) gives 09:00.
     */
    private static String hoursFromNow(int hours) {
        return LocalDateTime.now(ZoneId.of("GMT+08:00")).plusHours(hours)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Opens the class detail of the class as served, changed in the given field. */
    private static boolean cancelShown(AppDriver app, JsonObject served, String key, Object value) throws Exception {
        // A deep copy per call keeps served unchanged, so each case differs from the baseline in
        // one field only.
        JsonObject c = served.deepCopy();
        // Numbers stay JSON numbers and other values become strings. A null value changes nothing,
        // which makes the baseline case.
        if (value instanceof Number) c.addProperty(key, (Number) value);
        else if (value != null) c.addProperty(key, value.toString());
        ClazzInfo info = new Gson().fromJson(c, ClazzInfo.class);
        Intent intent = OmoClassDetailActivity.Companion.createClazzIntent(app.current(), info);
        app.current().startActivity(intent);
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity);
        // Read before finishing the activity, since the view goes away with it.
        boolean shown = app.shown(R.id.tv_cancel_btn);
        app.current().finish();
        // Waiting for the detail to close keeps the next call's runUntil from matching this old
        // screen.
        app.runUntil(() -> !(app.current() instanceof OmoClassDetailActivity));
        return shown;
    }

    @Test
    public void aClassMayBeCancelledOnlyAsTheRulesAllow() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.runUntil(() -> app.shown(R.id.tv_check_material_btn));
        app.click(R.id.tv_check_material_btn);
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity);
        // The detail's intent carries the class as a JSON string under ARG_FF_CLASS. It is parsed
        // once and used as the baseline for every case below.
        JsonObject served = JsonParser.parseString(app.current().getIntent().getStringExtra(OmoClassDetailActivity.ARG_FF_CLASS)).getAsJsonObject();
        app.current().finish();
        app.runUntil(() -> !(app.current() instanceof OmoClassDetailActivity));

        // The unchanged class shows the cancel button. Each assertFalse then changes only the
        // named field.
        assertTrue(cancelShown(app, served, "id", null));
        assertFalse("a group class", cancelShown(app, served, "class_type", 2));
        assertFalse("a class taken", cancelShown(app, served, "attendance", 2));
        // A start one hour ago means the class has begun.
        assertFalse("a class begun", cancelShown(app, served, "start_time", hoursFromNow(-1)));

        // within the school's cancel limit (120 minutes) the button shows, but the cancel is refused
        JsonObject soon = served.deepCopy();
        // One hour ahead lies inside the 120-minute limit, yet the class has not begun.
        soon.addProperty("start_time", hoursFromNow(1));
        app.current().startActivity(OmoClassDetailActivity.Companion.createClazzIntent(app.current(), new Gson().fromJson(soon, ClazzInfo.class)));
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity && app.shown(R.id.tv_cancel_btn));
        app.click(R.id.tv_cancel_btn);
        // The refusal text is found by its text on screen.
        assertEquals("取消时间已过(最晚提前2小时)", ((TextView) app.viewWithText("取消时间已过(最晚提前2小时)")).getText().toString());
        // The refusal happens in the app: no cancel request reaches the server.
        assertEquals(0, server.count("POST /api/v2/cancel/classes"));
    }

    /**
     * Online classes go through fromClazzInfo. Gson reads these JSON strings with unquoted keys
     * leniently.
     */
    private static ClassItem clazz(String json) {
        return ClassItem.Companion.fromClazzInfo(new Gson().fromJson(json, ClazzInfo.class));
    }

    /**
     * OMO classes go through fromOmoClass, where the version field is require_evaluation_version.
     */
    private static ClassItem omo(String json) {
        return ClassItem.Companion.fromOmoClass(new Gson().fromJson(json, OmoClass.class));
    }

    @Test
    public void whoMayEvaluate() {
        // an online class: taken, of evaluation version 2
        assertTrue(clazz("{id:1, attendance:2, version:2, course:{id:301}}").isEvaluable());
        assertFalse("version 3", clazz("{id:1, attendance:2, version:3, course:{id:301}}").isEvaluable());
        assertFalse("still to come", clazz("{id:1, attendance:1, version:2, course:{id:301}}").isEvaluable());
        assertFalse("absent", clazz("{id:1, attendance:4, version:2, course:{id:301}}").isEvaluable());
        // Course 32 is refused in both paths, as the failure message calls it the default course
        // package.
        assertFalse("the default course package", clazz("{id:1, attendance:2, version:2, course:{id:32}}").isEvaluable());
        // an OMO class: taken, of any evaluation version
        assertTrue(omo("{id:1, attendance:2, require_evaluation_version:4, course:{id:303}}").isEvaluable());
        // For OMO, attendance 3 with version 0 still counts, unlike the online path, where version
        // 3 is refused.
        assertTrue(omo("{id:1, attendance:3, require_evaluation_version:0, course:{id:303}}").isEvaluable());
        assertFalse("still to come", omo("{id:1, attendance:1, require_evaluation_version:4, course:{id:303}}").isEvaluable());
        assertFalse("absent", omo("{id:1, attendance:4, require_evaluation_version:4, course:{id:303}}").isEvaluable());
        assertFalse("the default course package", omo("{id:1, attendance:2, require_evaluation_version:4, course:{id:32}}").isEvaluable());
    }
}
