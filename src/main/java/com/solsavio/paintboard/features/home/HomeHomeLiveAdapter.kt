/*
 * Binds each OmoClass to a row showing the class time range and title. A tap passes the bound item
 * to an optional callback.
 */
package com.solsavio.paintboard.features.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.repository.pojo.OmoClass

class HomeHomeLiveAdapter protected constructor() : BaseQuickAdapter<OmoClass, HomeHomeLiveAdapter.StudentShowHolder>(0) {
    /**
     * Stays null by default, in which case taps do nothing.
     */
    private var itemClickListener: ((OmoClass) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: StudentShowHolder, item: OmoClass) {
        // substring(11, 16) keeps characters 11–15, so a value shaped like yyyy-MM-dd HH:mm:ss
        // yields HH:mm, giving "HH:mm~HH:mm"; a value shorter than 16 characters makes substring
        // throw.
        holder.tvTitle.text = item.start_time.substring(11, 16) + "~" + item.end_time.substring(11, 16)
        holder.tvDescription.text = item.title
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    /**
     * The views are looked up once per holder, so convert does not search the row each time it
     * binds.
     */
    class StudentShowHolder(view: View) : BaseViewHolder(view) {
        val ivCover: ImageView = view.findViewById(R.id.iv_cover)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvDescription: TextView = view.findViewById(R.id.tv_description)
    }
}
