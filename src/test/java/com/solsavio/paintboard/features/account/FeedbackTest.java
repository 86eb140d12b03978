/*
 * Opens the feedback screen from the Me tab and writes a feedback with one picked PNG, then checks
 * the server's stored record and the uploaded bytes. It then follows the entry through
 * MyFeedbackActivity and FeedbackDetailActivity into ViewPagerActivity. inRow lays out a list
 * before reading a row's view, and rows returns -1 until the list and its adapter exist, so both
 * can be used in runUntil conditions. A second test checks that blank text keeps the submit button
 * disabled.
 */
package com.solsavio.paintboard.features.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.features.functional.ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static com.solsavio.paintboard.AppDriver.closeMessage;
import static com.solsavio.paintboard.AppDriver.message;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback from Me: written with a picture (uploaded through Qiniu's form upload), then listed and shown by the server's record. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTest extends AppTest {

    /**
     * Tab 4 is Me; the wait ends only once the feedback screen shows its entry to "my feedback".
     */
    private static AppDriver openFeedback() throws InterruptedException {
        AppDriver app = AppDriver.logIn("lily", "paint123");
        app.tab(R.id.bottom_bar, 4);
        app.click(R.id.tv_feedback_btn);
        app.runUntil(() -> app.current() instanceof FeedbackActivity && app.shown(R.id.ll_my_feedback_btn));
        return app;
    }

    /** The view with that id in row n of the list with that id (laid out as on a phone's screen). */
    private static View inRow(AppDriver app, int listId, int position, int id) {
        RecyclerView list = (RecyclerView) app.view(listId);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition finds nothing. The list is 1080 wide exactly and at
        // most 1920 tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int rows(AppDriver app, int listId) {
        RecyclerView list = (RecyclerView) app.view(listId);
        // Returns -1 rather than throwing while the screen or its adapter is not there yet, so
        // runUntil conditions can poll before the list exists.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void feedbackWithAPictureIsStoredAndShownInMyFeedback() throws Exception {
        File picture = File.createTempFile("feedback", ".png");
        // A 64 by 48 PNG written to a temporary file; its bytes are compared later with what the
        // server stored.
        javax.imageio.ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        AppDriver app = openFeedback();
        // One feedback already exists on the server before this test writes its own.
        assertEquals("我的反馈（1）", app.text(R.id.tv_my_feedback_count));

        app.click(R.id.tv_type_teacher);
        app.type(R.id.et_description, "老师的画板看不清楚, 请调亮一些.");
        app.clickItem(R.id.rv_pics, 0);
        app.runUntil(() -> app.shown(R.id.tv_pick_pic_from_gallery_btn));
        app.click(R.id.tv_pick_pic_from_gallery_btn);
        app.allowPermissions();
        app.pickPictures(picture);
        // The picture list goes from one row (the row clicked at 0) to two once the picked picture
        // is added.
        app.runUntil(() -> rows(app, R.id.rv_pics) == 2);
        assertEquals(2, rows(app, R.id.rv_pics));
        app.click(R.id.tv_submit_btn);
        app.runUntil(() -> "反馈成功!".equals(message()));
        assertEquals("反馈成功!", message());

        // the server holds the entry and the picture, uploaded to its Qiniu form upload
        JsonArray all = JsonParser.parseString(server.records("feedbacks")).getAsJsonArray();
        // The newest record is the last one in the array.
        JsonObject written = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("老师的画板看不清楚, 请调亮一些.", written.get("content").getAsString());
        // The teacher type chosen above is stored as 2, and the list shows it as "反馈类型：外教".
        assertEquals(2, written.get("feedback_type").getAsInt());
        assertEquals("13800001001", written.get("cellphone").getAsString());
        String key = written.getAsJsonArray("feedback_voucher").get(0).getAsJsonObject().get("file_url").getAsString();
        // file_url holds the upload key; fetching the test server's /media/uploads/ with that key
        // must return the exact bytes that were picked.
        try (InputStream in = new java.net.URL(server.url + "/media/uploads/" + key).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        // "查看反馈": my feedback lists it first, its detail shows the text and the picture
        closeMessage(app);
        // Two rows are expected, the earlier feedback and the new one, and the new one is in row
        // 0.
        app.runUntil(() -> app.current() instanceof MyFeedbackActivity && rows(app, R.id.rv_my_feedback) == 2);
        assertEquals("老师的画板看不清楚, 请调亮一些.", ((TextView) inRow(app, R.id.rv_my_feedback, 0, R.id.tv_feedback_description)).getText().toString());
        assertEquals("反馈类型：外教", ((TextView) inRow(app, R.id.rv_my_feedback, 0, R.id.tv_feedback_type)).getText().toString());
        inRow(app, R.id.rv_my_feedback, 0, R.id.tv_check_detail_btn).performClick();
        app.runUntil(() -> app.current() instanceof FeedbackDetailActivity && rows(app, R.id.rv_feedback_cards) == 1);
        assertEquals("老师的画板看不清楚, 请调亮一些.", ((TextView) inRow(app, R.id.rv_feedback_cards, 0, R.id.tv_feedback_description)).getText().toString());
        RecyclerView pics = (RecyclerView) inRow(app, R.id.rv_feedback_cards, 0, R.id.rv_feedback_pics);
        assertEquals(1, pics.getAdapter().getItemCount());
        // The nested picture list is measured and laid out by itself before its first holder is
        // read, 1000 wide and at most 400 tall.
        pics.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        pics.layout(0, 0, pics.getMeasuredWidth(), pics.getMeasuredHeight());
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.runUntil(() -> app.current() instanceof ViewPagerActivity);
        Intent shown = app.current().getIntent();
        // The viewer receives the same key under a different host, not the test server's upload
        // path.
        assertEquals(Arrays.asList("https://static-global.files.example/" + key), shown.getStringArrayListExtra("extra_pictures"));
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        AppDriver app = openFeedback();
        app.click(R.id.tv_type_env);
        // Text made only of spaces counts as empty, and the button stays disabled.
        app.type(R.id.et_description, "   ");
        assertFalse(app.view(R.id.tv_submit_btn).isEnabled());
        app.type(R.id.et_description, "上课时画面卡顿");
        assertTrue(app.view(R.id.tv_submit_btn).isEnabled());
        app.type(R.id.et_description, "");
        assertFalse(app.view(R.id.tv_submit_btn).isEnabled());
    }
}
