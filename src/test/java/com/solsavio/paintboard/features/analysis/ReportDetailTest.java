package com.solsavio.paintboard.features.analysis;


import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Reports tab, class reports: a report opens the class-note page of its class in the web view, and
 * its share panel hands the page to WeChat, which is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportDetailTest extends AppTest {

    @Test
    public void aReportShowsItsClassNotePageAndSharingAsksForWeChat() throws Exception {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 3);
        app.runUntil(() -> app.viewWithText("查看报告") != null);
        // the newest class first: class 604, two days ago
        app.clickText("查看报告");
        app.runUntil(() -> app.current() instanceof ReportDetailActivity && app.shown(R.id.btn_share));
        assertEquals("课堂报告", ((ReportDetailActivity) app.current()).getSupportActionBar().getTitle());
        assertEquals("https://cms.school.example/x/m_classnote_impact/604?student_id=1001",
                app.page().getLastLoadedUrl());
        app.runUntil(() -> app.page().getPageText() != null);
        assertEquals("静物写生构图完整, 明暗层次还可以更丰富.", app.page().getPageText().trim());

        app.click(R.id.btn_share);
        app.runUntil(() -> app.shown(R.id.ll_share_wx_timeline_btn));
        app.click(R.id.ll_share_wx_timeline_btn);
        app.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
