/*
 * Implements the Matisse ImageEngine interface with Glide, so the picker's previews and grid
 * thumbnails load through Glide. Full-size loads are scaled to fit inside the requested width and
 * height at high priority. Thumbnails are decoded as bitmaps, cropped to a square of the given
 * size and show the placeholder until they are ready.
 */
package com.solsavio.paintboard.features.functional

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

class GlideImageEngine : ImageEngine {
    override fun loadGifImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        // asGif makes Glide decode an animated GifDrawable, and override with fitCenter scales it
        // to fit within resizeX by resizeY.
        Glide.with(context)
            .asGif()
            .load(uri)
            .apply(
                RequestOptions()
                    .override(resizeX, resizeY)
                    .priority(Priority.HIGH)
                    .fitCenter()
            )
            .into(imageView)
    }

    override fun loadGifThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // asBitmap decodes a single frame, so GIF thumbnails in the grid stay still.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(
                RequestOptions()
                    .override(resize, resize)
                    .placeholder(placeholder)
                    .centerCrop()
            )
            .into(imageView)
    }

    override fun loadImage(
        context: Context,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        uri: Uri
    ) {
        // Uses the same options as loadGifImage but without asGif, so Glide chooses the decoder
        // from the content.
        Glide.with(context)
            .load(uri)
            .apply(
                RequestOptions()
                    .override(resizeX, resizeY)
                    .priority(Priority.HIGH)
                    .fitCenter()
            )
            .into(imageView)
    }

    override fun loadThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // Uses the same square centre crop and placeholder as loadGifThumbnail, so static and GIF
        // thumbnails look alike in the grid.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(
                RequestOptions()
                    .override(resize, resize)
                    .placeholder(placeholder)
                    .centerCrop()
            )
            .into(imageView)
    }

    /**
     * Returning true reports animated GIF support to Matisse, and loadGifImage provides the
     * animation.
     */
    override fun supportAnimatedGif(): Boolean {
        return true
    }
}
