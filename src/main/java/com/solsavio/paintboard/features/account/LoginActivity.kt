/*
 * Drives the app's launch and sign-in screen: on first start it shows a splash, asks once for
 * agreement to the service and privacy terms, then either signs in automatically from a deep link
 * or passed-in values, shows a launch ad from the local database, or goes straight to the home
 * screen. The splash steps run in order: terms approval, then `tryAutoLogin`, then the ad lookup,
 * then `proceedToNextScreen`. Two timers share the splash state. `fallbackTimer` forces progress
 * if no ad appears, and `splashTimer` ends the ad display. Manual sign-in runs through
 * `onLoginClicked` and `performLogin`, with the entered text checked as it changes.
 */
package com.solsavio.paintboard.features.account

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.impactedu.app.R
import com.solsavio.paintboard.App
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.functional.InnerBrowserURLSpan
import com.solsavio.paintboard.features.functional.WebBrowserActivity
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.omo.LiveEntranceActivity
import com.solsavio.paintboard.repository.db.AdLaunch
import com.solsavio.paintboard.repository.db.AppDatabase
import com.solsavio.paintboard.utils.AppInfo
import com.solsavio.paintboard.utils.KeyboardUtils
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.appPreferences
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.hasHttpCode
import com.solsavio.paintboard.utils.isTrue
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.utils.toDatetimeString
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ff_activity_login.*
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

@Route(path = "/account/login")
class LoginActivity : BaseActivity() {
    /**
     * Filled by `ARouter.inject` from the extra named after this field, so the name must match the
     * key used in `buildDeepLinkPostcard`. When non-null, auto-login into the main task is skipped
     * and a successful sign-in navigates to this URI.
     */
    @JvmField
    @Autowired
    var mDeepLinkUri: Uri? = null

    /**
     * Injected value used by `tryAutoLogin` to prefill the account field when no deep link is
     * present. A non-null value alone selects that branch, even if `password` is null.
     */
    @JvmField
    @Autowired
    var username: String? = null

    @JvmField
    @Autowired
    var password: String? = null

    /** 已请求跳过广告 */
    private var skipRequested = false
    /**
     * Fires after 4000 ms if no ad has been shown. It is disposed at the start of
     * `proceedToNextScreen`, so reaching the next screen by another path cancels it.
     */
    private var fallbackTimer: Disposable? = null
    /**
     * Ends the ad display. Each path that moves on or reschedules disposes the previous instance
     * first, so it never calls `proceedAfterSplashAd` twice.
     */
    private var splashTimer: Disposable? = null
    /**
     * Kept so a second approval request while the dialog is already visible is ignored instead of
     * stacking dialogs.
     */
    private var protocolDialog: AlertDialog? = null

