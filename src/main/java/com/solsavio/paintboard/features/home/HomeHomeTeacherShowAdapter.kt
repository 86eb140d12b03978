/*
 * Binds each TeacherVideo from AppTemporaryConfig to a cover image and a title, and opens
 * FullScreenVideoActivity on tap. It uses the item's url, cover and title as they are, without
 * building any address.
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
import com.solsavio.paintboard.repository.pojo.AppTemporaryConfig
import com.solsavio.paintboard.utils.CommonUtils

class HomeHomeTeacherShowAdapter(layoutResId: Int) : BaseQuickAdapter<AppTemporaryConfig.TeacherVideo, HomeHomeTeacherShowAdapter.StudentShowHolder>(layoutResId) {

    override fun convert(holder: StudentShowHolder, item: AppTemporaryConfig.TeacherVideo) {
        val videoUrl = item.url
        val coverUrl = item.cover
        val videoTitle = item.title
        // The placeholder is resolved with the view's theme and handed to CommonUtils.loadPhoto
        // together with the cover address.
        CommonUtils.loadPhoto(holder.ivCover, coverUrl, ResourcesCompat.getDrawable(holder.ivCover.resources, R.drawable.ff_placeholder_video, holder.ivCover.context.theme))
        holder.tvTitle.text = videoTitle
        // The listener is reset on every bind, so a recycled row plays the video of the item bound
        // last.
        holder.itemView.setOnClickListener {
            // item.title is the same value as videoTitle, so the player shows the title the row
            // displays.
            FullScreenVideoActivity.start(it.context, videoUrl, coverUrl, item.title)
        }
    }

    /**
     * Both views are looked up once when the holder is created and reused on every bind.
     */
    class StudentShowHolder(view: View) : BaseViewHolder(view) {
        val ivCover: ImageView = view.findViewById(R.id.iv_cover)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
    }
}
