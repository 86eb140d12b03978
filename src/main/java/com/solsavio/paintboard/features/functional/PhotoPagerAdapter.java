/*
 * Pages a list of image URLs as zoomable GestureImageViews in a ViewPager, reusing holders through
 * RecyclePagerAdapter. Each bind starts a delayed progress fade-in and a Glide load whose callback
 * fades it out again; recycling cancels the load and resets the progress view. No pages are
 * reported until setReady(true), and taps on any image go to an optional PhotoPagerListener.
 */
package com.solsavio.paintboard.features.functional;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.impactedu.app.R;

import java.util.List;

public class PhotoPagerAdapter extends RecyclePagerAdapter<PhotoPagerAdapter.PhotoViewHolder> {

    /**
     * Handed to each image's gesture controller so drags can scroll the pager between pages.
     */
    private final ViewPager viewPager;

    private List<String> urls;

    private boolean ready;

    private PhotoPagerListener listener;

    public PhotoPagerAdapter(ViewPager pager, List<String> urls) {
        viewPager = pager;
        this.urls = urls;
    }

    private void onPhotoClick(View view) {
        notifyAction();
    }

    private void notifyAction() {
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public int getCount() {
        // Reports zero pages before setReady(true) or when the list is null, so onBindViewHolder
        // only indexes a non-null list.
        return ready && urls != null ? urls.size() : 0;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.ff_item_photo_full, container, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);

        holder.image.setOnClickListener(view -> onPhotoClick(view));
        holder.image.getController().enableScrollInViewPager(viewPager);

        // The progress view is visible only at position 1f; at every other point of the position
        // animation it is hidden.
        holder.image.getPositionAnimator().addPositionUpdateListener((position, isLeaving) ->
                holder.progress.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE));

        return holder;
    }

    @Override
    public void onRecycleViewHolder(@NonNull PhotoViewHolder holder) {
        super.onRecycleViewHolder(holder);

        // Cancelling the load keeps a late result off the reused view, and alpha 0 undoes any
        // fade-in started in onBindViewHolder.
        GlideImageLoader.clear(holder.image);
        holder.progress.animate().cancel();
        holder.progress.setAlpha(0f);
        holder.image.setImageDrawable(null);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        // Showing progress bar after small delay
        holder.progress.animate().setStartDelay(300L).alpha(1f);

        // onSuccess cancels the pending delayed fade-in before fading out, while onFailure only
        // starts the fade-out.
        GlideImageLoader.load(urls.get(position), holder.image,
                new GlideImageLoader.ImageLoadCallback() {
                    @Override
                    public void onFailure() {
                        holder.progress.animate().alpha(0f);
                    }

                    @Override
                    public void onSuccess() {
                        holder.progress.animate().cancel();
                        holder.progress.animate().alpha(0f);
                    }
                });
    }

    public void setReady(boolean ready) {
        // Refreshes the pager only on a real change, so repeated calls with the same value cost
        // nothing.
        if (this.ready != ready) {
            this.ready = ready;
            notifyDataSetChanged();
        }
    }

    public void setListener(PhotoPagerListener listener) {
        this.listener = listener;
    }

    static class PhotoViewHolder extends RecyclePagerAdapter.ViewHolder {

        final GestureImageView image;
        final View progress;

        /**
         * Both ids must exist in ff_item_photo_full, or the fields stay null and later calls on
         * them fail.
         */
        PhotoViewHolder(View view) {
            super(view);
            image = itemView.findViewById(R.id.photo_full_image);
            progress = itemView.findViewById(R.id.photo_full_progress);
        }

    }

    public interface PhotoPagerListener {

        void onAction();
    }

}
