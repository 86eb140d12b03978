package com.solsavio.paintboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.solsavio.paintboard.env.UserSession;
import com.solsavio.paintboard.utils.DeviceConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app for the tests as a user would: starts its launcher activity and follows every
 * activity the app starts (with the launch modes of its manifest, as the Launcher does), and finds,
 * clicks and fills the shown views.
 */
public final class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the app's launcher activity, as freshly installed (see {@link #forgetApp}). */
    public static AppDriver launch() {
        forgetApp();
        AppDriver app = new AppDriver();
        app.start();
        return app;
    }

    /** The app driven last (closed by forgetApp). */
    private static AppDriver last;

    /** Closes every activity of this run, as when the app's process ends. */
    private void close() {
        for (boolean first = true; !stack.isEmpty(); first = false) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            try {
                if (first) c.pause().stop();
                c.destroy();
            } catch (RuntimeException e) {
                // an activity that fails to close still leaves the run
            }
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities asked for while closing are dropped
        }
    }

    private void start() {
        last = this;
        HostMedia.install();
        open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Clears what the app has stored: its preferences (consent, saved credentials, token) and the
     * signed-in user. The app holds its preferences in a static field (DeviceConfig), which outlives
     * each test's Application in Robolectric's shared sandbox, so one test's login would otherwise
     * reach the next test. Call it after each test too (@After).
     */
    public static void forgetApp() {
        // the last run's activities close first: their observers would otherwise still hear of the next login
        if (last != null) {
            last.close();
            // what the closed screens still had in flight (Home's reload: a login, then the next
            // classes into ClassReminderManager) ends in this run, not in the next test's
            try {
                for (int i = 0; i < 15; i++) {
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            last = null;
        }
        DeviceConfig.INSTANCE.getSharedPreferences().edit().clear().commit();
        UserSession.UserStore.setLoginInfo(null);
        // the signed-in user's next classes, kept in a singleton (as logging out clears them)
        com.solsavio.paintboard.features.functional.ClassReminderManager.INSTANCE.stop();
        // ARouter is set up once per process (by the first test's App) and starts its routes from
        // that App's context: point it at this test's, so that a deep link's activity is seen here
        try {
            for (String c : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                java.lang.reflect.Field f = Class.forName(c).getDeclaredField("mContext");
                f.setAccessible(true);
                if (f.get(null) != null) f.set(null, RuntimeEnvironment.getApplication());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app, agrees to the privacy terms and logs in through the form; returns on Home. */
    public static AppDriver logIn(String user, String password) throws InterruptedException {
        AppDriver app = launch();
        app.dialogButton(AlertDialog.BUTTON_POSITIVE);
        app.runUntil(() -> app.shown(R.id.btn_login));
        app.type(R.id.et_account, user);
        app.type(R.id.et_pwd, password);
        app.click(R.id.btn_login);
        app.runUntil(() -> app.current() != null && app.current().getClass().getSimpleName().equals("HomeActivity"));
        return app;
    }

    /** Closes every activity and starts the launcher activity again; the app's stored data stays. */
    public void restart() {
        for (boolean first = true; !stack.isEmpty(); first = false) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            if (first) c.pause().stop();
            c.destroy();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities asked for while closing are dropped, as with a closed app
        }
        start();
    }

    /** What the Launcher's {@code start} (am start) does: opens that intent (an activity, or a deep link's VIEW) and lets the app run. */
    public void start(Intent intent) throws InterruptedException {
        open(intent);
        runUntil(() -> true);
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activity on top (closed ones are taken off). */

    /** The latest shown dialog of the current activity (a dialog of an activity behind it is not on screen), or null. */
    public Dialog dialog() {
        return dialogOf(current());
    }

    /** The latest shown dialog of that activity, or null. */
    static Dialog dialogOf(Activity a) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && d.getWindow() != null && c == a) return d;
        }
        return null;
    }

    public Activity current() {
        while (!stack.isEmpty()) {
            Activity a = top().get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) top().restart().resume();
        }
        return null;
    }

    /** Lets the app run (its looper, timers and the server's answers) until the condition holds, at most 20 s. */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // getNextStartedActivity gives the newest first: open them in the order they were started
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent intent : started) open(intent);
            startServices();
            current();
            Thread.sleep(10);
        }
    }

    /**
     * What the system does with the services the app started: creates each and hands it its
     * intent (an IntentService handles it on its own thread).
     */
    @SuppressWarnings("unchecked")
    static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The shown dialog's view with that id, else the current activity's. */
    public View view(int id) {
        Dialog d = dialog();
        View v = null;
        if (d != null && d.isShowing() && d.getWindow() != null) v = d.getWindow().getDecorView().findViewById(id);
        if (v == null && current() != null) v = current().getWindow().getDecorView().findViewById(id);
        return v;
    }

    public boolean shown(int id) {
        View v = view(id);
        return v != null && v.isShown() && v.getAlpha() > 0f;
    }

    public String text(int id) {
        View v = view(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public void click(int id) throws InterruptedException {
        view(id).performClick();
        runUntil(() -> true);
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE, ...) of the latest dialog. */
    public void dialogButton(int which) throws InterruptedException {
        ((AlertDialog) dialog()).getButton(which).performClick();
        runUntil(() -> true);
    }

    /** Clicks the item at that adapter position of the list with that id (a tap on the row). */
    public void clickItem(int listId, int position) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        runUntil(() -> true);
    }

    /** Selects the day that many days from today (GMT+8, as the server's data counts) in the calendar with that id. */
    public void pickDay(int calendarId, int daysFromToday) throws InterruptedException {
        java.time.LocalDate d = java.time.LocalDate.now(java.time.ZoneId.of("GMT+08:00")).plusDays(daysFromToday);
        ((com.haibin.calendarview.CalendarView) view(calendarId)).scrollToCalendar(d.getYear(), d.getMonthValue(), d.getDayOfMonth(), false);
        runUntil(() -> true);
    }

    /** The shown view (of the dialog, else the activity) whose text is that text, or null. */
    public View viewWithText(String text) {
        return viewWithText(current(), text);
    }

    /** The shown view with that text in the activity's dialog, else in the activity; null when none. */
    static View viewWithText(Activity activity, String text) {
        Dialog d = dialogOf(activity);
        View v = null;
        if (d != null && d.isShowing() && d.getWindow() != null) v = withText(d.getWindow().getDecorView(), text);
        if (v == null && activity != null) v = withText(activity.getWindow().getDecorView(), text);
        return v;
    }

    /** Clicks the shown view with that text (or the clickable row that holds it). */
    public void clickText(String text) throws InterruptedException {
        clickText(current(), text);
        runUntil(() -> true);
    }

    /** As the user taps the shown view of that activity with that text (or the row that holds it). */
    static void clickText(Activity activity, String text) {
        View v = viewWithText(activity, text);
        if (v == null) throw new IllegalArgumentException("no shown view with text " + text);
        // a row of a list (a dialog's items): the list's item click
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the system's permission prompt of the current activity with "allow" (see {@link #allowPermissions(Activity)}). */
    public void allowPermissions() throws InterruptedException {
        runUntil(() -> shadowOf(current()).getLastRequestedPermission() != null);
        allowPermissions(current());
        runUntil(() -> true);
    }

    /**
     * What the user's "allow" on the system's permission prompt does: grants the permissions the
     * activity asked for last and hands it the result.
     */
    public static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) throw new IllegalStateException("the app asked for no permission");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** The latest intent that no activity here takes (the system's picker or camera), until answered. */
    private Intent unanswered;

    /** The user takes those pictures in the system's picker or camera that the app opened (see {@link #answerWithPictures}). */
    public void pickPictures(java.io.File... pictures) throws Exception {
        runUntil(() -> unanswered != null);
        Intent request = unanswered;
        unanswered = null;
        answerWithPictures(current(), request, pictures);
        runUntil(() -> true);
    }

    /** Answers the system's permission prompt of the current activity with "deny" (see {@link #denyPermissions(Activity, boolean)}). */
    public void denyPermissions(boolean neverAsk) throws InterruptedException {
        runUntil(() -> shadowOf(current()).getLastRequestedPermission() != null);
        denyPermissions(current(), neverAsk);
        runUntil(() -> true);
    }

    /**
     * What the system's camera (ACTION_IMAGE_CAPTURE) or picker (any other request) does when the
     * user takes those pictures (files on the host): the camera writes the first to the request's
     * EXTRA_OUTPUT, the picker hands back their file URIs; the activity that asked gets RESULT_OK.
     */
    public static void answerWithPictures(Activity activity, Intent request, java.io.File... pictures) throws java.io.IOException {
        Intent result = null;
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                java.nio.file.Files.copy(pictures[0].toPath(), out);
            }
        } else {
            result = new Intent().setData(android.net.Uri.fromFile(pictures[0]));
            android.content.ClipData clip = android.content.ClipData.newRawUri("pictures", android.net.Uri.fromFile(pictures[0]));
            for (int i = 1; i < pictures.length; i++) clip.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(pictures[i])));
            result.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /**
     * What the user's "deny" on the system's permission prompt does: refuses the permissions the
     * activity asked for last and hands it the result; with neverAsk ("don't ask again") the system
     * no longer gives a reason to ask (shouldShowRequestPermissionRationale is false), else it does.
     */
    public static void denyPermissions(Activity activity, boolean neverAsk) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) throw new IllegalStateException("the app asked for no permission");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        for (String permission : request.requestedPermissions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, !neverAsk);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Calls a method of the object the current activity's web view offers its page's scripts under
     * that name (addJavascriptInterface), as the page's script {@code name.method(argument)} does.
     */
    public void callPage(String name, String method, String argument) throws Exception {
        callPage(current(), name, method, argument);
        runUntil(() -> true);
    }

    /**
     * As a page's script calls {@code name.method(arguments)}: only methods marked
     * @JavascriptInterface, on a web view of the shown dialog or of the activity (the first that
     * offers that method under that name, a shown page before a hidden one). A method of one String takes the whole argument; one of
     * several (or of numbers) takes it split at spaces, the last part keeping the rest.
     */
    public static void callPage(Activity activity, String name, String method, String argument) throws Exception {
        List<Object> bridges = new ArrayList<>();
        List<Object> hidden = new ArrayList<>();
        Dialog d = dialogOf(activity);
        if (d != null) pageObjects(d.getWindow().getDecorView(), name, bridges, hidden);
        pageObjects(activity.getWindow().getDecorView(), name, bridges, hidden);
        bridges.addAll(hidden);
        if (bridges.isEmpty()) throw new IllegalStateException("no web view offers " + name);
        for (Object bridge : bridges) {
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(method) || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                String[] parts = types.length == 0 ? new String[0]
                        : types.length == 1 && types[0] == String.class ? new String[]{argument}
                        : (argument == null ? "" : argument.trim()).split("\\s+", types.length);
                if (parts.length != types.length) continue;
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) args[i] = types[i] == int.class ? Integer.parseInt(parts[i]) : parts[i];
                m.setAccessible(true); // the page reaches the methods of a class it can't name (a private bridge)
                m.invoke(bridge, args);
                return;
            }
        }
        throw new IllegalStateException(name + "." + method + " is not offered to the page");
    }

    /** The objects that the web views offer under that name: those of shown pages, then the others'. */
    private static void pageObjects(View v, String name, List<Object> shown, List<Object> hidden) {
        if (v instanceof android.webkit.WebView) {
            Object o = ((ShadowPageWebView) org.robolectric.shadow.api.Shadow.extract(v)).getJavascriptInterface(name);
            if (o != null) (v.isShown() ? shown : hidden).add(o);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) pageObjects(((android.view.ViewGroup) v).getChildAt(i), name, shown, hidden);
        }
    }

    /**
     * A finger drawn across the view through the points "x,y x,y ..." (the view's own pixels): down at
     * the first, moves, up at the last, as the view gets them from the screen.
     */
    public static void drawWithFinger(View view, String points) {
        String[] p = points.trim().split("\\s+");
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < p.length; i++) {
            String[] xy = p[i].split(",");
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == p.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down + 20L * i, action,
                    Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The (host's) web view shown in the current activity, or null. */
    public ShadowPageWebView page() {
        android.webkit.WebView w = webView(current().getWindow().getDecorView());
        return w == null ? null : (ShadowPageWebView) org.robolectric.shadow.api.Shadow.extract(w);
    }

    static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Selects a tab of the TabLayout with that id. */
    public void tab(int tabLayoutId, int index) throws InterruptedException {
        ((TabLayout) view(tabLayoutId)).getTabAt(index).select();
        runUntil(() -> true);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (r == null) { // no activity here for it (another app's, or the system's)
                unanswered = intent;
                return;
            }
            c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
            intent.setComponent(c);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            current();
            if (reuse(stack, cls, c, intent)) return;
            if (top() != null) top().pause();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent);
            stack.add(ctl);
            ctl.setup();
            if (stack.size() > 1) stack.get(stack.size() - 2).stop();
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launch modes: a singleTask activity, or one asked for with CLEAR_TOP, takes the intent in its
     * open instance (the activities above it close); with singleTask or singleTop it gets
     * onNewIntent, else it is opened anew.
     */
    static boolean reuse(List<ActivityController<? extends Activity>> stack, Class<? extends Activity> cls,
            ComponentName c, Intent intent) throws android.content.pm.PackageManager.NameNotFoundException {
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0).launchMode;
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = singleTask || mode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            // CLEAR_TASK: the activities of the task close before the new one starts
            for (boolean first = true; !stack.isEmpty(); first = false) {
                ActivityController<? extends Activity> closing = stack.remove(stack.size() - 1);
                if (first) closing.pause().stop();
                closing.destroy();
            }
            return false;
        }
        int at = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) at = i;
        }
        boolean onTop = at == stack.size() - 1;
        if (at < 0 || !(clearTop || (singleTop && onTop))) return false;
        for (boolean first = true; stack.size() > at + 1; first = false) {
            ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
            if (first) above.pause().stop();
            above.destroy();
        }
        ActivityController<? extends Activity> existing = stack.get(at);
        if (onTop) existing.pause();
        else existing.restart();
        if (!singleTop) {
            stack.remove(at).stop().destroy();
            return false;
        }
        existing.newIntent(intent).resume();
        return true;
    }

    /** The showing dialog with a message, newest first (Home's delayed permission dialog may open meanwhile). */
    private static android.app.Dialog messageDialog() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            android.view.View m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (m instanceof android.widget.TextView && ((android.widget.TextView) m).length() > 0) return d;
        }
        return null;
    }

    /** The text of the showing message dialog ("" when none). */
    public static String message() {
        android.app.Dialog d = messageDialog();
        return d == null ? "" : ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Closes the message with its positive button. */
    public static void closeMessage(AppDriver app) throws InterruptedException {
        ((AlertDialog) messageDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.runUntil(() -> true);
    }

}
