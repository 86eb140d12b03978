/*
 * Runs the app's launcher activity under Robolectric and drives it from commands read line by line
 * from standard input, keeping its own back stack of activity controllers in place of the
 * system's. Each command finds its views by resource id name, first in the shown dialog and then
 * in the top activity, acts on them, gives the main looper some time and prints which activity is
 * on top. While settling, the activities the app asked to start are opened onto the stack in start
 * order. current() drops finished activities from the top and resumes the one below, so every
 * command and report sees the real top. dump prints the shown view trees as text, and shot saves
 * them as a PNG.
 */
package com.solsavio.paintboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the launcher activity under Robolectric and drives it from standard
 * input (click, type, tab, back, restart, wait, clock, dump, shot, start, send, teacher, draw, pen). Not a test; run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launcher {

    /**
     * Controllers in the order their activities were opened; the last is the top and the only
     * resumed one. open pushes and pauses or stops the one below, and current() pops finished
     * ones.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** The replacement of the school's backend (stubs/server), unless paintboard.server already names one. */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // A replacement server is started only when no address was passed in the system property.
        if (System.getProperty("paintboard.server") == null) server = ReplacementServer.start();
        // Prints the property's value as it stands after the optional start.
        System.out.println("server " + System.getProperty("paintboard.server"));
    }

    public static void main(String[] args) {
        // Going through JUnitCore lets the Robolectric runner set up the Android environment
        // before run; the exit code is 0 on success and 1 on any failure, an exception thrown out
        // of run included.
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        RxClock.install(); // for the clock command
        // Installed before the first activity opens, so any player it builds already sees the
        // host's network sources.
        HostMedia.install();
        // The same launch intent the package manager gives a home screen, so the first activity is
        // the manifest's launcher one.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        // 300 ms lets the first activity's posted work and the starts it asks for run before the
        // first report.
        settle(300);
        report("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Ends at the end of input or on quit; blank lines and lines starting with # are skipped
        // without a report.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // At most three parts: the command, its target, and the rest with its spaces kept, so
            // "type name Ann Lee" sets the text "Ann Lee". Commands that take a whole argument cut
            // the line after the command word instead.
            String[] p = line.split("\\s+", 3);
            try {
                // A command given too few words fails with an index error, which the catch below
                // prints like any other failure.
                switch (p[0]) {
                    case "click": {
                        // a disabled view takes no tap
                        View v = target(p[1]);
                        if (v.isEnabled()) v.performClick(); else System.out.println("! " + p[1] + " is disabled");
                        break;
                    }
                    // With no text after the id the field is cleared.
                    case "type": ((TextView) target(p[1])).setText(p.length > 2 ? p[2] : ""); break;
                    // The tab index counts from 0; an index past the last tab gives null from
                    // getTabAt, so select fails and the error is printed.
                    case "tab": ((TabLayout) target(p[1])).getTabAt(Integer.parseInt(p[2].trim())).select(); break;
                    case "item": item(p[1], p[2].trim().split("\\s+")); break;
                    case "menu": shadowOf(current()).clickMenuItem(idOf(p[1])); break;
                    case "cell": cell(p[1], p[2]); break;
                    case "back": back(); break;
                    case "restart": restart(); break;
                    case "background": background(); break;
                    case "wait": settle(Long.parseLong(p[1])); break;
                    // After moving the installed clock, a full second of looper time lets the work
                    // that came due run before the report.
                    case "clock": RxClock.advance(Long.parseLong(p[1])); settle(1000); break;
                    case "dump": dump(); break;
                    case "shot": shot(p[1]); break;
                    // "start " is six characters, so the rest is the activity or URI and its
                    // extras.
                    case "start": start(line.substring(6).trim()); break;
                    case "day": pickDay((com.haibin.calendarview.CalendarView) target(p[1]), p[2].trim()); break;
                    case "text": AppDriver.clickText(current(), line.substring(5).trim()); break;
                    case "rate": ((com.willy.ratingbar.BaseRatingBar) target(p[1])).setRating(Float.parseFloat(p[2].trim())); break;
                    case "allow": AppDriver.allowPermissions(current()); break;
                    case "pick": pick(line.substring(4).trim().split("\\s+")); break;
                    case "deny": AppDriver.denyPermissions(current(), p.length > 1 && p[1].equals("never")); break;
                    case "js": js(line.substring(3).trim()); break;
                    case "link": link(p[1], p.length > 2 ? Integer.parseInt(p[2].trim()) : 0); break;
                    // "teacher" is seven characters, so the command gets the rest of the line with
                    // its leading space.
                    case "teacher": com.cytato.liveui.Teacher.of(server, current()).command(line.substring(7)); break;
                    case "draw": AppDriver.drawWithFinger(target(p[1]), p[2]); break;
                    case "pen": com.cytato.liveui.SmartPen.command(current(), line.substring(3)); break;
                    // Posts to the replacement server and prints its answer as is.
                    case "send": System.out.println(ReplacementServer.post(p[1], p.length > 2 ? p[2].trim() : "")); break;
                    // Returning ends the test, so main exits as soon as run finishes.
                    case "quit": return;
                    default: System.out.println("? unknown command: " + p[0]);
                }
            } catch (Exception e) {
                // A failing command only prints its line and the error; the loop goes on, and the
                // settle and report below still run.
                System.out.println("! " + line + ": " + e);
            }
            // Every command, failed or not, gets this looper time before its report.
            settle(100);
            report(line);
        }
    }


    /** The latest request that no activity here takes (the system's picker or camera), until answered by pick. */
    private Intent unanswered;

    /** The user takes those pictures (files on the host) in the system's picker or camera the app opened. */
    private void pick(String[] files) throws Exception {
        // pick needs a request that no activity took; the request is cleared before it is
        // answered, so a second pick without a new request fails here.
        if (unanswered == null) throw new IllegalStateException("no picker or camera is open");
        java.io.File[] pictures = new java.io.File[files.length];
        for (int i = 0; i < files.length; i++) pictures[i] = new java.io.File(files[i]);
        Intent request = unanswered;
        unanswered = null;
        AppDriver.answerWithPictures(current(), request, pictures);
    }

    /** The latest shown dialog of the current activity (a dialog of an activity behind it is not on screen), or null. */
    Dialog dialog() {
        // The top activity after pruning, so a dialog of a finished activity is not taken as
        // shown.
        return AppDriver.dialogOf(current());
    }

    /**
     * Pops finished or destroyed activities from the top, taking each through pause, stop and
     * destroy, and restarts and resumes the one that becomes the top. With A under a finishing B
     * it destroys B, brings A back and returns A; with nothing left it returns null.
     */
    private Activity current() {
        while (!stack.isEmpty()) {
            Activity a = stack.get(stack.size() - 1).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        // An intent without a component is resolved through the package manager as the system
        // would.
        if (c == null) {
            ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // The permission prompt has no activity here; it is left to the allow and deny
            // commands.
            if (r == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("system permission prompt (answer: allow, or deny [never])");
                return;
            }
            if (r == null) {
                System.out.println("! no activity for " + intent);
                // Kept for pick, as an answer from the system's picker or camera.
                unanswered = intent;
                return;
            }
            c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
            // The component is set on the intent, so the activity sees the intent resolved.
            intent.setComponent(c);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        // Prunes finished activities first, so reuse and the pause below act on the live top.
        current();
        // When AppDriver.reuse returns true nothing new is built, and the stack is left as reuse
        // leaves it.
        if (AppDriver.reuse(stack, cls, c, intent)) return;
        // The order of the platform: the old top pauses, the new activity is created, started and
        // resumed by setup, and only then is the old one stopped.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent);
        stack.add(ctl);
        ctl.setup();
        if (!stack.isEmpty() && stack.size() > 1) stack.get(stack.size() - 2).stop();
    }


    /** Runs the main looper for the given time in small steps, letting background threads answer. */
    private void settle(long ms) throws Exception {
        // Looper time runs in 50 ms steps while t stays at most ms, so settle(100) runs steps at
        // 0, 50 and 100: 150 ms in all, and settle(0) still runs one step.
        long step = 50;
        for (long t = 0; t <= ms; t += step) {
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            // getNextStartedActivity gives the newest first: open them in the order they were started
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Inserting at the front reverses the newest-first queue, so the loop below opens
                // activities in the order they were started.
                started.add(0, next);
            }
            for (Intent intent : started) open(intent);
            // Services are started each step, so one started by an activity opened in this step
            // runs within the settle.
            AppDriver.startServices();
            current();
            // Real time for background threads to post their answers before the next step.
            Thread.sleep(5);
        }
    }

    /** Closes every activity and starts the launcher activity again, as a new start of the app (its stored data stays). */
    private void restart() throws Exception {
        // Only the top, the one resumed, is paused and stopped; the ones below were already
        // stopped when something opened over them, so they are only destroyed.
        for (boolean first = true; !stack.isEmpty(); first = false) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            if (first) c.pause().stop();
            c.destroy();
        }
        // Drains the queue, so what the destroyed activities asked to start is not opened by the
        // next settle.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the closing activities asked to start is dropped, as when the app is closed
        }
        open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The app goes to the background and comes back (the home key, then the app again). */
    private void background() {
        // Only the top goes through stop and back; on an empty stack this fails and the error is
        // printed.
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        top.restart().resume();
    }

    private void back() {
        // A shown dialog takes back before its activity, as on a device.
        Dialog d = dialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
    }

    /** Clicks the list's item at that adapter position (as a tap on the row does). */
    /** Taps a list's row by its adapter position, or another view group's n-th child. */
    private static void item(View view, int n) {
        // Rows of a recycler are tapped by adapter position, so rows not yet bound can be reached;
        // other groups by child index.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            clickItem((androidx.recyclerview.widget.RecyclerView) view, n);
        } else {
            ((ViewGroup) view).getChildAt(n).performClick();
        }
    }

    private static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Scrolling alone does not bind a row: the measure and layout at 1080 wide and up to 1920
        // high make the holder for the position exist, and without them
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new IllegalArgumentException("no item " + position);
        holder.itemView.performClick();
    }

    /** Selects a day (yyyy-MM-dd, or today+N / today-N as the server data counts days, GMT+8) in the calendar, as a tap on it does. */
    private static void pickDay(com.haibin.calendarview.CalendarView calendar, String day) {
        // "today+3" cuts to "+3", loses the plus and adds 3 days; "today-2" parses "-2"; "today"
        // alone adds 0. Any other text must be an ISO date such as 2024-05-01.
        java.time.LocalDate d = day.startsWith("today")
                ? java.time.LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(day.length() > 5 ? Integer.parseInt(day.substring(5).replace("+", "")) : 0)
                : java.time.LocalDate.parse(day);
        calendar.scrollToCalendar(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), false);
    }

    /**
     * The dialog is searched first, so an id in both a shown dialog and its activity finds the
     * dialog's view.
     */
    private View target(String name) {
        int id = idOf(name);
        Dialog d = dialog();
        View v = null;
        if (d != null && d.isShowing() && d.getWindow() != null) v = d.getWindow().getDecorView().findViewById(id);
        if (v == null && current() != null) v = current().getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no shown view " + name);
        return v;
    }

    /**
     * "android:" names the platform's ids, so "android:button1" looks up button1 in the android
     * package; getIdentifier gives 0 for an unknown name, which is turned into an error.
     */
    private int idOf(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (name.startsWith("android:")) {
            pkg = "android";
            name = name.substring(8);
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", pkg);
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /**
     * A first word with ":/" becomes a view intent on that URI; any other word is a class name in
     * the app's package.
     */
    private void start(String spec) throws Exception {
        String[] p = spec.split("\\s+");
        Intent intent;
        // Tokens without '=' other than the two type flags are ignored.
        if (p[0].contains(":/")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p[0]));
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), p[0]);
        }
        String type = null;
        for (int i = 1; i < p.length; i++) {
            int eq = p[i].indexOf('=');
            // The flag applies to the next key=value only, so "--ei count=3 name=Ann" puts an int
            // 3 and a string "Ann".
            if (p[i].equals("--ez") || p[i].equals("--ei")) {
                // as am start's options: the next extra is a boolean (--ez) or an int (--ei)
                type = p[i];
            } else if (eq > 0 && type != null) {
                String key = p[i].substring(0, eq), value = p[i].substring(eq + 1);
                if (type.equals("--ez")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, Integer.parseInt(value));
                type = null;
            } else if (eq > 0 && p[i].charAt(eq + 1) == '{' && intent.getComponent() != null) {
                // a JSON object: the activity's own Parcelable (a nested class of it), e.g. ClassPrepareActivity's ClazzInfo
                intent.putExtra(p[i].substring(0, eq), parcel(intent.getComponent().getClassName(), p[i].substring(eq + 1)));
            } else if (eq > 0) {
                // Every other key=value is put as a string extra.
                intent.putExtra(p[i].substring(0, eq), p[i].substring(eq + 1));
            }
        }
        open(intent);
    }

    /** The JSON (without spaces) as the activity's nested Parcelable class. */
    private static android.os.Parcelable parcel(String activity, String json) throws Exception {
        // Takes the first nested class found that implements Parcelable; the JSON must have no
        // spaces, since the spec was split on them.
        for (Class<?> c : Class.forName(activity).getDeclaredClasses()) {
            if (android.os.Parcelable.class.isAssignableFrom(c)) {
                return (android.os.Parcelable) new com.google.gson.Gson().fromJson(json, c);
            }
        }
        throw new IllegalArgumentException(activity + " has no Parcelable of its own");
    }

    /** "link <id> [n]": taps the n-th link (URLSpan) of the text view with that id, as a tap on it does. */
    private void link(String id, int n) {
        // The text must be a Spanned; an n past the last link fails with an index error, which the
        // command loop prints.
        TextView text = (TextView) target(id);
        android.text.style.URLSpan[] links = ((android.text.Spanned) text.getText())
                .getSpans(0, text.length(), android.text.style.URLSpan.class);
        links[n].onClick(text);
    }

    /** "js <object>.<method> [argument]": what the shown page's script calling the app's object does. */
    private void js(String spec) throws Exception {
        // "Bridge.open {x}" gives object Bridge, method open and argument {x}; with no argument
        // null is passed, and a first word without a dot fails and is printed.
        String[] q = spec.split("\\s+", 2);
        int dot = q[0].indexOf('.');
        AppDriver.callPage(current(), q[0].substring(0, dot), q[0].substring(dot + 1), q.length > 1 ? q[1] : null);
    }

    /**
     * The "> command -> activity" line follows every command, and the flush lets a process reading
     * the output see it at once.
     */
    private void report(String command) {
        Activity a = current();
        System.out.println("> " + command + " -> " + (a == null ? "(no activity)" : a.getClass().getName()));
        System.out.flush();
    }

    /**
     * Prints the top activity's tree, then the shown dialog's, then the latest popup if still
     * showing, then the text of the latest toast.
     */
    private void dump() {
        Activity a = current();
        System.out.println("activity " + (a == null ? "(none)" : a.getClass().getName()));
        if (a != null) dumpView(a.getWindow().getDecorView(), "  ");
        Dialog d = dialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            System.out.println("dialog " + d.getClass().getName());
            dumpView(d.getWindow().getDecorView(), "  ");
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("popup");
            dumpView(popup.getContentView(), "  ");
        }
        Toast t = ShadowToast.getLatestToast();
        if (t != null) System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }

    /** "item <id> <n> [child id]": clicks the n-th child of the group with that id, or the view with the child id inside it. */
    private void item(String id, String[] q) {
        // One number taps the row or child at that index; a second word taps the view with that id
        // inside the child.
        if (q.length == 1) {
            item(target(id), Integer.parseInt(q[0]));
            return;
        }
        View child = ((ViewGroup) target(id)).getChildAt(Integer.parseInt(q[0]));
        (q.length > 1 ? child.findViewById(idOf(q[1])) : child).performClick();
    }

    /** Taps a cell of a SmartTable: "cell <id> <column name or index> <row>" (as the table's tap does). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void cell(String id, String spec) {
        // The view found by target is only the fallback: among all shown tables with the id, the
        // last whose column is titled like the first word is taken.
        com.bin.david.form.core.SmartTable table = (com.bin.david.form.core.SmartTable) target(id);
        String[] q = spec.trim().split("\\s+");
        // several tables with the id (pages of a pager): the one with a column of that title
        List<View> found = new ArrayList<>();
        collect(current().getWindow().getDecorView(), idOf(id), found);
        com.bin.david.form.data.column.Column column = null;
        for (View v : found) {
            com.bin.david.form.core.SmartTable t = (com.bin.david.form.core.SmartTable) v;
            if (t.getTableData() == null) continue;
            for (Object c : t.getTableData().getColumns()) {
                if (((com.bin.david.form.data.column.Column) c).getColumnName().equals(q[0])) {
                    table = t;
                    column = (com.bin.david.form.data.column.Column) c;
                }
            }
        }
        List<com.bin.david.form.data.column.Column> columns = table.getTableData().getColumns();
        // When no title matches, the first word is a column index in the target's table, so "cell
        // table 2 5" taps column 2, row 5 unless a column is titled "2".
        if (column == null) column = columns.get(Integer.parseInt(q[0]));
        int row = Integer.parseInt(q[1]);
        Object data = column.getDatas().get(row);
        // Calls the table's own click listener with the column, the cell's text, its data, the
        // column's index and the row, which is what a tap on the cell delivers.
        table.getTableData().getOnItemClickListener().onClick(column, String.valueOf(data), data, columns.indexOf(column), row);
    }

    /**
     * Depth first over the tree; only shown views are collected, so tables on pages not on screen
     * are left out.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** A SmartTable's cells, a column a line: each cell's fields (e.g. time/available). */
    @SuppressWarnings("rawtypes")
    private static void dumpTable(com.bin.david.form.core.SmartTable table, String indent) {
        // Each cell prints as its instance fields joined by '/', so a cell with a time and an
        // available field prints like "09:00/true"; fields that cannot be read are skipped.
        if (table.getTableData() == null) return;
        for (Object o : table.getTableData().getColumns()) {
            com.bin.david.form.data.column.Column c = (com.bin.david.form.data.column.Column) o;
            StringBuilder line = new StringBuilder(indent).append("column ").append(c.getColumnName()).append(':');
            for (Object cell : c.getDatas()) {
                line.append(' ');
                StringBuilder f = new StringBuilder();
                for (java.lang.reflect.Field field : cell.getClass().getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                    try {
                        field.setAccessible(true);
                        if (f.length() > 0) f.append('/');
                        f.append(field.get(cell));
                    } catch (Exception ignored) {
                    }
                }
                line.append(f);
            }
            System.out.println(line);
        }
    }

    private void dumpView(View v, String indent) {
        // A view that is not shown is skipped with its whole subtree.
        if (!v.isShown()) return;
        StringBuilder s = new StringBuilder(indent);
        if (v.getId() != View.NO_ID) {
            try {
                // A resource name like "pkg:id/title" prints as "title", and as "android:title"
                // for the platform's ids, the form idOf takes back; an id with no resource name
                // prints as '#' and its number.
                s.append(v.getResources().getResourceName(v.getId()).replaceFirst("^.*:id/", v.getResources()
                        .getResourcePackageName(v.getId()).equals("android") ? "android:" : "")).append(' ');
            } catch (Exception ignored) {
                s.append('#').append(v.getId()).append(' ');
            }
        }
        s.append(v.getClass().getSimpleName());
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) s.append(" \"").append(text).append('"');
            else if (v instanceof EditText && ((EditText) v).getHint() != null) s.append(" hint=\"").append(((EditText) v).getHint()).append('"');
        }
        if (v instanceof android.webkit.WebView) {
            // the host's web view: the page it loaded (see ShadowPageWebView)
            ShadowPageWebView page = org.robolectric.shadow.api.Shadow.extract(v);
            s.append(" url=").append(page.getLastLoadedUrl());
            if (page.getPageTitle() != null) s.append(" title=\"").append(page.getPageTitle()).append('"');
            if (page.getPageText() != null) s.append(" page=\"").append(page.getPageText()).append('"');
            // the last script that the app ran in the page (e.g. a courseware's page turn)
            if (!page.scripts().isEmpty()) s.append(" script=").append(page.scripts().get(page.scripts().size() - 1));
        }
        if (v instanceof com.cytato.scribble.ScribbleView) {
            // the classroom's whiteboard canvas: the document page it shows, its strokes, whether touches draw
            com.cytato.scribble.ScribbleView board = (com.cytato.scribble.ScribbleView) v;
            s.append(" doc=").append(board.getDocId()).append(" page=").append(board.getPageId()).append(" strokes=")
                    .append(board.getDocId() == null ? 0 : com.cytato.scribble.newservice.ScribbleManager.getsInstance()
                            .getPageBrushes(board.getDocId(), board.getPageId()).size())
                    .append(board.isAuthorize() ? " authorized" : "");
        }
        com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer player = v instanceof com.cytato.media.VideoPlayer
                ? ((com.cytato.media.VideoPlayer) v).getPlayer()
                : v instanceof com.cytato.media.AudioPlayer ? ((com.cytato.media.AudioPlayer) v).getPlayer() : null;
        if (player != null) {
            // a media document's player (ExoPlayer): its source, state (Player.STATE_*) and position
            s.append(" source=").append(source(player)).append(" state=")
                    .append(new String[]{"?", "idle", "buffering", "ready", "ended"}[player.getPlaybackState()])
                    .append(player.isPlaying() ? " playing" : " paused")
                    .append(" at ").append(player.getCurrentPosition()).append('/').append(player.getDuration()).append(" ms");
        }
        if (v instanceof android.widget.CompoundButton) s.append(((android.widget.CompoundButton) v).isChecked() ? " checked" : " unchecked");
        // an image's state (e.g. the device check's marks: selected passed, disabled failed)
        if (v instanceof android.widget.ImageView) s.append(v.isSelected() ? " selected" : "").append(v.isEnabled() ? "" : " disabled");
        // an overlay on the window (the eye-protection filter): its colour
        if (v.getParent() == v.getRootView() && v.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            s.append(String.format(" color=#%08X", ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor()));
        }
        // Only views with an id or text are printed; an unnamed group passes its indent on
        // unchanged, so its children appear at its level.
        boolean named = v.getId() != View.NO_ID || (v instanceof TextView && ((TextView) v).length() > 0);
        if (named) System.out.println(s);
        // Table cells print deeper than the table's own line.
        if (v instanceof com.bin.david.form.core.SmartTable) dumpTable((com.bin.david.form.core.SmartTable) v, indent + "    ");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dumpView(g.getChildAt(i), named ? indent + "  " : indent);
        }
    }

    /** The media that the classroom SDK's player (AndroidExoPlayer) was given, or null. */
    private static Object source(com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer player) {
        try {
            // Any reflective failure, such as a player of another class without that field, gives
            // null instead of an error.
            java.lang.reflect.Field field = player.getClass().getDeclaredField("mPlayer");
            field.setAccessible(true);
            com.google.android.exoplayer2.SimpleExoPlayer exo = (com.google.android.exoplayer2.SimpleExoPlayer) field.get(player);
            com.google.android.exoplayer2.MediaItem item = exo == null ? null : exo.getCurrentMediaItem();
            return item == null || item.playbackProperties == null ? null : item.playbackProperties.uri;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void shot(String file) throws Exception {
        Activity a = current();
        View root = a.getWindow().getDecorView();
        // At least 1x1, since a root not yet laid out has size 0 and a bitmap cannot be made with
        // a zero side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            // A shown dialog is drawn over a dimmed screen, centred: a 800x600 dialog on a
            // 1080x1920 root is moved by 140 and 660.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
