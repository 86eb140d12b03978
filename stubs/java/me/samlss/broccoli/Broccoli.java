/*
 * Small replacement for the Broccoli library (me.samlss.broccoli), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package me.samlss.broccoli;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows placeholder backgrounds on views while their content loads. show() puts each
 * placeholder's drawable in place of its view's background.
 */
public class Broccoli {

    private final List<PlaceholderParameter> mParameters = new ArrayList<>();

    public Broccoli addPlaceholder(PlaceholderParameter parameter) {
        if (parameter != null && parameter.getView() != null) {
            mParameters.add(parameter);
        }
        return this;
    }

    public void show() {
        for (PlaceholderParameter parameter : mParameters) {
            View view = parameter.getView();
            Drawable drawable = parameter.getDrawable();
            if (drawable != null) {
                view.setBackground(drawable);
            }
        }
    }
}
