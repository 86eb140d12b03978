/*
 * Keeps one process-wide active flag and a static list of listeners, notifying each listener only
 * when the flag actually changes; init separately prepares ScreenScale with the application.
 */
package com.solsavio.paintboard;

import android.app.Application;

import com.zalnotra.tools.ScreenScale;
import com.talkplus.functiondomain.c;

import java.util.ArrayList;
import java.util.List;

public class AppStateManager {

    /**
     * Nothing removes listeners, so each one stays registered for the process lifetime, and one
     * added twice is notified twice.
     */
    private static List<ActiveListener> listeners = new ArrayList<>();
    private static boolean active = false;

    public static void init(Application application) {
        c functionDomain = c.a();
        functionDomain.e(application);
        functionDomain.f(0);
        functionDomain.g(0);
        functionDomain.d();
        ScreenScale.init(application);
    }

    public static void addListener(AppStateManager.ActiveListener listener) {
        listeners.add(listener);
    }

    public static void setActive(boolean isActive) {
        // Same-value calls return early, so true, true, false produces two notifications, not
        // three.
        if (active == isActive) return;
        active = isActive;
        for (AppStateManager.ActiveListener activeListener : listeners) {
            activeListener.onActiveChanged(isActive);
        }
    }

    public interface ActiveListener {
        void onActiveChanged(boolean isActive);
    }
}
