/*
 * Starts, one at a time, four screens that are opened here only by an explicit intent from
 * screen(), each after a login, and drives each one against the test server through AppDriver. The
 * patrol test first adds a class to the server so that the patrol has a next class to show. The
 * other tests pass their input in the intent: a force-upgrade flag, or a ClazzInfo with one page
 * material. The assertions read the screen's views, the server's request counts, and Robolectric's
 * shadows of the toast, DownloadManager and package manager.
 */
package com.solsavio.paintboard.features;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AlertDialog;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.functional.UpdateDialogActivity;
import com.solsavio.paintboard.features.functional.UpdateReceiver;
import com.solsavio.paintboard.features.functional.WebBrowserActivity;
import com.solsavio.paintboard.features.material.ClassPrepareActivity;
import com.solsavio.paintboard.features.material.MaterialPreviewActivity;
import com.solsavio.paintboard.features.notification.NotificationBoxActivity;
import com.solsavio.paintboard.features.parent.PatrolActivity;
import com.solsavio.paintboard.repository.pojo.PreClassMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens nothing in the app starts (PatrolActivity, NotificationBoxActivity,
 * UpdateDialogActivity with UpdateReceiver, ClassPrepareActivity): each started as the Launcher's
 * {@code start} does (an intent with its extras), running its own flow.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StandaloneScreensTest extends AppTest {

    /**
     * An explicit intent that names the activity inside this app, with no action or flags; callers
     * chain putExtra on it, because putExtra returns the same intent.
     */
    private static Intent screen(Class<?> activity) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), activity.getName());
    }

    /** Adds a class of lily's (620) that starts in five minutes (the school's time, GMT+8): the patrol's next. */
    public static void addClassInFiveMinutes() {
        // The pattern has no fraction of a second, so the start is cut to whole seconds before
        // formatting.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Worked example: at 10:00:30.7 in GMT+8 the start is 10:05:30, the creation time is three
        // days earlier at 10:05:30, and the end is 10:55:30. All three are taken from the same
        // start, so they stay consistent with one another.
        LocalDateTime start = LocalDateTime.now(ZoneId.of("GMT+08:00")).plusMinutes(5).withNano(0);
        server.add("classes", "{\"id\": 620, \"student_id\": 1001, \"teacher_id\": 2001, \"course_id\": 301, \"order_id\": 501,"
                + " \"lesson_id\": 3106, \"material_id\": 1106, \"class_type\": 1, \"title\": \"少儿创意素描 第6课\", \"tool\": \"velmeren\","
                + " \"attendance\": 1, \"create_time\": \"" + start.minusDays(3).format(f) + "\", \"start_time\": \""
                + start.format(f) + "\", \"end_time\": \"" + start.plusMinutes(50).format(f) + "\"}");
    }

    @Test
    public void thePatrolShowsTheNextClassAndEntersItToWatch() throws Exception {
        addClassInFiveMinutes();
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.start(screen(PatrolActivity.class));
        app.runUntil(() -> app.shown(R.id.tv_enter_btn));

        assertEquals("莉莉", app.text(R.id.tv_student_name));
        assertEquals("少儿创意素描", app.text(R.id.tv_course_name));
        assertEquals("Anna Smith", app.text(R.id.tv_teacher_name));
        // Some time passes between adding the class and reading the button, so the countdown is
        // just under five minutes, for example 4 min 55 s, and the test expects the minute count
        // 4.
        assertTrue(app.text(R.id.tv_enter_btn), app.text(R.id.tv_enter_btn).startsWith("距上课还有 4分钟"));
        assertTrue(app.view(R.id.tv_enter_btn).isEnabled());

        app.click(R.id.tv_enter_btn);
        // Clicking enter first shows this message; the provider requests are counted before the
        // message is closed.
        assertEquals("旁听巡课只能观看，无法和老师音视频互动", AppDriver.message());
        int asked = server.count("GET /api/v1/vc/provider");
        AppDriver.closeMessage(app);
        // the room is asked for (as a patrol, role 3)
        app.runUntil(() -> server.count("GET /api/v1/vc/provider") > asked);
        // Exactly one new provider request follows the closing, so there is one room request per
        // enter.
        assertEquals(asked + 1, server.count("GET /api/v1/vc/provider"));
    }

    /** Runs the app until the condition holds; the notifications come after five seconds of the wall clock. */
    private static void waitFor(AppDriver app, BooleanSupplier condition) throws InterruptedException {
        // A single runUntil may return before the notifications arrive, so it is repeated up to
        // five times and stops early once the condition holds. The loop never fails by itself; the
        // assertions after it do.
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) app.runUntil(condition);
    }

    @Test
    public void theNotificationBoxShowsBothLists() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.start(screen(NotificationBoxActivity.class));
        waitFor(app, () -> app.viewWithText("消息通知 1") != null && app.viewWithText("系统通知 1") != null);

        assertEquals("消息中心", ((androidx.appcompat.app.AppCompatActivity) app.current()).getSupportActionBar().getTitle());
        assertNotNull(app.viewWithText("消息提醒"));
        assertNotNull(app.viewWithText("消息通知 1"));
        // Tab 1 is the second tab, the one with the system notifications.
        app.tab(R.id.tab_layout, 1);
        assertNotNull(app.viewWithText("系统通知 1"));
        // each list has its first page of twenty
        android.view.ViewParent list = app.viewWithText("系统通知 1").getParent();
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) list = list.getParent();
        // Walks up from the item's text to the enclosing RecyclerView, so that the system list's
        // own adapter is read, not the other tab's.
        androidx.recyclerview.widget.RecyclerView system = (androidx.recyclerview.widget.RecyclerView) list;
        // The adapter's data holds the items loaded so far, so 20 means exactly one page was
        // loaded.
        assertEquals(20, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) system.getAdapter()).getData().size());
    }

    @Test
    public void aForcedUpdateCannotBeLeftAndDownloadsTheApp() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.start(screen(UpdateDialogActivity.class).putExtra(UpdateDialogActivity.EXTRA_IS_NEED_FORCE_UPGRADE, true));
        app.runUntil(() -> AppDriver.message().contains("必须更新"));

        assertEquals("您使用的版本太旧，必须更新才能使用", AppDriver.message());
        // Back is pressed while the forced update is showing, and the screen must stay current and
        // not finish.
        app.current().onBackPressed();
        app.runUntil(() -> true);
        assertTrue(app.current() instanceof UpdateDialogActivity);
        assertFalse(app.current().isFinishing());

        // no market and no browser here: "立即下载" with the download address of the server's settings
        AppDriver.closeMessage(app);
        // This toast is the sign that the download was queued, so the DownloadManager is read only
        // after it appears.
        app.runUntil(() -> "正在下载示例课堂App安装包".equals(ShadowToast.getTextOfLatestToast()));
        DownloadManager dm = (DownloadManager) app.current().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // One request in the shadow DownloadManager means the download was queued once.
        assertEquals(1, shadowOf(dm).getRequestCount());
        try (android.database.Cursor c = dm.query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            assertEquals("https://static.school.example/app/paintboard.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        }
        assertEquals("请安装新版本后重启应用", app.text(R.id.tv_msg));
        assertTrue(app.current() instanceof UpdateDialogActivity);

        // the finished download is told to UpdateReceiver
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        // The package manager resolves ACTION_DOWNLOAD_COMPLETE, limited to this app's package, to
        // UpdateReceiver; only the first match is checked.
        assertEquals(UpdateReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

    @Test
    public void theClassPreparationOpensItsMaterials() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        // One page material whose address is the test server's colors.html, so the browser load
        // below can be checked by its URL and its status.
        PreClassMaterial page = new PreClassMaterial(1203, 3106, 1107, "colors.url", server.url + "/pages/colors.html", 1, 0,
                ".url", "", "色彩网页", new java.util.ArrayList<>());
        app.start(screen(ClassPrepareActivity.class).putExtra("arg_clazz_info",
                new ClassPrepareActivity.ClazzInfo(605, "少儿创意素描", java.util.Collections.singletonList(page))));
        app.runUntil(() -> app.shown(R.id.tv_preview_btn));
        assertEquals("少儿创意素描", app.text(R.id.tv_clazz_name));

        app.clickText("色彩网页");
        // Waits for a page title, so the load has finished before the URL and the status are read.
        app.runUntil(() -> app.current() instanceof WebBrowserActivity && app.page().getPageTitle() != null);
        assertEquals(server.url + "/pages/colors.html", app.page().getLastLoadedUrl());
        assertEquals(200, app.page().getStatus());
        app.current().onBackPressed();
        app.runUntil(() -> app.current() instanceof ClassPrepareActivity);

        app.click(R.id.tv_preview_btn);
        app.runUntil(() -> app.current() instanceof MaterialPreviewActivity);
        app.runUntil(() -> server.count("GET /api/v3/class/605/materials") > 0);
        // 605 is the class id passed in ClazzInfo; exactly one materials request is made for it.
        assertEquals(1, server.count("GET /api/v3/class/605/materials"));
    }
}
