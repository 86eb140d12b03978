package com.cytato.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.List;

/**
 * Full-screen picture viewer laid over a host view. The picture is fetched through the Loader
 * given to the Helper; a spinner shows while it loads and the error image when it fails. A tap or
 * the back key (handleBackPressed) closes it.
 */
public class ImageWatcher extends FrameLayout {

    /**
     * Fetches the picture at url and reports to callback.
     */
    public interface Loader {
        void load(Context context, String url, LoadCallback callback);
    }

    public interface LoadCallback {
        void onResourceReady(Bitmap resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    /**
     * The bitmap that a loaded drawable shows: a bitmap drawable's own, else the drawable drawn
     * into one (an animated one, for example).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private Loader loader;
    private int errorImageRes;
    private boolean showing;
    private String currentUrl;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> dismiss());
        setVisibility(GONE);
    }

    /**
     * Shows the picture that belongs to sourceView: its position in imageGroupList picks the url
     * from urlList (the first url when sourceView is not in the list). Returns false when there is
     * nothing to show.
     */
    public boolean show(ImageView sourceView, List<ImageView> imageGroupList, List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return false;
        }
        int index = imageGroupList == null ? -1 : imageGroupList.indexOf(sourceView);
        if (index < 0 || index >= urlList.size()) {
            index = 0;
        }
        final String url = urlList.get(index);
        currentUrl = url;
        showing = true;
        imageView.setImageDrawable(null);
        setVisibility(VISIBLE);
        bringToFront();
        if (loader != null) {
            loader.load(getContext(), url, new LoadCallback() {
                @Override
                public void onResourceReady(Bitmap resource) {
                    if (!url.equals(currentUrl)) {
                        return;
                    }
                    progressBar.setVisibility(GONE);
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    if (!url.equals(currentUrl)) {
                        return;
                    }
                    progressBar.setVisibility(VISIBLE);
                    if (placeholder != null) {
                        imageView.setImageDrawable(placeholder);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (!url.equals(currentUrl)) {
                        return;
                    }
                    progressBar.setVisibility(GONE);
                    if (errorImageRes != 0) {
                        imageView.setImageResource(errorImageRes);
                    } else {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Closes the viewer when it is showing. Returns true when it consumed the back press.
     */
    public boolean handleBackPressed() {
        if (showing) {
            dismiss();
            return true;
        }
        return false;
    }

    private void dismiss() {
        showing = false;
        currentUrl = null;
        progressBar.setVisibility(GONE);
        imageView.setImageDrawable(null);
        setVisibility(GONE);
    }

    /**
     * Builds an ImageWatcher and lays it over the activity content or a given parent.
     */
    public static class Helper {
        private final Activity activity;
        private int errorImageRes;
        private Loader loader;

        private Helper(Activity activity) {
            this.activity = activity;
        }

        public static Helper with(Activity activity) {
            return new Helper(activity);
        }

        public Helper setErrorImageRes(int resId) {
            this.errorImageRes = resId;
            return this;
        }

        public Helper setLoader(Loader loader) {
            this.loader = loader;
            return this;
        }

        /**
         * Over the activity's content view.
         */
        public ImageWatcher create() {
            return create((ViewGroup) activity.findViewById(android.R.id.content));
        }

        /**
         * Over parent, filling it.
         */
        public ImageWatcher create(ViewGroup parent) {
            ImageWatcher watcher = new ImageWatcher(activity);
            watcher.loader = loader;
            watcher.errorImageRes = errorImageRes;
            if (parent != null) {
                parent.addView(watcher, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return watcher;
        }
    }
}
