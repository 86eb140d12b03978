/*
 * Hosts one schedule fragment in a container layout and changes how its status layout draws the
 * empty state. The activity adds ScheduleClassPendingFragment only while the container is still
 * empty. The fragment then hooks into the StatusLayout in its view, which the base
 * ClassPendingFragment has already created.
 */
package com.solsavio.paintboard.features.clazz

import android.os.Bundle
import android.view.View
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.widgets.StatusLayout

class ClassPendingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_fragment_container)
        // After a configuration change, the fragment manager restores the earlier fragment into
        // the container, so adding one every time would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fl_fragment_container) == null) {
            val fragment = ScheduleClassPendingFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, fragment)
                    .commit()
        }
    }

    class ScheduleClassPendingFragment : ClassPendingFragment() {

        companion object Factory {

            /**
             * The arguments are an empty Bundle, so no parameters are passed in.
             */
            fun newInstance(): ScheduleClassPendingFragment {
                val args = Bundle()
                val fragment = ScheduleClassPendingFragment()
                fragment.arguments = args
                return fragment
            }

        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            requireView().findViewById<StatusLayout>(com.solsavio.paintboard.R.id.status_layout).run {
                // The callback returns a custom view only for the "status_empty" status; for any
                // other status, or when the fragment has no context, it returns null.
                setWhenBuildChild{ pageStatus ->
                    var view: View? = null
                    if (pageStatus.type == "status_empty") {

                        View.inflate(
                                this@ScheduleClassPendingFragment.context,
                                R.layout.ff_view_schedule_class_empty,
                                null
                        )

                        view = this@ScheduleClassPendingFragment.context?.let {
                            StatusLayout.Builder(it).apply {
                                setIconRes(R.drawable.ff_page_status_no_pending_class)
                                setMessage("目前无待上课程")
                            }.build()
                        }
                    }
                    view
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Fixed at false for this subclass.
         */
        override val isLoadMoreEnabled: Boolean get() {
            return false
        }

    }

}