    companion object {
        /**
         * Preferences key that `isProtocolApproved` reads and the dialog's agree button sets. Once
         * true, the dialog is never shown again.
         */
        const val KEY_IS_APP_PROTOCOL_APPROVED = "key_is_app_protocol_approved"

        /**
         * 创建登出后打开登录页面的 Intent
         */
        fun createLogoutIntent(context: Context): Intent {
            // CLEAR_TOP with SINGLE_TOP reuses a running instance through `onNewIntent`. The
            // logout flag is only read in `onCreate`, where it hides the splash.
            return Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("arg_flag_logout", true)
        }

        /**
         * 创建携带错误信息的登录页面 Intent
         */
        fun createErrorIntent(context: Context, errorMessage: String): Intent {
            // NEW_TASK lets this be started from a non-activity context. `onCreate` shows a
            // restart toast whenever this extra is present.
            return Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("arg_error_message", errorMessage)
        }

        /**
         * 创建携带深链接的登录页面路由
         */
        fun buildDeepLinkPostcard(uri: Uri): Postcard {
            // CLEAR_TASK plus NEW_TASK drops every existing activity, so login starts a fresh task
            // that holds only this screen.
            return ARouter.getInstance()
                    .build("/account/login")
                    .withParcelable("mDeepLinkUri", uri)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    //region 其他事件处理

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replaces the stored intent before injecting, so `inject` reads the new extras into the
        // autowired fields instead of the ones from the original launch.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        requireProtocolApproval { tryAutoLogin() }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before `super.onCreate` so the autowired fields are already set when the
        // lifecycle code and the checks below read them.
        ARouter.getInstance().inject(this)

        super.onCreate(savedInstanceState)

        // A non-null login info means a session already exists. Together with BROUGHT_TO_FRONT,
        // this means the existing task was resumed and the screen can close without starting the
        // flow.
        val isAppRunning = UserSession.loginInfo.value != null
        val isBroughtToFront = (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
        if (isAppRunning && isBroughtToFront) {
            // 已登录且页面被带到前台时, 不走登录流程
            finish()
            return
        }

        // Switches from the launch theme to the second splash theme before the layout is inflated.
        setTheme(R.style.FfSplashTheme_Step2)
        setContentView(R.layout.ff_activity_login)

        if (intent.getStringExtra("arg_error_message") != null) {
            ToastUtils2.showLong("程序遭遇错误, 已自动重启")
        }

        initView()

        // After logout the splash, terms check and auto-login are all skipped, so the user sees
        // the form at once.
        if (intent.getBooleanExtra("arg_flag_logout", false)) {
            ff_splash_container.visibility = View.GONE
        } else {
            // 完成启动画面
            requireProtocolApproval { startSplashFlow() }
        }
    }

    //endregion

    //region 处理协议确认

    /**
     * 协议已确认时直接执行 [onApproved], 否则弹出协议确认对话框, 同意后再执行
     */
    private fun requireProtocolApproval(onApproved: () -> Unit) {
        // When approval is already stored, the callback runs synchronously and no dialog is built.
        if (isProtocolApproved()) {
            onApproved()
            return
        }
        // If the dialog is already up, this call's `onApproved` is dropped. Only the callback
        // captured when the dialog was created runs on agreement.
        if (protocolDialog?.isShowing.isTrue()) {
            return
        }
        val message = SpannableString("请您务必审慎阅读, 充分理解\"服务协议\"和\"隐私协议\"各条款, 包括但不限于: 为了向您提供即时通讯, 内容分享等服务, 我们需要搜集您的设备信息, 操作日志等个人信息.\n您可阅读《示例在线课堂服务协议》和《隐私政策》了解详细信息. 如您同意, 请点击\"同意\"开始接受我们的服务.")
        // Each link span starts at the index where its bracketed title is found in the message
        // text.
        val licenceStart = message.indexOf("《示例在线课堂服务协议》")
        val privacyStart = message.indexOf("《隐私政策》")
        message.setSpan(InnerBrowserURLSpan("https://cms.example/x/licence/demo"), licenceStart, licenceStart + 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        message.setSpan(InnerBrowserURLSpan("https://cms.example/x/privacypolicy/demo"), privacyStart, privacyStart + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        protocolDialog = AlertDialog.Builder(this)
                .setTitle("服务协议和隐私政策")
                .setMessage(message)
                .setPositiveButton("同意") { _, _ ->
                    appPreferences().edit {
                        // Approval is saved before analytics is initialised and before the
                        // callback runs, so a later launch skips the dialog even if the callback
                        // fails.
                        putBoolean(KEY_IS_APP_PROTOCOL_APPROVED, true)
                    }
                    Analytics.init(App.getInstance())
                    onApproved()
                }
                .setNegativeButton("暂不使用") { _, _ ->
                    finish()
                }
                .setCancelable(false)
                .create()
        // 使协议链接可点击
        protocolDialog?.setOnShowListener {
            // The message view exists only once the dialog is shown, which is why the movement
            // method is set in the show listener. Without it the spans would not respond to taps.
            protocolDialog?.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        }
        protocolDialog?.showDialogSafely()
    }

    private fun isProtocolApproved(): Boolean {
        // Defaults to false, so a fresh install or cleared preferences brings the dialog back.
        return appPreferences().getBoolean(KEY_IS_APP_PROTOCOL_APPROVED, false)
    }

    //endregion

    //region 登录

    internal fun proceedToNextScreen(adLaunch: AdLaunch?) {
        // 取消计时器
        fallbackTimer?.dispose()

        // Entering the main task directly needs three things: no deep link, saved credentials that
        // allow auto-login, and a non-empty authorization token. Any failure falls back to showing
        // the form.
        val credentials = AccountManager.getSavedCredentials()
        val isInMainTaskStack = mDeepLinkUri == null
        val shouldEnterMainTask = isInMainTaskStack && credentials.canAutoLogin()
                && RetrofitManager.instance.authorizationToken.isNotEmpty()
        if (shouldEnterMainTask) {
            // Home opens right away while the login request runs in the background. The user
            // enters on the existing token and is only logged out later if the server rejects the
            // credentials.
            loginAndEnter(credentials.username, credentials.password, adLaunch)
        } else {
            if (adLaunch != null) {
                // 打开启动页广告页
                startActivity(WebBrowserActivity.createIntent(this, adLaunch.details_url, adLaunch.title))
            }
            // 完成启动画面
            fadeOutSplashThen { }
        }
    }

    @SuppressLint("CheckResult")
    private fun loginAndEnter(username: String, password: String, launch: AdLaunch?) {
        // 后台重新登录, 凭证失效时退出登录
        AccountManager.login(username, password).observeOn(AndroidSchedulers.mainThread()).subscribe({
            /* noop */
        }, {
            it.printStackTrace()

            // Only codes 4051 and 403 count as expired credentials. Any other error is printed and
            // ignored, so the user stays on Home.
            when {
                it.hasHttpCode(4051) || it.hasHttpCode(403) -> {
                    AccountManager.logoutWithCause(this, "您的登录凭证已过期, 请重新登录")
                }
            }
        })
        if (launch == null) {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            startActivity(HomeActivity.createAdIntent(this, launch))
        }
        // The subscription is not bound to this activity, so the background login keeps running
        // after `finish`.
        finish()
    }

    private fun updateLoginButtonState() {
        // 校验是否启用登录按钮
        btn_login.isEnabled = et_account.text.length > 0 && et_pwd.text.length > 0
        // Any edit clears a shown error, since the message no longer matches the input.
        hideErrorMessage()
    }

    @SuppressLint("CheckResult")
    private fun onLoginClicked() {
        // Trims every character at or below space, control characters included. For example, "
        // ab\t" becomes "ab".
        val username = et_account.text.toString().trim { it <= ' ' }
        val password = et_pwd.text.toString().trim { it <= ' ' }
        if (username.isEmpty()) {
            showErrorMessage("用户名不能为空")
            et_account.requestFocus()
        } else if (password.isEmpty()) {
            showErrorMessage("密码不能为空")
            et_pwd.requestFocus()
        } else {
            hideErrorMessage()
            performLogin(username, password)
        }
    }

    private fun initView() {
        tv_app_version.text = "v${AppInfo.versionName}"

        cl_root.setOnClickListener {
            // Tapping blank space closes the keyboard. The keyboard is bound to the window, so
            // passing `et_pwd` works even when the account field has focus.
            KeyboardUtils.hideSoftKeyboard(this, et_pwd)
        }

        iv_clear_live_token.setOnClickListener {
            et_account.setText("")
        }

        iv_clear_nickname.setOnClickListener {
            et_pwd.setText("")
        }

        btn_login.setOnClickListener {
            onLoginClicked()
        }

        tv_forget_pwd.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tv_forget_pwd.setOnClickListener {
            startActivity(Intent(this, ResetPwdActivity::class.java))
        }

        btn_live_entrance.setOnClickListener {
            startActivity(LiveEntranceActivity.createIntent(this, false))
        }

        // The watchers are registered before the saved credentials are filled in below, so that
        // fill triggers `updateLoginButtonState` and the button starts in the right state.
        et_account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButtonState()

                // 根据内容动态显示清除直播口令按钮
                if (et_account.hasFocus()) {
                    if (et_account.text.isNullOrEmpty()) {
                        iv_clear_live_token.visibility = View.GONE
                    } else {
                        iv_clear_live_token.visibility = View.VISIBLE
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // noop
            }
        })
        // Focus drives the selected state of both the field and its icon, and shows the clear
        // button only when there is text. Losing focus always hides it.
        et_account.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            if (hasFocus) {
                et_account.isSelected = true
                iv_ic_account.isSelected = true

                // 根据内容动态显示清除直播口令按钮
                if (et_account.text.length > 0) {
                    iv_clear_live_token.visibility = View.VISIBLE
                }
            } else {
                et_account.isSelected = false
                iv_ic_account.isSelected = false

                // 无论是否有内容只要失去焦点就隐藏清除按钮
                iv_clear_live_token.visibility = View.GONE
            }
        }

        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // noop
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLoginButtonState()

                // 根据内容动态显示清除按钮
                if (et_pwd.hasFocus()) {
                    if (et_pwd.text.isNullOrEmpty()) {
                        iv_clear_nickname.visibility = View.GONE
                    } else {
                        iv_clear_nickname.visibility = View.VISIBLE
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // noop
            }
        })
        // Mirrors the account field's focus handling for the password field and its clear button.
        et_pwd.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            if (hasFocus) {
                et_pwd.isSelected = true
                iv_ic_pwd.isSelected = true

                // 根据内容动态显示清除按钮
                if (et_pwd.text.length > 0) {
                    iv_clear_nickname.visibility = View.VISIBLE
                }
            } else {
                et_pwd.isSelected = false
                iv_ic_pwd.isSelected = false

                // 无论是否有内容只要失去焦点就隐藏清除按钮
                iv_clear_nickname.visibility = View.GONE
            }
        }

        // 自动填充上次登录的账号
        val credentials = AccountManager.getSavedCredentials()
        this.et_account.setText(credentials.username)
        // The cursor is moved to the end so the user can keep typing after the filled value.
        this.et_account.setSelection(credentials.username.length)
        this.et_pwd.setText(credentials.password)
        this.et_pwd.setSelection(credentials.password.length)
    }

