/*
 * Tests how lesson materials open: from the done-classes list of the timetable tab, from a class
 * detail page reached through ReplayTest.openDetail, and directly through PreClassMaterialOpener
 * on a bare Activity. The first three drive the app with AppDriver against the replacement server
 * and check the activity reached, its extras and how often each material endpoint was requested.
 * The last reads the shadow activity's started intents one extension at a time, and
 * DownloadManager's request count for the extensions that start nothing.
 */
package com.solsavio.paintboard.features.material;

import android.app.Activity;
import android.content.Intent;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.clazz.ClassDoneAdapter;
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity;
import com.solsavio.paintboard.features.functional.ViewPagerActivity;
import com.solsavio.paintboard.features.functional.WebBrowserActivity;
import com.solsavio.paintboard.omo.OmoClassDetailActivity;
import com.solsavio.paintboard.omo.PreClassMaterialPreviewActivity;
import com.solsavio.paintboard.repository.pojo.PreClassMaterial;
import com.solsavio.paintboard.utils.PreClassMaterialOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lesson materials: by class id from the timetable, by material from the class detail, and the opener chosen by extension. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MaterialTest extends AppTest {

    @Test
    public void aDoneClassesMaterialOpensAsPageImages() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 2);
        app.runUntil(() -> app.viewWithText("已上课程") != null);
        app.clickText("已上课程");
        android.view.View root = app.current().getWindow().getDecorView();
        // The first row is only tapped once the done list, found by its adapter class, holds more
        // than one item, so child 0 is bound.
        app.runUntil(() -> com.solsavio.paintboard.features.clazz.TimetableTest.list(root, ClassDoneAdapter.class) != null
                && com.solsavio.paintboard.features.clazz.TimetableTest.list(root, ClassDoneAdapter.class).getAdapter().getItemCount() > 1);
        androidx.recyclerview.widget.RecyclerView done = com.solsavio.paintboard.features.clazz.TimetableTest.list(root, ClassDoneAdapter.class);
        com.solsavio.paintboard.features.clazz.TimetableTest.column(done, R.id.tv_course_name);
        done.getChildAt(0).findViewById(R.id.fl_check_material_btn).performClick();
        app.runUntil(() -> app.current() instanceof MaterialPicsActivity);

        // lesson 4's material: a pdf, shown as its two page images
        @SuppressWarnings("unchecked")
        List<String> pages = (List<String>) app.current().getIntent().getSerializableExtra("arg_list");
        assertEquals(2, pages.size());
        assertTrue(pages.get(0), pages.get(0).endsWith("/media/material-1104-1.png"));
        // Exactly one request each: the class's material list and the preview of material 1104.
        assertEquals(1, server.count("GET /api/v3/class/604/materials"));
        assertEquals(1, server.count("GET /api/v1/materials/1104/preview"));
    }

    @Test
    public void theClassDetailsPreClassImageOpensInThePager() throws Exception {
        AppDriver app = com.solsavio.paintboard.omo.ReplayTest.openDetail(-3);
        app.runUntil(() -> app.viewWithText("调色板示范") != null);
        app.clickText("调色板示范");
        app.runUntil(() -> app.current() instanceof ViewPagerActivity);
        android.os.Bundle extras = app.current().getIntent().getExtras();
        // keySet() makes the Bundle unparcel its contents, so the toString below lists the actual
        // values instead of only the size of its parcelled data.
        extras.keySet();
        assertTrue(extras.toString(), extras.toString().contains("/media/prepare-palette.png"));

        // Back returns to the class detail, where a second material opens as page images after one
        // preview request.
        app.current().onBackPressed();
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity);
        app.clickText("色彩练习");
        app.runUntil(() -> app.current() instanceof MaterialPicsActivity);
        assertEquals(1, server.count("GET /api/v1/materials/1107/preview"));
    }

    @Test
    public void aLessonsPptxFromTheClassDetailOpensInTheWebView() throws Exception {
        AppDriver app = com.solsavio.paintboard.omo.ReplayTest.openDetail(-10);
        app.runUntil(() -> app.viewWithText("人物动态") != null);
        app.clickText("人物动态");
        app.runUntil(() -> app.current() instanceof MaterialWebActivity && app.shown(R.id.iv_next_btn));
        // The pptx preview ends in the WebView at a page on the replacement server, checked by the
        // last URL it loaded.
        assertEquals(server.url + "/pages/motion-lesson.html", app.page().getLastLoadedUrl());
        assertEquals(1, server.count("GET /api/v1/materials/1108/preview"));
    }

    /**
     * Only the extension and the file URL vary between materials; the name is "m" plus the
     * extension, and every other constructor argument is fixed.
     */
    private static PreClassMaterial material(String ext, String file) {
        return new PreClassMaterial(1, 1, 1, "m" + ext, file, 1, 1, ext, "", "资料" + ext, new ArrayList<>());
    }

    /** Where PreClassMaterialOpener sends a material of that extension: the started activity, or null. */
    private static Intent opened(Activity activity, String ext) {
        PreClassMaterialOpener.INSTANCE.openMaterial(material(ext, "https://files.school.example/x" + ext), activity);
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own openMaterial started; null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theOpenerIsChosenByExtension() {
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(WebBrowserActivity.class.getName(), opened(activity, ".url").getComponent().getClassName());
        assertEquals(WebBrowserActivity.class.getName(), opened(activity, ".html").getComponent().getClassName());
        assertEquals(FullScreenVideoActivity.class.getName(), opened(activity, ".mp4").getComponent().getClassName());
        assertEquals(FullScreenVideoActivity.class.getName(), opened(activity, ".mp3").getComponent().getClassName());
        assertEquals(ViewPagerActivity.class.getName(), opened(activity, ".png").getComponent().getClassName());
        assertEquals(PreClassMaterialPreviewActivity.class.getName(), opened(activity, ".pptx").getComponent().getClassName());
        assertEquals(PreClassMaterialPreviewActivity.class.getName(), opened(activity, ".pdf").getComponent().getClassName());
        assertEquals(PreClassMaterialPreviewActivity.class.getName(), opened(activity, ".zip").getComponent().getClassName());
        // anything else (and an extension without its dot) is downloaded
        assertNull(opened(activity, ".doc"));
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        // Without its dot, "png" is not matched as an image and goes to the download path as well.
        assertNull(opened(activity, "png"));
        // Two requests: one for ".doc" and one for "png".
        assertEquals(2, shadowOf((android.app.DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
