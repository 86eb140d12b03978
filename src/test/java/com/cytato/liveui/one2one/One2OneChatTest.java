package com.cytato.liveui.one2one;

import android.graphics.Bitmap;

import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.solsavio.paintboard.ShadowPageWebView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The one-to-one class's chat: the chat page (the room config's imPageUrl) in ChatView, what the
 * app hands it and what it calls back (chatobj), pictures through the SDK's upload.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class One2OneChatTest extends AppTest {

    /** The chat page of the room, once the app has handed it the user and the room. */
    static ShadowPageWebView chatPage(AppDriver app) throws InterruptedException {
        One2OneClassActivity room = (One2OneClassActivity) app.current();
        ShadowPageWebView page = Shadow.extract(room.mChatView.findViewById(com.cytato.chat.R.id.webview));
        app.runUntil(() -> ran(page, "window.ENTRY.enterRoom("));
        return page;
    }

    static boolean ran(ShadowPageWebView page, String part) {
        return page.scripts().stream().anyMatch(s -> s.contains(part));
    }

    /** A picture on the host, as the system's picker hands it over (a colour of its own: the backend keeps one copy of the same bytes). */
    static File picture(String name) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | name.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void messagesPicturesAndTheClassStartGoThroughTheChatPage() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        ShadowPageWebView page = chatPage(app);
        assertEquals(server.url + "/cytato/im/index.html/?pcnewarch=true", page.getLastLoadedUrl());
        assertEquals("聊天", page.getPageTitle());
        assertTrue(ran(page, "window.ENTRY.setConfigInfo('{\"address\":\"http://127.0.0.1:"));
        assertTrue(ran(page, "\"user\":{\"userid\":\"1001\",\"username\":\"莉莉\",\"role\":\"student\""));
        assertTrue(ran(page, "window.ENTRY.enterRoom('{\"classmode\":0,\"institutionid\":101,\"playmode\":1,\"roomid\":\"630_101\"}')"));

        // the page has entered its room: a typed message goes to it
        app.callPage("chatobj", "chatloginResponse", "1");
        app.click(R.id.edit_text_chat);
        app.runUntil(() -> app.shown(R.id.et_message));
        app.type(R.id.et_message, " 老师好\n");
        app.click(R.id.btn_send);
        assertTrue(ran(page, "window.CHAT.sendChatMsg('老师好')"));

        // a message the page received counts while the chat is closed; opening it tells the page
        app.callPage("chatobj", "onReciveMessage", "{\"content\":\"同学们好\"}");
        app.runUntil(() -> "1".equals(app.text(R.id.chat_message_count_tv)));
        assertTrue(app.shown(R.id.chat_message_count_tv));
        app.click(R.id.chat_iv);
        assertTrue(ran(page, "window.CHAT.sendChatView('1', '1')"));
        assertFalse(app.shown(R.id.chat_message_count_tv));

        Teacher.of(server, app.current()).command("start");
        app.runUntil(() -> ran(page, "window.CHAT.displayClassOperateFromClient('start','"));
        assertTrue(ran(page, "window.CHAT.displayClassOperateFromClient('start','"));

        // a picture: picked, compressed, uploaded with its progress, its address to the page
        app.click(R.id.input_dialog_take_photo_bt);
        app.pickPictures(picture("chat-picture.png"));
        // (the progress is posted to the page's thread, the upload's end may come straight from the network's)
        app.runUntil(() -> ran(page, "window.CHAT.sendpicfinished(") && ran(page, "window.CHAT.updateuploadprocess('"));
        assertTrue(ran(page, "window.CHAT.sendpicstart('"));
        assertTrue(ran(page, "window.CHAT.updateuploadprocess('"));
        assertTrue(ran(page, "','100');}"));
        String key = server.records("uploads").replaceAll("(?s).*\"key\":\"([^\"]+)\".*\"provider\":\"im\".*", "$1");
        assertTrue(ran(page, "','" + server.url + "/media/uploads/" + key + "','400','300');}"));
        assertTrue(server.records("uploads").contains("\"provider\":\"im\",\"lesson_id\":\"630_101\",\"user_id\":\"1001\""));

        // the class's end reaches the page as the room closes (the test ends the class: it runs last)
        Teacher.of(server, app.current()).command("end");
        app.runUntil(() -> ran(page, "window.CHAT.displayClassOperateFromClient('end','"));
        assertTrue(ran(page, "window.CHAT.displayClassOperateFromClient('end','"));
    }

    @Test
    public void anEmptyMessageAndARefusedPictureAreNotSent() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        ShadowPageWebView page = chatPage(app);
        app.callPage("chatobj", "chatloginResponse", "1");
        app.click(R.id.edit_text_chat);
        app.runUntil(() -> app.shown(R.id.et_message));
        app.type(R.id.et_message, " \n ");
        app.click(R.id.btn_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ran(page, "sendChatMsg"));

        // the token is no longer the backend's: the upload is refused, the page hears of no address
        server.update("students", 1001, "cytato_token", "revoked");
        app.click(R.id.input_dialog_take_photo_bt);
        app.pickPictures(picture("chat-refused.png"));
        app.runUntil(() -> ran(page, "window.CHAT.sendpicfinished("));
        server.update("students", 1001, "cytato_token", "cyt-1001-4f7a9c");
        assertTrue(ran(page, "','','400','300');}"));
        assertFalse(server.records("uploads").contains("\"provider\":\"im\""));
    }
}
