/*
 * Checks the in-app browsers through AppDriver's page shadow, which reports each page's loaded
 * URL, HTTP status, title and text. The agreement test clicks the first link in the consent
 * dialog's message. It then checks the loaded page, the open-in-browser chooser from the menu, and
 * that navigating up returns to the dialog. The arrange-site test calls named handlers of the
 * page's bridge with callPage and follows each one into the app and back. It ends with two calls
 * that return to Home on different tabs, and homePage reads which tab Home settled on.
 */
package com.solsavio.paintboard.features.functional;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.ShadowPageWebView;
import com.solsavio.paintboard.features.account.UserProfileActivity;
import com.solsavio.paintboard.features.course.CourseDetailActivity;
import com.solsavio.paintboard.features.home.HomeActivity;
import com.solsavio.paintboard.features.hybird.HybridBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web pages: WebBrowserActivity (the agreement linked from the login's consent dialog)
 * and HybridBrowserActivity (Me's fixed-arrangement site, whose script calls back into the app
 * through its hybridHandler). The host's web view loads the pages from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebPagesTest extends AppTest {

    /**
     * A depth-first search of the view tree that returns the first ProgressBar found, or null if
     * there is none, so the test can reach the bar inside the web view without knowing where it
     * sits.
     */
    private static ProgressBar progressBar(View v) {
        if (v instanceof ProgressBar) return (ProgressBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ProgressBar p = progressBar(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void theConsentDialogsAgreementOpensInTheInAppBrowser() throws Exception {
        AppDriver app = AppDriver.launch();
        TextView message = (TextView) app.dialog().findViewById(android.R.id.message);
        // The message text must be Spanned and hold at least one URLSpan; clicking the first one
        // stands in for tapping the agreement link.
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        links[0].onClick(message);
        // The wait also needs a page title, because the page finishes loading after the activity
        // appears.
        app.runUntil(() -> app.current() instanceof WebBrowserActivity && app.page().getPageTitle() != null);

        ShadowPageWebView page = app.page();
        assertEquals("https://cms.example/x/licence/demo", page.getLastLoadedUrl());
        assertEquals(200, page.getStatus());
        assertEquals("服务协议", page.getPageTitle());
        assertTrue(page.getPageText(), page.getPageText().startsWith("示例在线课堂服务协议"));
        // A single request shows the page was fetched once.
        assertEquals(1, server.count("GET /x/licence/demo"));
        // the page has loaded: ProgressWebView's bar is gone
        assertEquals(View.GONE, progressBar(app.view(R.id.web_view)).getVisibility());

        // "在浏览器中打开": a chooser for the page's address
        shadowOf(app.current()).clickMenuItem(R.id.action_open_by_browser);
        // The menu item starts a chooser whose EXTRA_INTENT is a view intent for the same address.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://cms.example/x/licence/demo", view.getDataString());

        // up goes back to the consent dialog
        ((AppCompatActivity) app.current()).onSupportNavigateUp();
        app.runUntil(() -> !(app.current() instanceof WebBrowserActivity));
        assertTrue(app.dialog() instanceof AlertDialog);
    }

    private static AppDriver openArrangeSite(AppDriver app) throws InterruptedException {
        // Tab 4 of the bottom bar holds the fixed-arrangement entry.
        app.tab(R.id.bottom_bar, 4);
        app.runUntil(() -> app.shown(R.id.tv_fixable_arrange));
        app.click(R.id.tv_fixable_arrange);
        // Waits for the page title so that later callPage calls reach a loaded page.
        app.runUntil(() -> app.current() instanceof HybridBrowserActivity && app.page().getPageTitle() != null);
        return app;
    }

    /** The page Home was asked for, once it shows it (its pager's page). */
    private static int homePage(AppDriver app) {
        // Returns the index from the intent extra only once the pager has reached it, else -1. For
        // example, an extra of 4 with the pager on 4 gives 4, and with the pager on 0 gives -1.
        int asked = app.current().getIntent().getIntExtra(HomeActivity.ARG_PAGE_TO_INDEX, -1);
        return ((androidx.viewpager2.widget.ViewPager2) app.view(R.id.vp_fragment_container)).getCurrentItem() == asked ? asked : -1;
    }

    @Test
    public void theArrangeSitesBridgeLeadsBackIntoTheApp() throws Exception {
        AppDriver app = openArrangeSite(AppDriver.logIn("lily", "paint123"));
        assertEquals("固定排课", app.page().getPageTitle());
        // the site's address carries the student and the key of the saved account
        assertTrue(app.page().getLastLoadedUrl(), app.page().getLastLoadedUrl()
                .endsWith("/site.arrange/#/?user_id=1001&key=bGlseTpwYWludDEyMw=="));

        // Each bridge call is followed by a wait for its screen and a back press, so the next call
        // starts from the browser again.
        app.callPage("hybridHandler", "toUserInfo", "");
        app.runUntil(() -> app.current() instanceof UserProfileActivity);
        assertTrue(app.current() instanceof UserProfileActivity);
        app.current().onBackPressed();
        app.runUntil(() -> app.current() instanceof HybridBrowserActivity);

        app.callPage("hybridHandler", "toTeacherVideo", server.url + "/media/anna-intro.mp4");
        app.runUntil(() -> app.current() instanceof FullScreenVideoActivity);
        // The video address, served by the test server, must be among the extras of the started
        // activity.
        assertTrue(app.current().getIntent().getExtras().toString().contains(server.url + "/media/anna-intro.mp4"));
        app.current().onBackPressed();
        app.runUntil(() -> app.current() instanceof HybridBrowserActivity);

        // an order as the school's site has it (the app's OrderStatistics)
        String orders = server.get("api/v2/school/101/student_order_statistics?student_id=1001&order_number=PB20240315001", "lily", "paint123");
        String order = com.google.gson.JsonParser.parseString(orders).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("少儿创意素描").get(0).toString();
        app.callPage("hybridHandler", "toCourse", order);
        app.runUntil(() -> app.current() instanceof CourseDetailActivity);
        assertTrue(app.current() instanceof CourseDetailActivity);
        assertTrue(app.viewWithText("少儿创意素描") != null);
        app.current().onBackPressed();
        app.runUntil(() -> app.current() instanceof HybridBrowserActivity);

        // back to the app: Home's me tab, and from the site again Home's first tab
        app.callPage("hybridHandler", "toApp", "");
        app.runUntil(() -> app.current() instanceof HomeActivity);
        // toApp lands Home on tab 4, the tab the site was opened from.
        assertEquals(4, homePage(app));
        openArrangeSite(app);
        app.callPage("hybridHandler", "toHome", "");
        app.runUntil(() -> app.current() instanceof HomeActivity);
        // toHome asks Home for the first tab, index 0.
        assertEquals(0, homePage(app));
        // the bottom bar follows: its first tab is selected, and the me tab opens again
        assertEquals(0, ((com.google.android.material.tabs.TabLayout) app.view(R.id.bottom_bar)).getSelectedTabPosition());
        app.tab(R.id.bottom_bar, 4);
        assertEquals(4, ((androidx.viewpager2.widget.ViewPager2) app.view(R.id.vp_fragment_container)).getCurrentItem());
    }
}
