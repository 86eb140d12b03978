/*
 * Builds the personal tab of the home screen: once the activity exists, it sets the toolbar as the
 * action bar, stretches the background image under the app bar, fills the avatar and name from the
 * login session, sizes the tag layout's children, and wires each row to open another screen. Two
 * rows start hidden and appear only when the school settings LiveData turns them on. Both
 * observers are bound to viewLifecycleOwner, so they stop with the view. The toolbar is claimed
 * here if the fragment is already visible, or later in setUserVisibleHint. The settings menu
 * depends on setHasOptionsMenu being called in onCreateView.
 */
package com.solsavio.paintboard.features.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.impactedu.app.R
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.account.AccountManager
import com.solsavio.paintboard.features.account.FeedbackActivity
import com.solsavio.paintboard.features.account.SettingActivity
import com.solsavio.paintboard.features.account.UserProfileActivity
import com.solsavio.paintboard.features.functional.EnvironmentalCheckDialog
import com.solsavio.paintboard.features.hybird.HybridBrowserActivity
import com.solsavio.paintboard.features.pickcourse.StudentLessonCardActivity
import com.solsavio.paintboard.omo.LiveEntranceActivity
import com.solsavio.paintboard.utils.loadAvatar
import com.makeramen.roundedimageview.RoundedImageView
import com.zhy.view.flowlayout.FlowLayout

class HomeMeFragment : BaseHomeFragment() {

    companion object {
        /**
         * The arguments bundle starts empty, and this class reads nothing from it.
         */
        fun create(): HomeMeFragment = HomeMeFragment().apply {
            this.arguments = Bundle()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the fragment is not visible yet, setUserVisibleHint sets the toolbar later, once it
        // becomes visible.
        if (userVisibleHint) {
            (activity as AppCompatActivity).setSupportActionBar(
                    requireView().findViewById<Toolbar>(R.id.toolbar))
        }
        // Posting waits until after layout, when the app bar has a real height; read earlier, it
        // would be zero. For example, a 200px holder under a 56px app bar becomes 256px. Each run
        // adds the height again.
        requireView().findViewById<ImageView>(R.id.view_background_holder).post {
            // The safe calls skip the resize if the view is gone before the posted block runs.
            val lp = view?.findViewById<ImageView>(R.id.view_background_holder)?.layoutParams
            lp?.let {
                it.height += requireView().findViewById<AppBarLayout>(R.id.appbar).height
                // Assigning layoutParams back triggers a new layout, so the new height takes
                // effect.
                view?.findViewById<ImageView>(R.id.view_background_holder)?.layoutParams = it
            }
        }
        UserSession.loginInfoLiveData.observe(viewLifecycleOwner, Observer {
            // A null login info leaves whatever avatar and name were shown before.
            if (it != null) {
                requireView().findViewById<RoundedImageView>(R.id.riv_avatar).loadAvatar(it.avatar, true)
                requireView().findViewById<TextView>(R.id.tv_name).text = it.fullDisplayName()
            }
        })

        // Waits until the tag layout is measured, then gives each tag a third of its width
        val resizeTags = object : Runnable {
            override fun run() {
                val flowLayout = requireView().findViewById<FlowLayout>(R.id.tag_flow_layout)
                // Integer division drops the remainder: a width of 1000 gives each child 333px,
                // and a width of 900 gives 300px.
                if (flowLayout.width > 0) {
                    for (item in requireView().findViewById<FlowLayout>(R.id.tag_flow_layout).children) {
                        val layoutParameters = item.layoutParams
                        layoutParameters.width = requireView().findViewById<FlowLayout>(R.id.tag_flow_layout).width / 3
                        item.layoutParams = layoutParameters
                    }
                } else {
                    // Reposting itself retries on a later message until the width is positive,
                    // with no limit on retries.
                    requireView().findViewById<FlowLayout>(R.id.tag_flow_layout).post(this)
                }
            }
        }
        requireView().findViewById<FlowLayout>(R.id.tag_flow_layout).post(resizeTags)
        //项目列表点击
        requireView().findViewById<TextView>(R.id.tv_profile_btn).setOnClickListener {
            startActivity(Intent(activity, UserProfileActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_feedback_btn).setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_check_device_btn).setOnClickListener {
            // No dialog is shown when fragmentManager is null, that is, when the fragment is not
            // attached.
            fragmentManager?.let {
                EnvironmentalCheckDialog.newInstance().show(it, "EnvironmentalCheckDialog")
            }
        }

        requireView().findViewById<TextView>(R.id.tv_public_class).setOnClickListener {
            activity?.let {
                startActivity(LiveEntranceActivity.createIntent(it, true))
            }
        }

        // Both rows start hidden, so they stay hidden until a settings value says otherwise.
        requireView().findViewById<TextView>(R.id.tv_fixable_arrange).apply { visibility = View.GONE }
        requireView().findViewById<TextView>(R.id.tv_pick_course).apply { visibility = View.GONE }
        AppSettingsRepository.schoolSettings.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_fixable_arrange).apply {
                // Null settings, or a flag that is not true, hide the row.
                visibility = if (it?.arrange_fixed_classes == true) View.VISIBLE else View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_pick_course).apply {
                // Only true shows the row; false and null both hide it.
                visibility = when (it?.allow_student_buy_course) {
                    true -> {
                        View.VISIBLE
                    }
                    else -> {
                        View.GONE
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_fixable_arrange).setOnClickListener {
            activity?.let {
                // The page key is the encoded "username:password" of the saved account
                val credentials = AccountManager.getSavedCredentials()
                val key = AccountManager.base64Encode("${credentials.username}:${credentials.password}")
                val url = "https://cms.school-portal.example/static/sites.mobile/dist/" +
                        "site.arrange/#/?user_id=${UserSession.id}&key=${key}"
                startActivity(HybridBrowserActivity.createIntent(it, url))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_pick_course).setOnClickListener {
            activity?.let {
                startActivity(StudentLessonCardActivity.newIntent(it))
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu resource must contain menu_setting; if findItem found nothing, the call on its
        // result would throw.
        inflater.inflate(R.menu.ff_menu_home_me, menu)
        super.onCreateOptionsMenu(menu, inflater)
        menu.findItem(R.id.menu_setting).setOnMenuItemClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
            // Returning true marks the click as handled.
            return@setOnMenuItemClickListener true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.ff_fragment_home_me, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nothing to do here, because all setup happens in onActivityCreated.
     */
    override fun initViews() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The local copy lets the smart cast to AppCompatActivity hold inside the if.
        val activity = activity
        if (isVisibleToUser && activity is AppCompatActivity) {
            activity.setSupportActionBar(view?.findViewById<Toolbar>(R.id.toolbar))
        }
    }
}
