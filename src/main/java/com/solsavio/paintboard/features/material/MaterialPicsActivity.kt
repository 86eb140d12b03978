/*
 * Shows a vertical list of page images from the URL list passed under ARG_LIST, with a
 * "current/total" counter. A scroll listener recomputes the counter from the first visible row.
 * Tapping an image opens ViewPagerActivity over the same list at that row. Spaces in each URL are
 * escaped before the image loads.
 */
package com.solsavio.paintboard.features.material

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.features.functional.ViewPagerActivity
import com.solsavio.paintboard.utils.loadPhoto

class MaterialPicsActivity : BaseActivity() {

    companion object {
        const val ARG_LIST = "arg_list"

        /**
         * Pairs with getStringArrayListExtra in onCreate, which reads the list back under the same
         * key.
         */
        fun createIntent(context: Context, list: ArrayList<String>): Intent {
            return Intent(context, MaterialPicsActivity::class.java)
                    .putExtra(ARG_LIST, list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_fragment_material_preview_list)
        val urls = intent?.getStringArrayListExtra(ARG_LIST) ?: throw IllegalArgumentException("image url list must not be null")

        // The index is one-based. An empty list always shows "0/0", and five URLs with index 3
        // give "3/5".
        val updateIndicator = { index: Int ->
            if (urls.isEmpty()) {
                findViewById<TextView>(R.id.tv_index_indicator).text = "0/0"
            } else {
                findViewById<TextView>(R.id.tv_index_indicator).text = "$index/${urls.size}"
            }
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set after setSupportActionBar so that tapping the navigation icon calls onBackPressed.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_pages).layoutManager = mLayoutManager
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The non-null assertion throws if the divider drawable cannot be resolved.
        decoration.setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ff_shape_divider_grey_h8, theme)!!)
        findViewById<RecyclerView>(R.id.rv_pages).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rv_pages).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first visible position is zero-based, hence the +1. If row 2 of 5 is at the
                // top, the counter reads "3/5". With nothing shown the position is -1, giving 0,
                // but an empty list prints "0/0" anyway.
                updateIndicator(mLayoutManager.findFirstVisibleItemPosition() + 1)
            }
        })
        findViewById<RecyclerView>(R.id.rv_pages).adapter = MyAdapter(R.layout.ff_item_material_preview_page, urls)
        // Sets the starting text before any scroll callback has run.
        updateIndicator(1)
    }

    /**
     * The list is copied into a mutable list owned by BaseQuickAdapter. The `data` read in convert
     * is that copy, not the constructor argument.
     */
    inner class MyAdapter(layoutResId: Int, data: List<String>)
        : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data.toMutableList()) {

        override fun convert(holder: BaseViewHolder, item: String) {
            val imageView = holder.getView<ImageView>(R.id.iv_page)
            // Only spaces are rewritten to %20, and every other character is passed unchanged.
            imageView.loadPhoto(item.replace(Regex(" "), "%20"))
            // adapterPosition is read when the tap happens, so it reflects the row's current
            // place. The whole list is passed so the pager can reach the other pages.
            imageView.setOnClickListener { startActivity(ViewPagerActivity.createIntent(this@MaterialPicsActivity, data, holder.adapterPosition)) }
        }
    }

}
