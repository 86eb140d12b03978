/*
 * A small centred, undimmed dialog with two seek bars, one for the voice-call stream and one for
 * the music stream, both read and written through AudioVolumeManager. onCreateView fills each
 * bar's range and position from the current stream values, attaches a shared listener and
 * schedules a dismiss three seconds later. Any progress change pushes that dismiss back another
 * three seconds, so the dialog stays while the user is adjusting. Hardware volume keys pressed
 * while the dialog has focus step only the call stream and move the call bar. The bar change then
 * restarts the timer through the same listener.
 */
package com.cytato.liveui.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.media.AudioVolumeManager;
import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

public class AdjustVolumeDialog extends BaseDialogFragment {
    public static final String TAG = AdjustVolumeDialog.class.getSimpleName();
    private SeekBar seekBarCall;
    private SeekBar seekBarMedia;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs before the fromUser check, so programmatic moves from the volume keys also keep
            // the dialog open.
            restartDismissTask(); // 进度变化时重置消失时间
            // Programmatic changes already come from AudioVolumeManager, so writing them back is
            // skipped.
            if (!fromUser) {
                return;
            }

            // The bars are told apart by identity; any bar other than the call bar is treated as
            // the music stream.
            if (seekBar == seekBarCall) {
                AudioVolumeManager.getInstance(getContext()).setOriginVolume(AudioManager.STREAM_VOICE_CALL, progress);
            } else {
                AudioVolumeManager.getInstance(getContext()).setOriginVolume(AudioManager.STREAM_MUSIC, progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    // 自动消失任务
    private final Runnable dismissTask = this::dismissAllowingStateLoss;

    /**
     * The arguments bundle is empty; the dialog reads every value from AudioVolumeManager when its
     * view is built.
     */
    public static AdjustVolumeDialog newInstance() {
        Bundle args = new Bundle();

        AdjustVolumeDialog fragment = new AdjustVolumeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returning true reports the event as handled. Every non-down event, for any key, takes the
     * early return; only volume-key downs change volume, and other down events return false.
     */
    private boolean handleVolumeKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true; // 消耗掉，不响应按键抬起
        }


        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 音量增加1
                int currentPlusVolume = AudioVolumeManager.getInstance(getContext()).addOriginVolume(AudioManager.STREAM_VOICE_CALL);
                // setProgress calls the shared listener with fromUser false, which restarts the
                // dismiss timer without setting the volume a second time.
                seekBarCall.setProgress(currentPlusVolume);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 音量减一
                int currentReduceVolue = AudioVolumeManager.getInstance(getContext()).subOriginVolume(AudioManager.STREAM_VOICE_CALL);
                seekBarCall.setProgress(currentReduceVolue);
                return true;
            default:
                return false;
        }

    }

    /**
     * Removing first keeps at most one pending dismiss; otherwise each change would queue another
     * and the earliest would still close the dialog after three seconds.
     */
    private void restartDismissTask() {
        MainThreadExecutor.getInstance().removePendingTask(dismissTask);
        MainThreadExecutor.getInstance().executeDelay(dismissTask, 3000);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 给它设置音量按键监听
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> handleVolumeKey(dialogInterface, keyCode, event));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero dim leaves the screen behind the dialog at full brightness.
        getDialog().getWindow().setDimAmount(0);
        View view = inflater.inflate(R.layout.liveui_dialog_volume_adjust, container, false);
        seekBarCall = view.findViewById(R.id.seek_volume_call);
        seekBarMedia = view.findViewById(R.id.seek_volume_media);

        // 通话音量
        seekBarCall.setMax(AudioVolumeManager.getInstance(getContext()).getOriginMaxVolume(AudioManager.STREAM_VOICE_CALL));
        // 媒体音量
        seekBarMedia.setMax(AudioVolumeManager.getInstance(getContext()).getOriginMaxVolume(AudioManager.STREAM_MUSIC));
        // 通话音量
        seekBarCall.setProgress(AudioVolumeManager.getInstance(getContext()).getOriginCurrentVolume(AudioManager.STREAM_VOICE_CALL));
        //媒体音量
        seekBarMedia.setProgress(AudioVolumeManager.getInstance(getContext()).getOriginCurrentVolume(AudioManager.STREAM_MUSIC));

        // Listeners are attached after the initial setProgress calls, so filling the bars does not
        // reach the listener; the first dismiss is scheduled explicitly below.
        seekBarCall.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarMedia.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // 三秒钟消失
        MainThreadExecutor.getInstance().executeDelay(dismissTask, 3000);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // The pixel size from DisplayUtils is truncated by the int cast.
        windowParams.width = (int) DisplayUtils.dpToPixel(270);
        windowParams.height = (int) DisplayUtils.dpToPixel(190);
        window.setAttributes(windowParams);
    }
}
