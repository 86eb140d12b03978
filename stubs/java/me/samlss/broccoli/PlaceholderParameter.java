/*
 * Small replacement for the Broccoli library (me.samlss.broccoli), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package me.samlss.broccoli;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view and the drawable shown as its placeholder background.
 */
public class PlaceholderParameter {

    private final View mView;
    private final Drawable mDrawable;

    private PlaceholderParameter(Builder builder) {
        mView = builder.mView;
        mDrawable = builder.mDrawable;
    }

    public View getView() {
        return mView;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public static class Builder {

        private View mView;
        private Drawable mDrawable;

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public PlaceholderParameter build() {
            return new PlaceholderParameter(this);
        }
    }
}
