/*
 * Shows the signed-in user's profile. Each editable row logs an analytics event and then opens an
 * editor activity or dialog. The fields are filled by observing UserSession login info tied to
 * this activity's lifecycle, so a later change to that login info redraws the fields while the
 * screen is active.
 */
package com.solsavio.paintboard.features.account

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.UserSession

class UserProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_user_profile)
        setSupportActionBar(findViewById(R.id.toolbar))
        // Shows the up arrow; onSupportNavigateUp sends it through onBackPressed.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)



        findViewById<FrameLayout>(R.id.fl_chinese_name).setOnClickListener {
            Analytics.onEvent(TrackEvent.CHANGE_CHINESE_NAME)
            val intent = Intent(this, UpdateChineseNameActivity::class.java)
            startActivity(intent)
        }
        findViewById<FrameLayout>(R.id.fl_english_name).setOnClickListener {
            Analytics.onEvent(TrackEvent.CHANGE_ENGLISH_NAME)
            val intent = Intent(this, UpdateEnglishNameActivity::class.java)
            startActivity(intent)
        }
        findViewById<FrameLayout>(R.id.fl_gender).setOnClickListener {
            Analytics.onEvent(TrackEvent.CHANGE_GENDER)
            val dialog = UpdateGenderDialog()
            // The tag names this dialog's fragment in the fragment manager.
            dialog.show(supportFragmentManager, "set gender")
        }

        findViewById<FrameLayout>(R.id.fl_birthday).setOnClickListener {
            Analytics.onEvent(TrackEvent.CHANGE_BIRTHDAY)
            val dialog = UpdateBirthdayDialog()
            dialog.show(supportFragmentManager, "pick birthday")
        }

        UserSession.loginInfoLiveData.observe(this) {
            // A null value, as set by clearSession, leaves the fields showing their previous text.
            if (null == it) return@observe
            findViewById<TextView>(R.id.tv_chinese_name).text = it.nickname
            // Falls back to last_name only when first_name is null; an empty first_name is shown
            // as it is.
            findViewById<TextView>(R.id.tv_english_name).text = it.first_name ?: it.last_name
            findViewById<TextView>(R.id.tv_username).text = it.username
            // Only 1 and 2 are described; any other value, such as 0, blanks the field.
            findViewById<TextView>(R.id.tv_gender).text = if (it.gender == 1 || it.gender == 2) LessonLabels.describeGender(it.gender) else null
            findViewById<TextView>(R.id.tv_birthday).text =  it.birthday
        }
    }

    /**
     * Returning true marks up navigation as handled after it has gone through the same path as
     * back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
