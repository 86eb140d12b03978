/*
 * Loads a URL into an ImageView through Glide at the source's full size, with the fetched data
 * cached on disk, and reports the main request's outcome to an optional callback. The view's
 * current drawable serves as the placeholder, which is why clear empties the view after cancelling
 * its request.
 */
package com.solsavio.paintboard.features.functional;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class GlideImageLoader {
    /**
     * Fades the view from transparent to opaque only when it has no drawable yet. Returning false
     * leaves Glide to set the resource on the target itself.
     */
    private static final Transition<Drawable> fadeInTransition = (current, adapter) -> {
        if (adapter.getView() instanceof ImageView) {
            ImageView imageView = (ImageView) adapter.getView();
            if (imageView.getDrawable() == null) { // fade in only if we had no drawable
                imageView.setAlpha(0f);
                imageView.animate().alpha(1f);
            }
        }
        return false;
    };
    /**
     * Chooses the fade only for REMOTE data; cache and local sources get no transition.
     */
    private static final TransitionFactory<Drawable> fadeInFactory = (dataSource, isFirst) ->
            dataSource == DataSource.REMOTE ? fadeInTransition : NoTransition.get();

    public static void load(String url, ImageView into, ImageLoadCallback callback) {
        // DATA caches the fetched source bytes rather than decoded results. SIZE_ORIGINAL plus
        // dontTransform keeps the full resolution with no scaling or cropping.
        RequestOptions imageOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .dontTransform();
        // The thumbnail reuses the same URL and options; Glide shows it only if it completes
        // before the main request.
        RequestBuilder<Drawable> thumbRequest = Glide.with(into).load(url)
                .apply(imageOptions);
        // Taking into.getDrawable() as placeholder keeps any image already in the view on screen
        // until the new one arrives. The callback listens to the main request only.
        Glide.with(into).load(url)
                .apply(new RequestOptions().apply(imageOptions).placeholder(into.getDrawable()))
                .thumbnail(thumbRequest).listener(new GlideRequestListener<>(callback))
                .into(into);
    }

    public static void clear(ImageView view) {
        Glide.with(view).clear(view);
        // Nulled so the next load does not reuse a stale drawable as its placeholder.
        view.setImageDrawable(null);
    }

    public interface ImageLoadCallback {
        void onSuccess();

        void onFailure();
    }

    private static class GlideRequestListener<T> implements RequestListener<T> {

        private final ImageLoadCallback callback;

        /**
         * The callback may be null; both handlers check it before calling.
         */
        GlideRequestListener(@Nullable ImageLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target,
                                    boolean isFirstResource) {
            if (callback != null) callback.onFailure();
            // Returning false lets Glide continue its normal failure handling, such as showing an
            // error drawable.
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, Object model, Target<T> target,
                                       DataSource dataSource, boolean isFirstResource) {
            if (callback != null) callback.onSuccess();
            // Returning false lets Glide set the resource on the target as usual.
            return false;
        }

    }
}
