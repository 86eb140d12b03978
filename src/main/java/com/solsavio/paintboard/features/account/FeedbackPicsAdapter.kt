/*
 * Binds a list of strings to rounded image cells. The sentinel "key_add_image" draws as a
 * placeholder add tile, and any other string loads as a photo through CommonUtils.loadPhoto.
 */
package com.solsavio.paintboard.features.account

import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.utils.CommonUtils
import com.makeramen.roundedimageview.RoundedImageView

class FeedbackPicsAdapter(layoutResId: Int, data: MutableList<String>)
    : BaseQuickAdapter<String, FeedbackPicsAdapter.Holder>(layoutResId, data) {

    override fun convert(holder: Holder, item: String) {
        if (item == "key_add_image") {
            // Each branch clears what the other sets, because a recycled holder may still carry a
            // photo or the placeholder background.
            holder.rivPic.setImageDrawable(null)
            holder.rivPic.background = ResourcesCompat.getDrawable(holder.rivPic.resources,
                    R.drawable.ff_shape_img_holder, holder.rivPic.context.theme)
        } else {
            holder.rivPic.background = null
            CommonUtils.loadPhoto(holder.rivPic, item)
        }
    }

    class Holder(view: View) : BaseViewHolder(view) {
        /**
         * Looked up once per holder, so convert does no findViewById.
         */
        val rivPic: RoundedImageView = view.findViewById(R.id.riv_pic)
    }
}