    @SuppressLint("CheckResult")
    private fun performLogin(username: String, password: String) {
        // Disabled until the request finishes either way, which blocks double submission. Both
        // callbacks turn it back on.
        btn_login.isEnabled = false
        val dialog = LoadingDialogs.createLoadingDialog("正在登录...", context = this)
        dialog?.showDialogSafely()
        // `bindUntilEvent` ends the subscription on ON_DESTROY, so neither callback touches the
        // views after the activity is destroyed.
        AccountManager.login(username, password).observeOn(AndroidSchedulers.mainThread()).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe({ loginInfo ->
            btn_login.isEnabled = true
            dialog?.dismissSafely()
            // A deep link takes priority over Home after a successful manual login.
            if (mDeepLinkUri != null) {
                ARouter.getInstance().build(mDeepLinkUri).navigation(this)
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
            }
            finish()
        }, {
            it.printStackTrace()

            btn_login.isEnabled = true
            dialog?.dismissSafely()
            // HTTP 403 from the login call means wrong username or password. Other failures show
            // the formatted error text.
            if (it.hasHttpCode(403)) {
                showErrorMessage("用户名或密码错误")
            } else {
                showErrorMessage(it.formatErrorMessage())
            }
        })
    }

    //endregion

    //region 处理 UI

    private fun showErrorMessage(message: String) {
        btn_error_msg.text = message
        // Only the alpha changes, so the view keeps its space. The overshoot makes it briefly pass
        // full opacity as it appears.
        btn_error_msg.animate().alpha(1f).setInterpolator(OvershootInterpolator()).setDuration(300).start()
    }

