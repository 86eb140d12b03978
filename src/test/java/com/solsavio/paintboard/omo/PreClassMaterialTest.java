package com.solsavio.paintboard.omo;

import android.app.DownloadManager;
import android.view.View;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.ShadowPageWebView;
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity;
import com.solsavio.paintboard.features.functional.WebBrowserActivity;
import com.solsavio.paintboard.features.material.MaterialWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pre-class materials of the class detail (tom's OMO class three days ago), each opened
 * through its own screen: the courseware in the material web view, a web page in the browser, a
 * video in the player, any other file through the download manager.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreClassMaterialTest extends AppTest {

    /** Opens the detail of tom's class three days ago and taps the pre-class material with that name. */
    static AppDriver openMaterial(String name) throws Exception {
        AppDriver app = ReplayTest.openDetail(-3);
        app.runUntil(() -> app.viewWithText(name) != null);
        app.clickText(name);
        return app;
    }

    @Test
    public void aPptxOpensInTheWebViewAndStepsThroughItsSlides() throws Exception {
        AppDriver app = openMaterial("色彩课件");
        // the page loaded: the progress bar goes and the slide buttons come
        app.runUntil(() -> app.current() instanceof MaterialWebActivity && app.shown(R.id.iv_next_btn));
        assertFalse(app.shown(R.id.progress_bar));
        assertTrue(app.shown(R.id.iv_pre_btn));
        ShadowPageWebView engine = app.page();
        assertEquals(server.url + "/pages/colors.html", engine.getLastLoadedUrl());
        assertTrue(engine.scripts().toString(), engine.scripts().get(0).startsWith("window.webContentHolder.setClientSize("));

        // the page's script reports through the bridge: its size (the view keeps the page's shape)
        // and the slide it shows (polled every half second)
        Object bridge = engine.getJavascriptInterface("webContentHolder");
        View container = app.view(R.id.fl_material_preview_web_content);
        container.layout(0, 0, 1000, 500);
        bridge.getClass().getMethod("setClientSize", int.class, int.class).invoke(bridge, 800, 600);
        app.runUntil(() -> app.view(R.id.web_view).getLayoutParams().height == 500);
        assertEquals(666, app.view(R.id.web_view).getLayoutParams().width);
        app.runUntil(() -> engine.scripts().stream().anyMatch(s -> s.startsWith("window.webContentHolder.syncPageIndex(")));
        bridge.getClass().getMethod("syncPageIndex", int.class, int.class).invoke(bridge, 1, 3);
        app.runUntil(() -> "2/3".equals(app.text(R.id.tv_page_index)));

        app.click(R.id.iv_next_btn);
        assertTrue(engine.scripts().contains(MaterialWebActivity.PPT_NEXT_STEP.substring("javascript:".length())));
    }

    @Test
    public void aZipOfTwoPartsAsksWhichPartThenStepsThroughItsScenes() throws Exception {
        AppDriver app = ReplayTest.openDetail(-10);
        app.runUntil(() -> app.viewWithText("动态课件") != null);
        app.clickText("动态课件");
        app.runUntil(() -> app.viewWithText("第 2 段") != null);
        assertEquals("请选择要查看的课件", ((android.widget.TextView) app.dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        app.clickText("第 2 段");
        app.runUntil(() -> app.current() instanceof MaterialWebActivity && app.shown(R.id.iv_next_btn));
        ShadowPageWebView engine = app.page();
        assertEquals(server.url + "/pages/motion-2.html", engine.getLastLoadedUrl());

        app.click(R.id.iv_next_btn);
        app.click(R.id.iv_pre_btn);
        assertTrue(engine.scripts().contains(MaterialWebActivity.ZIP_NEXT_STEP.substring("javascript:".length())));
        assertTrue(engine.scripts().contains(MaterialWebActivity.ZIP_PREVIOUS_STEP.substring("javascript:".length())));
        // back leaves the courseware for the class detail (the chooser's screen is gone)
        app.click(R.id.iv_back_btn);
        app.runUntil(() -> app.current() instanceof OmoClassDetailActivity);
    }

    @Test
    public void aWebPageOpensInTheBrowser() throws Exception {
        AppDriver app = openMaterial("色彩网页");
        app.runUntil(() -> app.current() instanceof WebBrowserActivity);
        assertEquals(server.url + "/pages/colors.html", app.current().getIntent().getStringExtra(WebBrowserActivity.ARG_URL));
    }

    @Test
    public void aVideoPlaysInThePlayer() throws Exception {
        AppDriver app = openMaterial("调色视频");
        app.runUntil(() -> app.current() instanceof FullScreenVideoActivity);
        assertEquals(server.url + "/media/mixing.mp4", app.current().getIntent().getStringExtra("arg_video_url"));
    }

    @Test
    public void anOtherFileIsDownloaded() throws Exception {
        AppDriver app = openMaterial("画材清单");
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof OmoClassDetailActivity);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.current().getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(server.url + "/media/tools.doc", request.getUri().toString());
        assertEquals("Acme附件(画材清单)", request.getTitle());
    }
}
