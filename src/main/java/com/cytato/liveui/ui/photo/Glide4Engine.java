/*
 * Implements the Matisse ImageEngine by loading images from a content Uri through Glide. Full-size
 * loads decode at the requested width and height with high priority and fitCenter, so the whole
 * image fits. Thumbnail loads decode a still bitmap in a square of the given size, show the
 * placeholder while loading and centerCrop to fill the grid cell. Every method starts a new Glide
 * request bound to the given Context, so the load follows that context's lifecycle.
 */
package com.cytato.liveui.ui.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 使用Glide加载图片
 *
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public boolean supportAnimatedGif() {
        // Returning true tells Matisse that GIFs may be shown animated, which it does through
        // loadGifImage.
        return true;
    }

    @Override
    public void loadGifImage(@NonNull Context context, int resizeX, int resizeY, @NonNull ImageView imageView, @NonNull Uri uri) {
        // resizeX and resizeY are the width and height passed to override. fitCenter keeps the
        // whole frame visible.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(@NonNull Context context, int resize, @NonNull Drawable placeholder, @NonNull ImageView imageView, @NonNull Uri uri) {
        // asBitmap decodes only a still frame, so GIF thumbnails do not animate. Square size resize
        // by resize with centerCrop fills the cell.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, int resizeX, int resizeY, @NonNull ImageView imageView, @NonNull Uri uri) {
        // Same options as loadGifImage but without asGif, so Glide picks the decode type from the
        // data it loads.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadThumbnail(@NonNull Context context, int resize, @NonNull Drawable placeholder, @NonNull ImageView imageView, @NonNull Uri uri) {
        // Identical to loadGifThumbnail: every thumbnail is a still, centre-cropped bitmap
        // whatever the source format.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }
}
