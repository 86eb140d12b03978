/*
 * Checks and requests runtime permissions through RxPermissions and maps each outcome to a
 * PermissionResult delivered on the main thread. A permission counts as missing when the system
 * reports it not granted or, for camera, microphone and storage, when a live probe of that
 * resource fails. requestPermissions asks only for the given permissions that are missing.
 * requestRequiredPermissions first shows a dialog listing the fixed set with each one's status and
 * requests them only after the positive button. When nothing is missing both paths emit a single
 * GRANT; a fragment with no activity gets a single DENIED.
 */
package com.solsavio.paintboard.utils

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.hardware.Camera
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.zalnotra.R
import com.impactedu.app.R as AppR

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

import java.io.File
import java.util.Date

object PermissionHelper {

    private val SPECIAL_BRANDS = listOf("smartisan", "xiaomi", "oppo", "vivo", "lenovo", "meizu")

    /**
     * The order here sets the order of the lines in the permission dialog and of the requests made
     * for the fixed set.
     */
    private val REQUIRED_PERMISSIONS = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )

    /**
     * READ_EXTERNAL_STORAGE has no entry, so it still gets requested but adds only an empty string
     * to the dialog text.
     */
    private val PERMISSION_DESCRIPTIONS = mapOf(
            Manifest.permission.CAMERA to "照片和录像",
            Manifest.permission.RECORD_AUDIO to "录音",
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "存储空间",
            Manifest.permission.READ_PHONE_STATE to "读取手机状态"
    )

    /**
     * GRANT means granted with every probe passing; DENIED means refused with a rationale still
     * allowed, declined in the dialog, or an error in the dialog flow; NEVER_ASK means refused
     * with no rationale; ERROR means granted while some permission in the same list still counts
     * as missing.
     */
    enum class PermissionResult {
        GRANT, DENIED, NEVER_ASK, ERROR
    }

    /**
     * requestEach emits one result per missing permission, so a subscriber can receive several
     * values; takeIf turns an empty list into null so the elvis falls back to a single GRANT.
     */
    private fun requestMissing(activity: FragmentActivity, rxPermissions: RxPermissions, vararg permissions: String) =
            getPermissionsToRequest(activity, rxPermissions, *permissions)
                    .takeIf { it.isNotEmpty() }
                    ?.let { missingPermissions ->
                        rxPermissions.requestEach(*missingPermissions.toTypedArray())
                                .map(AuthorizationMapper(activity, rxPermissions, missingPermissions))
                                .observeOn(AndroidSchedulers.mainThread())
                    } ?: Observable.just(PermissionResult.GRANT)

    /**
     * Dialog choice flows into the request through flatMap; any error anywhere in the chain is
     * replaced by one DENIED, which also ends the stream.
     */
    private fun requestAllPermissions(activity: FragmentActivity, rxPermissions: RxPermissions) =
            getPermissionsToRequest(activity, rxPermissions, *REQUIRED_PERMISSIONS.toTypedArray())
                    .takeIf { it.isNotEmpty() }
                    ?.let { missingPermissions ->
                        Observable
                                .create(PermissionDialogSubscriber(activity, missingPermissions))
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(AuthorizeFlatMapper(rxPermissions, missingPermissions, activity))
                                .onErrorReturn(ErrorToDeniedMapper)
                                .observeOn(AndroidSchedulers.mainThread())
                    }
                    ?: Observable.just(PermissionResult.GRANT)

    /**
     * ERROR takes precedence over GRANT: each granted result is rechecked against the whole list,
     * so with camera granted but audio still missing, the camera result becomes ERROR instead of
     * GRANT.
     */
    private class AuthorizationMapper(
            private val activity: FragmentActivity,
            private val rxPermissions: RxPermissions,
            private val list: ArrayList<String>
    ) : Function<Permission, PermissionResult> {
        override fun apply(permission: Permission): PermissionResult =
                if (permission.granted && getPermissionsToRequest(activity, rxPermissions, *list.toTypedArray()).isNotEmpty())
                    PermissionResult.ERROR
                else if (permission.granted)
                    PermissionResult.GRANT
                else if (permission.shouldShowRequestPermissionRationale)
                    PermissionResult.DENIED
                else
                    PermissionResult.NEVER_ASK
    }

    /**
     * Shows the explanation dialog on subscription and emits the user's choice as true or false.
     */
    private class PermissionDialogSubscriber(
            private val activity: FragmentActivity,
            private val missingPermissions: ArrayList<String>
    ) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val dialogContentView = View.inflate(activity, AppR.layout.ff_dialog_media_permission, null)
            dialogContentView.findViewById<TextView>(AppR.id.tv_title).text =
                    REQUIRED_PERMISSIONS.asSequence().map {
                        val status = if (missingPermissions.contains(it)) "(未授权)" else "(已授权)"
                        val description = PERMISSION_DESCRIPTIONS[it]
                        return@map if (description == null) "" else "· $description $status\n"
                    }
                            .fold("") { result, item -> "$result$item" }

            // Non-cancelable, so back or an outside touch cannot close it without one of the
            // buttons emitting a value.
            AlertDialog.Builder(activity)
                    .setView(dialogContentView)
                    .setPositiveButton("开始授权", GrantClickListener(emitter))
                    .setNegativeButton("稍后再说", DenyClickListener(emitter))
                    .setCancelable(false)
                    .create()
                    .showSafely()
        }

        /**
         * Dismisses first, then emits true so AuthorizeFlatMapper starts the system request.
         */
        private class GrantClickListener(private val emitter: ObservableEmitter<Boolean>) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                emitter.onNext(true)
            }
        }

        /**
         * Emits false, which AuthorizeFlatMapper turns into DENIED without asking the system.
         */
        private class DenyClickListener(private val emitter: ObservableEmitter<Boolean>) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                emitter.onNext(false)
            }
        }

    }

    /**
     * Same per-permission mapping as AuthorizationMapper, applied only when the user agreed in the
     * dialog.
     */
    private class AuthorizeFlatMapper(
            private val rxPermissions: RxPermissions,
            private val list: ArrayList<String>,
            private val activity: FragmentActivity
    ) : Function<Boolean, ObservableSource<out PermissionResult>> {
        override fun apply(willAuthorization: Boolean): ObservableSource<out PermissionResult> =
                if (willAuthorization)
                    rxPermissions.requestEach(*list.toTypedArray())
                            .map(object : Function<Permission, PermissionResult> {
                                override fun apply(permission: Permission): PermissionResult =
                                        if (permission.granted && getPermissionsToRequest(activity, rxPermissions, *list.toTypedArray()).isNotEmpty())
                                            PermissionResult.ERROR
                                        else if (permission.granted)
                                            PermissionResult.GRANT
                                        else if (permission.shouldShowRequestPermissionRationale)
                                            PermissionResult.DENIED
                                        else
                                            PermissionResult.NEVER_ASK
                            })
                else
                    Observable.just(PermissionResult.DENIED)

    }

    /**
     * Used with onErrorReturn, so the stream emits DENIED and completes instead of passing the
     * error on.
     */
    private object ErrorToDeniedMapper : Function<Throwable, PermissionResult> {
        override fun apply(it: Throwable): PermissionResult = PermissionResult.DENIED
    }

    /**
     * Returns a new list in input order; a permission the system reports as granted is still added
     * when its probe fails, while READ_PHONE_STATE and any other permission without a probe rely
     * on the system check alone.
     */
    private fun getPermissionsToRequest(context: Context, rxPermissions: RxPermissions, vararg permissions: String) =
            arrayListOf<String>().apply {
                permissions.forEach {
                    if (PermissionChecker.checkSelfPermission(context, it) != PermissionChecker.PERMISSION_GRANTED)
                        add(it)
                    else when (it) {
                        Manifest.permission.CAMERA ->
                            if (!isCameraAvailable(rxPermissions)) add(it)
                        Manifest.permission.RECORD_AUDIO ->
                            if (!isAudioAvailable(rxPermissions)) add(it)
                        Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                            if (!isWriteStorageAvailable(rxPermissions)) add(it)
                        Manifest.permission.READ_EXTERNAL_STORAGE ->
                            if (!isReadStorageAvailable(rxPermissions)) add(it)
                    }
                }
            }


    /**
     * A new RxPermissions is built per call from the fragment; a detached fragment gets DENIED
     * without any request.
     */
    fun requestPermissions(fragment: Fragment, vararg requiredPermissions: String): Observable<PermissionResult> = fragment.activity
            ?.let { activity ->
                return@let requestMissing(activity, RxPermissions(fragment), *requiredPermissions)
            } ?: Observable.just(PermissionResult.DENIED)

    fun requestRequiredPermissions(fragment: Fragment): Observable<PermissionResult> = fragment.activity
            ?.let { activity ->
                return@let requestAllPermissions(activity, RxPermissions(fragment))
            } ?: Observable.just(PermissionResult.DENIED)

    fun requestRequiredPermissions(activity: FragmentActivity): Observable<PermissionResult> =
            requestAllPermissions(activity, RxPermissions(activity))

    /**
     * Probes the microphone by opening a 44100 Hz stereo 16-bit recorder with the minimum buffer
     * and checking that it actually entered the recording state; failures building the recorder
     * land in the outer catch and give false.
     */
    fun isAudioAvailable(rxPermissions: RxPermissions): Boolean =
            if (!rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO))
                false
            else try {
                val frequency = 44100
                val channelConfiguration = AudioFormat.CHANNEL_IN_STEREO
                val audioEncoding = AudioFormat.ENCODING_PCM_16BIT
                val bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding)
                val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize)
                try {
                    //开始录制音频
                    audioRecord.startRecording()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: Throwable) {
                    // any other failure still falls through to the state check
                }
                //判断是否在录制状态
                (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING)
                        .apply {
                            // apply returns the Boolean itself, so the probe result survives while
                            // the recorder is stopped only if it started and is released in both
                            // cases.
                            if (this) audioRecord.stop()
                            audioRecord.release()
                        }
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }

    /**
     * Probes the default camera by opening it and writing its own parameters back; a throw during
     * open or that round trip releases whatever was opened and returns false.
     */
    fun isCameraAvailable(rxPermissions: RxPermissions): Boolean {
        return if (!rxPermissions.isGranted(Manifest.permission.CAMERA))
                false
            else {
                var camera: Camera? = null
                try {
                    camera = Camera.open()

                    val parameters = camera.parameters
                    camera.parameters = parameters
                } catch (e: Throwable) {
                    return try {
                        camera?.release()
                        false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    } catch (e: Throwable) {
                        false
                    }
                }
                // Releasing frees the camera for the real caller.
                try {
                    camera?.release()
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                } catch (e: Throwable) {
                    true
                }
            }
    }

    /**
     * Passes when granted and looking up the external storage directory does not throw.
     */
    fun isReadStorageAvailable(rxPermissions: RxPermissions): Boolean =
            if (!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE))
                false
            else
                try {
                    // only checks that the storage can be accessed without throwing
                    Environment
                            .getExternalStorageDirectory()
                            .exists()
                    true
                } catch (e: Exception) {
                    false
                }

    /**
     * Passes when granted and creating then deleting a throwaway directory on external storage
     * throws nothing; the Boolean results of mkdirs and delete are not consulted.
     */
    fun isWriteStorageAvailable(rxPermissions: RxPermissions): Boolean =
            if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                false
            else
                try {
                    // The name comes from appending the current time in milliseconds to the
                    // storage path string, so repeated probes use different paths.
                    val file = File(Environment
                            .getExternalStorageDirectory()
                            .toString() + Date().time.toString())
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    file.delete()
                    true
                } catch (e: Throwable) {
                    false
                }


    /**
     * Ignores whether openAppSettings succeeded; a failure is already reported inside it.
     */
    private class SettingsClickListener(private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            DeviceInfo.openAppSettings(context)
        }
    }

    /**
     * Does nothing on purpose; the AlertDialog closes itself when a button is pressed.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = Unit

    }

    /**
     * The permission text is inserted into the message exactly as passed in, next to the app name
     * taken from the string resource.
     */
    fun showPermissionSettingsDialog(context: Context, permission: String) =
            AlertDialog.Builder(context)
                    .setMessage("为了保证您正常地使用此功能, 请在设置中开启${R.string.app_name.toResString()}的${permission}权限")
                    .setPositiveButton("去设置", SettingsClickListener(context))
                    .setNegativeButton("以后再说", CancelClickListener)
                    .create()
                    .showSafely()

}
