/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.widget.Toast;

public class TKToast {

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(Context context, int textRes, int duration) {
        Toast.makeText(context, textRes, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
