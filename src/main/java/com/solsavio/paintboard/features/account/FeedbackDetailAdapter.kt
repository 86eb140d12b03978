/*
 * Binds each reply of a feedback entry into a row that uses the same card layout as the header.
 * The status label is hidden and the subtitle is a fixed reply string. Attachments show as a
 * horizontal strip of thumbnails. Each attachment's file_url gets the same base prefix used for
 * the header.
 */
package com.solsavio.paintboard.features.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import com.solsavio.paintboard.utils.CommonUtils

class FeedbackDetailAdapter(layoutResId:Int):BaseQuickAdapter<FeedbackInfo.FeedbackReply, FeedbackDetailAdapter.Holder>(layoutResId){

    /**
     * Holders are recycled, so every field is set on each bind, including the hidden state label
     * and the visibility of the picture strip.
     */
    override fun convert(holder: Holder, reply: FeedbackInfo.FeedbackReply) {

        holder.tvFeedbackType.text = holder.tvFeedbackType.resources.getString(R.string.feedback_subtitle_replay)
        holder.tvFeedbackTime.text = reply.create_time
        holder.tvFeedbackDescription.text = reply.content
        holder.tvFeedbackState.visibility = View.GONE

        // Without this GONE branch, a recycled row could still show the previous reply's pictures.
        if (reply.feedback_reply_attach.isEmpty())
            holder.rvFeedbackPics.visibility = View.GONE
        else{
            holder.rvFeedbackPics.visibility = View.VISIBLE
            // A fresh layout manager and adapter are attached on every bind, so the strip always
            // reflects the current reply's attachments.
            holder.rvFeedbackPics.layoutManager = LinearLayoutManager(holder.rvFeedbackPics.context,LinearLayoutManager.HORIZONTAL,false)

            val pics = reply.feedback_reply_attach.map {
                "https://static-global.files.example/" + it.file_url
            }
            holder.rvFeedbackPics.adapter = FeedbackPicsAdapter(R.layout.ff_item_pick_image, CommonUtils.toMutableList(pics))
        }
    }

    /**
     * Looks up the card's views once per holder rather than on every bind.
     */
    class Holder(view:View):BaseViewHolder(view){
        val tvFeedbackType: TextView = view.findViewById(R.id.tv_feedback_type)
        val tvFeedbackTime: TextView = view.findViewById(R.id.tv_feedback_time)
        val tvFeedbackState: TextView = view.findViewById(R.id.tv_feedback_state)
        val tvFeedbackDescription: TextView = view.findViewById(R.id.tv_feedback_description)
        val rvFeedbackPics: RecyclerView = view.findViewById(R.id.rv_feedback_pics)
    }

    /**
     * create fixes the row layout to the feedback card layout, so the activity never passes a
     * layout id itself.
     */
    companion object Factory{
        fun create():FeedbackDetailAdapter{
            return FeedbackDetailAdapter(R.layout.ff_item_feedback_card)
        }
    }
}
