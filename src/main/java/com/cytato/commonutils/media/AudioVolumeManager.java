/*
 * Wraps the system AudioManager as a process-wide singleton and exposes volume on two scales. The
 * "Origin" methods use the stream's raw index from 0 to getStreamMaxVolume, while the others
 * convert to a 0–100 percentage computed by getCurrentVolume. Percentage changes move by step
 * points, 2 by default. Each setter returns the level read back from AudioManager, not the value
 * it asked for.
 */
package com.cytato.commonutils.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;

public class AudioVolumeManager {
    public static final String TAG = "AudioVolumeManager";
    public static final int DEFAULT_STEP = 2;
    //取消震动和响铃的显示，点击时对音量不产生
    public static final int FLAG_NOTHING = 0;
    public static final int TYPE_MEDIA = AudioManager.STREAM_MUSIC;
    public static final int TYPE_VOICE_CALL = AudioManager.STREAM_VOICE_CALL;
    /**
     * The instance keeps only an AudioManager obtained through the application context, not the
     * Context passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private static AudioVolumeManager audioVolumeManager;
    private AudioManager audioManager;
    private int step = DEFAULT_STEP;

    private AudioVolumeManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Only the context given on the first call is used; later callers get the same instance
     * whatever they pass.
     */
    public static AudioVolumeManager getInstance(Context context) {
        if (audioVolumeManager == null) {
            synchronized (AudioVolumeManager.class) {
                if (audioVolumeManager == null) {
                    audioVolumeManager = new AudioVolumeManager(context);
                }
            }
        }
        return audioVolumeManager;
    }

    /**
     * Moves by one raw step, and the returned value is on the raw scale.
     */
    public int addOriginVolume(int streamType) {
        audioManager.adjustStreamVolume(streamType,
                AudioManager.ADJUST_RAISE, FLAG_NOTHING);
        return getOriginCurrentVolume(streamType);
    }

    public int addVolume(int streamType) {
        // Example with max 15 and raw 7: percent 46, target 48, 48*15*0.01 = 7.2, ceiling gives
        // raw 8, and the method returns 53.
        double currentPercent = getCurrentVolume(streamType);
        double targetPercent = currentPercent + step;
        int maxvolume = audioManager.getStreamMaxVolume(streamType);
        int volume = (int) Math.ceil(targetPercent * maxvolume * 0.01);
        volume = Math.min(volume, 100);
        audioManager.setStreamVolume(streamType, volume, FLAG_NOTHING);
        return getCurrentVolume(streamType);
    }


    public int getCurrentVolume(int streamType) {
        int originMaxVolume = getOriginMaxVolume(streamType);
        int originCurrentVolume = getOriginCurrentVolume(streamType);
        // Integer division truncates: raw 7 of 15 gives 700/15 = 46.
        return originCurrentVolume * 100 / originMaxVolume;
    }

    public int getOriginCurrentVolume(int streamType) {
        return audioManager.getStreamVolume(streamType);
    }

    public int getOriginMaxVolume(int streamType) {
        return audioManager.getStreamMaxVolume(streamType);
    }

    public int setOriginVolume(int streamType, int originVolume) {
        // Negative values are raised to 0 before the write.
        originVolume = Math.max(originVolume, 0);
        audioManager.setStreamVolume(streamType, originVolume, FLAG_NOTHING);
        return getOriginCurrentVolume(streamType);
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int setVolume(int streamType, int progress) {
        int maxvolume = audioManager.getStreamMaxVolume(streamType);
        // Progress 50 on a 15-step stream gives 7.5, rounded up to raw 8, which reads back as 53
        // percent; negative progress becomes 0.
        int volume = (int) Math.ceil(progress * maxvolume * 0.01);
        volume = Math.max(volume, 0);
        volume = Math.min(volume, 100);
        audioManager.setStreamVolume(streamType, volume, FLAG_NOTHING);
        return getCurrentVolume(streamType);
    }

    public int subOriginVolume(int streamType) {
        audioManager.adjustStreamVolume(streamType,
                AudioManager.ADJUST_LOWER, FLAG_NOTHING);
        return getOriginCurrentVolume(streamType);
    }

    public int subVolume(int streamType) {
        double currentPercent = getCurrentVolume(streamType);
        double targetPercent = currentPercent - step;
        int maxvolume = audioManager.getStreamMaxVolume(streamType);
        // Rounds down: raw 8 of 15 gives 53, target 51, 7.65 floors to 7, returning 46; a target
        // below 0 is raised to 0.
        int volume = (int) Math.floor(targetPercent * maxvolume * 0.01);
        volume = Math.max(volume, 0);
        volume = Math.min(volume, 100);
        audioManager.setStreamVolume(streamType, volume, FLAG_NOTHING);
        return getCurrentVolume(streamType);
    }
}
