/*
 * Shows a list of image paths in a swipeable ViewPager, starting at a chosen page. Callers build
 * the launch intent with createIntent, and onCreate reads the list and index back out of it and
 * hands them to PhotoPagerAdapter.
 */
package com.solsavio.paintboard.features.functional

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.utils.intDpToPx

class ViewPagerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_image_pager)

        val pictures = intent.getStringArrayListExtra(EXTRA_PICTURES)
        // Falls back to the first page when the extra is missing.
        val position = intent.getIntExtra(EXTRA_POSITION, 0)

        val pager = findViewById<ViewPager>(R.id.pager)

        val adapter = PhotoPagerAdapter(pager, pictures)
        adapter.setReady(true)
        pager.setAdapter(adapter)
        // Sets a 12 dp gap between pages, converted to pixels for the current screen density.
        pager.setPageMargin(intDpToPx(12).toInt())
        pager.setCurrentItem(position)
    }

    companion object {
        private const val EXTRA_PICTURES = "extra_pictures"
        private const val EXTRA_POSITION = "position"

        /**
         * Wraps pics in an ArrayList because putStringArrayListExtra accepts only that type;
         * currPosition becomes the page shown first.
         */
        fun createIntent(context: Context, pics: List<String>, currPosition: Int): Intent {
            return Intent(context, ViewPagerActivity::class.java)
                .putExtra(EXTRA_POSITION, currPosition)
                .putStringArrayListExtra(EXTRA_PICTURES, ArrayList(pics))
        }
    }
}
