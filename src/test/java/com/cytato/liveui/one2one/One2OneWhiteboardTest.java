/*
 * Checks the student's scribble board against strokes that a simulated teacher keeps on the test
 * whiteboard server, and whether drawing is allowed. openBoard and authorize build the teacher's
 * messages, strokes() counts the brushes ScribbleManager holds for the board's current doc and
 * page, and runFor lets time pass when a test must show that nothing happens. The first test
 * covers strokes drawn before the page opens, later strokes being relayed, and the catch-up after
 * a dropped connection. The second checks that finger strokes reach the teacher's record only
 * between authorize(1) and authorize(0), and covers the pen colour and undo.
 */
package com.cytato.liveui.one2one;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.cytato.liveui.Teacher;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.newservice.ScribbleManager;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The whiteboard of the one-to-one class: the replacement's whiteboard server (WhiteboardServer)
 * between the student's canvas and the teacher's side.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class One2OneWhiteboardTest extends AppTest {

    private static String openBoard(String docId) {
        // Only the docID varies; the document type, empty URL and name are fixed literals.
        return "{\"api\":\"onlineDoc\",\"version\":\"1.0\",\"command\":{\"cmd\":\"openDoc\",\"docID\":\"" + docId
                + "\",\"docType\":4,\"docUrl\":\"\",\"docName\":\"白板\"}}";
    }

    private static String authorize(int result) {
        // The result is inserted as a bare number: the tests pass 1 to grant drawing and 0 to take
        // it back. actorId 1001 is the student's id, as in the app's own reports.
        return "{\"api\":\"userState\",\"actorId\":\"1001\",\"version\":\"1.0\",\"states\":{\"cmd\":\"authorize\",\"result\":" + result + "}}";
    }

    /** Lets the app run that long (the server's answers come meanwhile). */
    private static void runFor(AppDriver app, long ms) throws InterruptedException {
        // The deadline is computed once, so the condition turns true only after the uptime clock
        // passes it, and runUntil keeps running the app's pending work until then.
        long end = android.os.SystemClock.uptimeMillis() + ms;
        app.runUntil(() -> android.os.SystemClock.uptimeMillis() >= end);
    }

    private static int strokes(ScribbleView board) {
        // Counts only the board's current doc and page, so it reads the old page's count until the
        // board switches to the opened document.
        return ScribbleManager.getsInstance().getPageBrushes(board.getDocId(), board.getPageId()).size();
    }

    @Test
    public void theTeachersStrokesAreShown() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        Teacher teacher = Teacher.of(server, app.current());
        // drawn before the student opens the page: the page's strokes come with it
        teacher.draw("wb1", 1, "100,100 300,200 500,150");
        teacher.send(openBoard("wb1"));
        ScribbleView board = (ScribbleView) app.view(R.id.doodle_view);
        // Checks the docId first because strokes() follows whichever document the board is on.
        app.runUntil(() -> "wb1".equals(board.getDocId()) && strokes(board) == 1);
        assertEquals(1, strokes(board));
        // the whiteboard page, in the room config's background
        assertEquals(0xFFFFF8E7, ((ColorDrawable) app.view(R.id.view_white_board).getBackground()).getColor());
        // Renders the board into an ARGB bitmap and looks for any pixel whose unsigned top byte
        // (alpha) is non-zero, which shows that the stroke was actually painted.
        Bitmap canvas = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(canvas));
        int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
        canvas.getPixels(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p >>> 24 != 0));

        // a new stroke is relayed
        teacher.draw("wb1", 1, "100,400 400,450");
        app.runUntil(() -> strokes(board) == 2);
        assertEquals(2, strokes(board));

        // the connection is lost: the client connects again and gets the page, with what was drawn meanwhile
        teacher.command("drop");
        // The stroke is drawn after the drop, so reaching a count of 3 requires the client to
        // reconnect and reload the page.
        teacher.draw("wb1", 1, "600,100 700,300");
        app.runUntil(() -> strokes(board) == 3);
        assertEquals(3, strokes(board));
    }

    @Test
    public void theStudentDrawsOnlyWhileAuthorised() throws Exception {
        AppDriver app = One2OneClassTest.inRoom();
        Teacher teacher = Teacher.of(server, app.current());
        teacher.join("ZEGO");
        teacher.command("start");
        teacher.send(openBoard("wb2"));
        ScribbleView board = (ScribbleView) app.view(R.id.doodle_view);
        // Waits for the board and for the title's in-class text, because that is the state in
        // which drawing is expected to be blocked.
        app.runUntil(() -> "wb2".equals(board.getDocId()) && app.text(R.id.title_tv_class_title_name).startsWith("上课中"));

        // the class has begun: no tools, a finger draws nothing
        assertFalse(app.shown(R.id.doodle_control_bar));
        AppDriver.drawWithFinger(board, "10,10 40,30 60,20");
        // Waiting a full second before reading the record gives an unwanted stroke time to arrive,
        // so the empty record "[]" means none was sent.
        runFor(app, 1000);
        assertEquals("[]", teacher.strokes("wb2", 1));

        teacher.send(authorize(1));
        app.runUntil(() -> app.shown(R.id.doodle_control_bar));
        // The app must acknowledge the grant on the stream with the same result and showAnimation
        // false.
        app.runUntil(() -> One2OneClassTest.sent("stream", "\\\"cmd\\\":\\\"authorizeAck\\\",\\\"showAnimation\\\":false,\\\"result\\\":1"));
        AppDriver.drawWithFinger(board, "10,10 40,30 60,20");
        app.runUntil(() -> teacher.strokes("wb2", 1).contains("\"uid\":1001"));
        // The finger's pairs "10,10 40,30 60,20" are expected flattened into one x,y list.
        assertTrue(teacher.strokes("wb2", 1).contains("\"points\":[10,10,40,30,60,20]"));

        // the teacher's colour for the pen (green), then the student takes that stroke back
        teacher.send("{\"api\":\"setScribbleColor\",\"color\":" + 0x52C41A + "}");
        TextView colour = (TextView) app.viewWithText("●");
        app.runUntil(() -> colour.getCurrentTextColor() == 0xFF52C41A);
        AppDriver.drawWithFinger(board, "20,50 50,60");
        app.runUntil(() -> teacher.strokes("wb2", 1).contains("\"color\":" + 0xFF52C41A));
        app.clickText("↶");
        // Undo removes only the green stroke; the next line checks that the first stroke survives.
        app.runUntil(() -> !teacher.strokes("wb2", 1).contains("\"color\":" + 0xFF52C41A));
        assertTrue(teacher.strokes("wb2", 1).contains("\"points\":[10,10,40,30,60,20]"));

        // taken back: the tools go, drawing stops
        teacher.send(authorize(0));
        app.runUntil(() -> !app.shown(R.id.doodle_control_bar));
        app.runUntil(() -> One2OneClassTest.sent("stream", "\\\"cmd\\\":\\\"authorizeAck\\\",\\\"showAnimation\\\":false,\\\"result\\\":0"));
        AppDriver.drawWithFinger(board, "10,60 40,70");
        runFor(app, 1000);
        // The record is searched for the start of this stroke's points, "[10,60,".
        assertFalse(teacher.strokes("wb2", 1).contains("[10,60,"));
    }
}
