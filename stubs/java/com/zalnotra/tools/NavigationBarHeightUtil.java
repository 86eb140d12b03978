/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class NavigationBarHeightUtil {

    /**
     * @return the height in pixels that the navigation bar takes from the bottom of the display,
     *     0 when none does
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return Math.max(0, real.y - usable.y);
    }
}