    private fun hideErrorMessage() {
        // Same 300 ms as the show animation. The view stays laid out at alpha 0.
        btn_error_msg.animate().alpha(0f).setDuration(300).start()
    }

    //endregion

    //region 启动画面相关动画

    private fun startSplashFlow() {
        // A deep link or injected username takes over the flow, and the ad lookup never starts.
        if (tryAutoLogin()) return
        if (AppSettingsRepository.isSplashAdBlocked()) {
            // 完成启动画面
            proceedToNextScreen(null)
        } else {
            // 广告迟迟未展示时的兜底跳转
            fallbackTimer = Observable.timer(4000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        splashTimer?.dispose()
                        proceedToNextScreen(null)
                    }

            val now = Date()
            // The current time as a string is passed to the DAO, which returns the ads in effect
            // at that moment.
            val nowString = toDatetimeString(now)
            val live = AppDatabase.getDatabase(App.getInstance())
                    .adLaunchDao()
                    .getFirstEffectiveAd(nowString)
            live.observe(this, Observer<List<AdLaunch>> { list ->
                live.removeObservers(this)
                if (list.isNotEmpty()) {
                    // Only the first matching ad is used.
                    val adLaunch = list.first()

                    // 开始加载广告图片的工作
                    loadSplashAdImage(adLaunch)
                } else {
                    // 完成启动画面
                    proceedToNextScreen(null)
                }
            })
        }
    }

