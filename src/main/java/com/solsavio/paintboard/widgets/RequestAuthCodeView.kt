/*
 * Auth-code request button that shows one of four states. A click only calls onRequest; the owner
 * then moves the view through the states with state. The state setter changes the spinner and text
 * view. Countdown starts a 60-second RxJava timer that prints the seconds left and switches to
 * Prepare when done. Any other state, or leaving the window, disposes that timer.
 */
package com.solsavio.paintboard.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.solsavio.paintboard.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class RequestAuthCodeView : FrameLayout {

    /**
     * The running countdown, if any. Idle, Prepare and Requesting dispose it, and so does leaving
     * the window.
     */
    private var countdownDisposable: Disposable? = null
    var onRequest: ((RequestAuthCodeView) -> Unit)? = null

    /**
     * The Idle default is set as the field's starting value, so the setter doesn't run; the screen
     * shows the inflated layout's look until a state is assigned. Idle and Prepare differ only in
     * whether the text can be clicked.
     */
    var state: RequestState = RequestState.Idle
        set(value) {
            field = value
            when(value) {
                RequestState.Idle -> {
                    countdownDisposable?.dispose()
                    findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_request_auth_code).run {
                        isEnabled = false
                        text = resources.getString(R.string.request_auth_code)
                    }
                }
                RequestState.Prepare -> {
                    countdownDisposable?.dispose()
                    findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_request_auth_code).run {
                        isEnabled = true
                        text = resources.getString(R.string.request_auth_code)
                    }
                }
                RequestState.Requesting -> {
                    countdownDisposable?.dispose()
                    findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_request_auth_code).run {
                        isEnabled = false
                        text = ""
                    }
                }
                RequestState.Countdown -> {
                    findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_request_auth_code).run {
                        isEnabled = false
                        text = ""
                    }
                    requestAuthCodeCountDown()
                }
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Must come before the click listener and any state change, since both look up children
        // that inflate adds.
        inflate(context, R.layout.ff_view_request_auth_code, this)

        // A disabled text view gets no clicks, so onRequest fires only in Prepare and in whatever
        // state the layout starts in.
        findViewById<TextView>(R.id.tv_request_auth_code).setOnClickListener {
            onRequest?.invoke(this)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestAuthCodeCountDown() {
        // Emits 1 to 60 at once and then each second, showing 59s down to 0s. On completion it
        // sets Prepare. Errors are ignored.
        countdownDisposable = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ findViewById<TextView>(R.id.tv_request_auth_code).text = "${60 - it}s" }, {}, {
                state = RequestState.Prepare
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so it doesn't update a detached view. A countdown cut off here never
        // reaches Prepare by itself.
        countdownDisposable?.dispose()
    }

    enum class RequestState {
        Idle, Prepare, Requesting, Countdown;
    }
}
