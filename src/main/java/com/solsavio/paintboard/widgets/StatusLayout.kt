package com.solsavio.paintboard.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solsavio.paintboard.utils.formatErrorMessage

/**
 * Shows one of "status_content", "status_loading", "status_empty" or "status_error". The children
 * declared in the layout (or a fragment put in it) are the content: they are visible only for
 * "status_content". Any other status covers them with a view built by whenBuildChild, or, when that
 * returns null, with a default view: a progress bar, an empty hint, or the error text and a retry
 * button that runs the onRetry action.
 */
class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * status is the key ("status_loading" …); throwable is whatever error the loader passed.
     */
    open class StatusState(val status: String, val throwable: Any? = null) {
        val key: String get() = status
        val type: String get() = status
        val state: String get() = status
        val name: String get() = status
        val error: Any? get() = throwable
    }

    class State(status: String, throwable: Any? = null) : StatusState(status, throwable)

    private var statusView: View? = null

    private var onRetry: (() -> Unit)? = null

    private var emptyMessage: CharSequence = "暂无数据"

    /**
     * Builds the view for a status, or returns null to use the default one. It is called on every
     * status change other than "status_content".
     */
    @set:JvmName("assignWhenBuildChild")
    var whenBuildChild: ((StatusState) -> View?)? = null

    @set:JvmName("assignStatus")
    var status: StatusState = StatusState(STATUS_CONTENT)
        set(value) {
            field = value
            applyStatus(value)
        }

    fun setStatus(status: StatusState) {
        this.status = status
    }

    fun setWhenBuildChild(block: (StatusState) -> View?) {
        whenBuildChild = block
    }

    fun setOnRetry(action: () -> Unit) {
        onRetry = action
    }

    /**
     * The text of the default "status_empty" view.
     */
    fun setEmptyMessage(message: CharSequence) {
        emptyMessage = message
    }

    private fun applyStatus(state: StatusState) {
        statusView?.let { removeView(it) }
        statusView = null
        val isContent = state.status == STATUS_CONTENT
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (isContent) View.VISIBLE else View.GONE
        }
        if (isContent) return
        val view = whenBuildChild?.invoke(state) ?: defaultView(state) ?: return
        statusView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun defaultView(state: StatusState): View? {
        return when (state.status) {
            STATUS_LOADING -> FrameLayout(context).apply {
                addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            STATUS_EMPTY -> Builder(context).setText(emptyMessage).build()
            STATUS_ERROR -> {
                val throwable = state.throwable
                val message = if (throwable is Throwable) throwable.formatErrorMessage() else "加载失败"
                Builder(context).setText(message)
                    .setButton("重试", OnClickListener { onRetry?.invoke() })
                    .build()
            }
            else -> null
        }
    }

    /**
     * Builds a centered column of an optional icon, text and button.
     */
    class Builder(private val context: Context) {
        @DrawableRes
        private var iconRes = 0
        private var text: CharSequence? = null
        private var buttonText: CharSequence? = null
        private var buttonListener: OnClickListener? = null

        fun setIcon(@DrawableRes resId: Int) = apply { iconRes = resId }

        fun setIconRes(@DrawableRes resId: Int) = setIcon(resId)

        fun iconRes(@DrawableRes resId: Int) = setIcon(resId)

        fun setImage(@DrawableRes resId: Int) = setIcon(resId)

        fun setText(text: CharSequence) = apply { this.text = text }

        fun setText(@StringRes resId: Int) = setText(context.getString(resId))

        fun setMessage(message: CharSequence) = setText(message)

        fun message(message: CharSequence) = setText(message)

        fun setButton(text: CharSequence, listener: OnClickListener) = apply {
            buttonText = text
            buttonListener = listener
        }

        fun setButton(@StringRes resId: Int, listener: OnClickListener) = setButton(context.getString(resId), listener)

        fun build(): View {
            val density = context.resources.displayMetrics.density
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            column.gravity = Gravity.CENTER
            val padding = (24 * density).toInt()
            column.setPadding(padding, padding, padding, padding)
            if (iconRes != 0) {
                column.addView(ImageView(context).apply { setImageResource(iconRes) })
            }
            text?.let {
                column.addView(TextView(context).apply {
                    this.text = it
                    gravity = Gravity.CENTER
                    setTextColor(Color.parseColor("#999999"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setPadding(0, (12 * density).toInt(), 0, 0)
                })
            }
            buttonText?.let {
                column.addView(Button(context).apply {
                    this.text = it
                    setOnClickListener(buttonListener)
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = (16 * density).toInt()
                })
            }
            return column
        }
    }

    companion object {
        const val STATUS_CONTENT = "status_content"
        const val STATUS_LOADING = "status_loading"
        const val STATUS_EMPTY = "status_empty"
        const val STATUS_ERROR = "status_error"
    }
}
