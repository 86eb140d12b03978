/*
 * Binds each VelmeRenVideo to a cover image and a title. It works out the video and cover
 * addresses from the item's fields, and a tap opens FullScreenVideoActivity with those values.
 */
package com.solsavio.paintboard.features.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.repository.pojo.VelmeRenVideo
import com.solsavio.paintboard.utils.CommonUtils

class HomeHomeStudentShowAdapter(layoutResId: Int) : BaseQuickAdapter<VelmeRenVideo, HomeHomeStudentShowAdapter.StudentShowHolder>(layoutResId) {

    override fun convert(holder: StudentShowHolder, item: VelmeRenVideo) {
        // A non-empty qiniu_top_video_url is joined to the fixed base address; when it is empty,
        // the item's own video_url is played.
        val videoUrl = if (item.qiniu_top_video_url.isEmpty()) item.video_url else "https://static-video.cdn.example/" + item.qiniu_top_video_url
        // The cover is always built from qiniu_first_frame_picture with a fixed query suffix, even
        // when the video falls back to video_url.
        val coverUrl = "https://static-video.cdn.example/" + item.qiniu_first_frame_picture + "?imageView2/2/w/500/h/500"
        // Uses the linked class's start_time, falling back to create_time when clazz?.start_time
        // is null; the same string is the label and the player title.
        val videoTitle = item.clazz?.start_time ?: item.create_time
        // The placeholder drawable is resolved against the holder's theme and passed to
        // CommonUtils.loadPhoto with the cover address.
        CommonUtils.loadPhoto(holder.ivCover, coverUrl, ResourcesCompat.getDrawable(holder.ivCover.resources, R.drawable.ff_placeholder_video, holder.ivCover.context.theme))
        holder.tvTitle.text = videoTitle
        // The listener captures the values computed in this bind, so a recycled row opens the item
        // currently bound to it.
        holder.itemView.setOnClickListener {
            FullScreenVideoActivity.start(it.context, videoUrl, coverUrl, videoTitle)
        }
    }

    class StudentShowHolder(view: View) : BaseViewHolder(view) {
        val ivCover: ImageView = view.findViewById(R.id.iv_cover)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
    }
}