    /**
     * 返回是否处理成功
     */
    private fun tryAutoLogin(): Boolean {
        val uri = mDeepLinkUri
        // Deep-link sign-in needs both the `username` and `password` query parameters. If either
        // is missing or empty, only a toast is shown and the form stays visible.
        if (uri != null) {
            fadeOutSplashThen {
                val username = uri.getQueryParameter("username")
                val password = uri.getQueryParameter("password")

                if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    performLogin(username, password)
                } else {
                    ToastUtils2.showShort("您还未登陆")
                }
            }
        } else if (username != null) {
            // Only prefills the fields. The user still has to tap login.
            fadeOutSplashThen {
                // 自动填充
                et_account.setText(username)
                et_account.setSelection(username?.length ?: 0)
                et_pwd.setText(password)
                et_pwd.setSelection(password?.length ?: 0)
            }
        } else {
            return false
        }
        // True means one of the branches took over the flow. The fade and any login happen later,
        // so it does not mean sign-in succeeded.
        return true
    }

    private fun loadSplashAdImage(adLaunch: AdLaunch) {
        // Kept INVISIBLE instead of GONE while the image loads, so the container still takes up
        // layout space. `showSplashAd` reveals it.
        ll_splash_ad_container.visibility = View.INVISIBLE
        // The load starts after a 150 ms delay on the main thread. Glide's 5000 ms timeout is
        // longer than the 4000 ms fallback started earlier, so if the load stalls, the fallback
        // moves on first.
        val disposable = Observable.just("").delay(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val placeholder = ResourcesCompat.getDrawable(resources, R.color.grey_light, theme)
            // 开始加载广告图片
            Glide.with(this)
                    .applyDefaultRequestOptions(RequestOptions()
                            .placeholder(placeholder)
                            .timeout(5000))
                    .load(adLaunch.cover_url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            // A failed image load skips the ad entirely.
                            proceedToNextScreen(null)
                            // Returning false in either callback lets Glide carry on with its
                            // normal handling of the target.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            showSplashAd(adLaunch)
                            return false
                        }
                    })
                    .into(iv_ad)
        }
        disposable.isDisposed
    }

    @SuppressLint("CheckResult")
    internal fun showSplashAd(adLaunch: AdLaunch) {
        // The ad replaces the splash at once, with no fade. `fadeOutSplashThen` is not used on
        // this path.
        ll_splash_ad_container.visibility = View.VISIBLE
        ff_splash_container.visibility = View.GONE

        // 添加广告点击事件监听
        iv_ad.setOnClickListener {
            splashTimer?.dispose()
            // Tapping the ad cancels the countdown and passes the ad on. `proceedToNextScreen`
            // then opens it either as the home screen's ad intent or in the in-app browser.
            proceedAfterSplashAd(adLaunch)
        }

        val now = System.currentTimeMillis()
        // The moment the 2000 ms display would end, used to limit how long skipping may wait.
        val expire = now + 2000
        // 完成启动画面
        splashTimer = Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            proceedAfterSplashAd(null)
        }
        // 监听跳过按钮
        btn_skip.setOnClickListener {
            // Only the first tap reschedules. Later taps are ignored.
            if (!skipRequested) {
                skipRequested = true
                // 最多再等待 500ms 后跳转
                val nowTick = System.currentTimeMillis()
                // The remaining wait is held between 0 and 500 ms. For a tap 300 ms in, 1700 is
                // capped to 500. For a tap 1800 ms in, it is 200. Past expiry, a negative value
                // becomes 0.
                val delay = max(min(expire - nowTick, 500L), 0L)

                splashTimer?.dispose()
                splashTimer = Observable.timer(delay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            proceedAfterSplashAd(null)
                        }
            }
        }

        // 2000 ms gives 2 seconds, so the label starts at 2s.
        val waitingTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(2000).toInt()
        // 计时器式修改跳过按钮文本
        btn_skip.text = "跳过(${waitingTimeSeconds}s) > "
        // Each item blocks its io thread for one second before passing on, which spaces the
        // emissions 1 s apart. The label then reads 1s and then 0s.
        Observable.fromIterable(1..waitingTimeSeconds).map {
            Observable.just(it).delay(1, TimeUnit.SECONDS).blockingFirst()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    btn_skip.text = "跳过(${waitingTimeSeconds - it}s) > "
                }
    }

    private fun proceedAfterSplashAd(adLaunch: AdLaunch?) {
        // Any ad passed in here comes from a click. The timer and skip paths pass null.
        proceedToNextScreen(adLaunch)
    }

    /**
     * @param onEnd - 过渡动画播放完毕后的回调 (调用线程: 主线程)
     */
    private fun fadeOutSplashThen(onEnd: () -> Unit) {
        // Hides the ad container right away so only the splash fades.
        ll_splash_ad_container.visibility = View.GONE
        // Fades over 380 ms. Setting GONE afterward stops the transparent splash from catching
        // touches over the form.
        ff_splash_container.animate().alpha(0.0f).setDuration(380).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                ff_splash_container.visibility = View.GONE
                // Runs only when the animation ends. If the animation is cancelled, the callback
                // still runs through `onAnimationEnd`.
                onEnd()
            }
        }).start()
    }

    //endregion
}
