/*
 * Runs a timed device check in a dialog that cannot be cancelled: the front camera first, then the
 * microphone, then the network. Each stage is one RxJava map step separated by 1.5-second delays,
 * so the whole check takes about 4.5 seconds. The three ready flags are filled in by one stage and
 * shown to the user by the next. The final subscriber shows a combined message and labels the
 * button either to open system settings or to confirm. onDestroy disposes the chain and releases
 * any recorder still running, so a dialog closed early does not touch views or keep the microphone
 * open.
 */
package com.solsavio.paintboard.features.functional

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.impactedu.app.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.utils.AudioRecorder
import com.solsavio.paintboard.utils.ToastUtils2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.ff_dialog_environmental_check.*
import java.util.concurrent.TimeUnit

/**
 * 摄像头检测（录音、音量）、网络状态
 */
class EnvironmentalCheckDialog : DialogFragment() {
    companion object {
        fun newInstance(): EnvironmentalCheckDialog {
            val args = Bundle()
            val dialog = EnvironmentalCheckDialog()
            dialog.arguments = args
            return dialog
        }
    }

    //视频检测是否通过
    private var videoReady: Boolean = false

    //语音检测是否通过
    private var voiceReady: Boolean = false

    //网络检测是否通过
    private var networkReady: Boolean = false

    /**
     * Holds the last subscription in the chain; disposing it stops whichever delayed stage is
     * still pending.
     */
    private var checkDisposable: Disposable? = null

    /**
     * Kept only while the microphone test is recording, between the voice stage and the network
     * stage, so onDestroy can stop it.
     */
    private var audioRecorder: AudioRecorder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ff_dialog_environmental_check, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Analytics.onEvent(TrackEvent.DEVICE_TEST)

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With cancelling off, the dialog closes only through the button.
        dialog?.setCancelable(false)

        tv_btn.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    tv_btn.apply {
                        // The button shows this label only when at least one check failed. Then it
                        // opens system settings before dismissing; otherwise it just dismisses.
                        if (text.toString() == "去设置") {
                            val intent = Intent(Settings.ACTION_SETTINGS)
                            // NEW_TASK lets the settings screen open as its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                    }
                    dismiss()
                }
            })
        }

        // The single empty emission only starts the chain; checkCamera ignores its value.
        val checkVideoObs = Observable.just("")
            //回到主线程
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                checkCamera(it)
            }
        // delay runs on RxJava's computation scheduler by default, so each stage switches back to
        // the main thread before it touches views.
        val checkVoiceObs = checkVideoObs
            //延时
            .delay(1500, TimeUnit.MILLISECONDS)
            //回到主线程
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                if (videoReady) {
                    iv_check_video.isSelected = true
                } else {//不能正常使用摄像头
                    iv_check_video.isEnabled = false
                    ToastUtils2.showLong("无法正常使用摄像头")
                }

                //2.检测音频设备
                tv_check_state_msg.text = "正在检测音频设备..."
                // apply returns the recorder, so it becomes the value passed to the next stage,
                // which stops it there.
                AudioRecorder().apply {
                    audioRecorder = this
                    volumeListener = object : AudioRecorder.VolumeListener {
                        override fun onVolumeChanged(ratio: Int) {
                            Log.d("Feibo", "检测录音音量---$ratio")
                            // A later volume callback can change the result that start() gave: any
                            // ratio of zero or more counts as a working microphone.
                            voiceReady = ratio >= 0
                        }

                        override fun onError() {
                            voiceReady = false
                        }
                    }
                    // The return value of start() is the first result; an exception while starting
                    // counts as a failure.
                    voiceReady = try {
                        start()
                    } catch (e: Exception) {
                        false
                    }
                }
            }
        val checkNetworkObs = checkVoiceObs
            //延时一个时长再执行后续动作
            .delay(1500, TimeUnit.MILLISECONDS)
            //回到主线程
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Recording lasts about the 1.5-second delay. It is stopped and its listener
                // cleared before voiceReady is read, so the result no longer changes.
                it.stop()
                it.volumeListener = null
                audioRecorder = null
                if (voiceReady) {
                    iv_check_voice.isSelected = true
                } else {//麦克风无法正常使用
                    iv_check_voice.isEnabled = false
                    ToastUtils2.showLong("无法正常使用麦克风录音")
                }

                //3.网络状态
                tv_check_state_msg.text = "正在检测网络状态..."
                val connManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                // The flag is reset first; it becomes true only when a connectivity service exists
                // and its active network reports connected.
                networkReady = false
                if (connManager is ConnectivityManager) {
                    val activeNetworkInfo = connManager.activeNetworkInfo
                    //检查网络连接状态
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected
                        && activeNetworkInfo.state == NetworkInfo.State.CONNECTED
                    ) {
                        networkReady = true
                    }
                }
            }
        checkDisposable = checkNetworkObs.delay(1500, TimeUnit.MILLISECONDS)
            //回到主线程
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (networkReady) {
                    iv_check_network.isSelected = true
                } else {//无法连接到网络
                    iv_check_network.isEnabled = false
                    ToastUtils2.showLong("没有可用的网络连接")
                }

                // Failure messages are joined with blank lines in camera, microphone, network
                // order. An empty builder means all three passed.
                val txt = StringBuilder()
                if (!videoReady) txt.append("请确保视频功能开启后进入教室,拥有更好的学习体验")
                if (!voiceReady) {
                    if (txt.isNotEmpty()) txt.append("\r\n\n")
                    txt.append("请确保语音功能开启后进入教室,拥有更好的学习体验")
                }
                if (!networkReady) {
                    if (txt.isNotEmpty()) txt.append("\r\n\n")
                    txt.append("无法连接到网络,请连接或更换到信号好的网络")
                }
                if (txt.isNotEmpty()) {
                    tv_check_state_msg.text = txt.toString()
                    iv_check_state.setImageResource(R.drawable.ff_device_state_fail)
                    tv_btn.text = "去设置"
                } else {
                    tv_check_state_msg.text = "检测通过，上课环境良好"
                    iv_check_state.setImageResource(R.drawable.ff_device_state_normal)
                    tv_btn.text = "确定"
                }
                tv_btn.setBackgroundResource(R.drawable.ff_shape_label_yellow_round)
            }

    }


    /**
     * Opens each front-facing camera in turn and releases it right away. videoReady keeps the
     * result of the last front camera tried. With no front camera it keeps its previous value,
     * which is false on a new dialog.
     */
    private fun checkCamera(it: String) {
        tv_check_state_msg.text = "正在检测摄像头..."
        val cameraInfo: Camera.CameraInfo = Camera.CameraInfo()
        val cameraCount = Camera.getNumberOfCameras()
        for (i in 0 until cameraCount) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    val camera = Camera.open(i)
                    videoReady = true
                    camera.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                    videoReady = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing first stops any stage that is still waiting; the recorder is then stopped in
        // case the dialog was closed during the voice stage.
        checkDisposable?.dispose()
        audioRecorder?.stop()
        audioRecorder?.volumeListener = null
        audioRecorder = null
    }
}
