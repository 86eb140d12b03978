/*
 * Keeps one lazily created Android MediaPlayer behind a process-wide singleton, so callers can
 * load audio from a Uri, a path or URL string, or a raw resource id, and then pause, resume, stop,
 * set volume and looping, and release it. Each play overload replaces the stored callback. The
 * control methods notify that callback after a state change succeeds. The Uri and string overloads
 * reuse the player by resetting it and preparing it synchronously on the calling thread, while the
 * resource overload releases the old player and takes a new one. After release, the next
 * getInstance call builds a fresh instance.
 */
package com.cytato.commonutils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 音频播放器工具类
 */

public class PlayerManagerUtil {

    private Context context;
    private MediaPlayer mediaPlayer;
    private PlayCallback callback;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile PlayerManagerUtil playerManager;

    private PlayerManagerUtil(Context context){
        this.context = context;
    }

    /**
     * The second null check inside the lock keeps two racing threads from each creating an
     * instance. Only the context given on the creating call is stored; later arguments are ignored
     * until release clears the field.
     */
    public static PlayerManagerUtil getInstance(Context context){
        if(playerManager == null){
            synchronized (PlayerManagerUtil.class){
                if(playerManager == null){
                    playerManager = new PlayerManagerUtil(context);
                }
            }
        }

        return playerManager;
    }

    /**
     * 继续播放
     */
    public void continueToPlay(){
        // Does nothing before the first play call or after release, when there is no player.
        if(mediaPlayer == null)
            return;
        // Starting only when not playing keeps onPlayContinue from firing for a player that is
        // already running. An IllegalStateException from a player whose state forbids start is
        // printed, and no callback runs.
        if(!isPlaying()){
            try {
                mediaPlayer.start();
                if(callback != null){
                    callback.onPlayContinue();
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否正在播放
     * @return
     */
    public boolean isPlaying(){
        // Returns false when no player exists, so callers need no null check of their own.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 暂停播放
     */
    public void pause(){
        if(mediaPlayer == null)
            return;
        // Pauses only while playing, so onPlayPause reports a real change and is skipped once
        // pause throws.
        if(isPlaying()){
            try {
                mediaPlayer.pause();
                if(callback != null){
                    callback.onPlayPause();
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放指定uri音频文件
     * @param uri 音频文件uri
     * @param looping 是否循环播放 true:循环播放，false:不循环播放
     * @param callback 播放状态回调
     */
    public void play(Uri uri, boolean looping, final PlayCallback callback){

        // The player is kept across calls. The reset below returns it to the idle state so that a
        // new data source can be set.
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }

        // The callback is replaced before loading, so it changes even when the load below fails.
        this.callback = callback;
        //每一次加载音频资源前，重置MediaPlayer
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uri);
            // prepare() blocks the calling thread until the source is ready, which for a network
            // stream includes buffering.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(callback != null){
                        callback.onPlayPrepared();
                    }
                    mediaPlayer.start();
                }
            });
        }catch (IOException e){
            // A failure in setDataSource or prepare is only printed. The caller is not told, and
            // no callback method runs.
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(callback != null){
                    callback.onPlayComplete();
                }
            }
        });
    }

    /**
     * 释放播放器
     */
    public void release(){
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Clearing the static field means the next getInstance call creates a new instance with
        // the context passed at that time.
        playerManager = null;
        context = null;
    }

    /**
     * 设置是否循环播放
     * @param isLoop
     */
    public void setLooping(boolean isLoop){
        if(mediaPlayer != null){
            mediaPlayer.setLooping(isLoop);
        }
    }

    /**
     * 设置播放音量(0~1)
     * @param leftVolume
     * @param rightVolume
     */
    public void setVolumes(float leftVolume, float rightVolume){
        // MediaPlayer volumes are scalars from 0 to 1 for each channel. The call is ignored when
        // there is no player.
        if(mediaPlayer != null){
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * 停止播放  需要重新调用prepare
     */
    public void stop(){
        if(mediaPlayer == null)
            return;
        // Stops only while playing, so a paused player is not stopped and onPlayStop does not fire
        // for it.
        if(isPlaying()){
            try {
                mediaPlayer.stop();
                if(callback != null){
                    callback.onPlayStop();
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放网络或这本地音频
     *
     * @param filePath 音频文件本地路径或这网络地址
     * @param looping  是否循环播放 true:循环播放， false:不循环播放
     *
     */
    public void play(String filePath, boolean looping, final PlayCallback callback){

        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }

        this.callback = callback;
        //每一次加载音频资源前，重置MediaPlayer
        try {
            mediaPlayer.reset();
            // The String form of setDataSource takes a local file path or a network URL. Apart
            // from that, the steps match the Uri overload.
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(callback != null){
                        callback.onPlayPrepared();
                    }
                    mediaPlayer.start();
                }
            });
        }catch (IOException e){
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(callback != null){
                    callback.onPlayComplete();
                }
            }
        });

    }

    /**
     * 播放某一资源文件
     * @param resid  raw下的资源文件
     * @param looping 是否循环播放 true:循环播放， false:不循环播放
     */
    public void play(int resid, boolean looping, final PlayCallback callback){

        // This overload releases the player instead of resetting it, because MediaPlayer.create
        // returns a new player that is already prepared.
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, resid);

        // MediaPlayer.create returns null on failure. The old player has already been released, so
        // the field stays null and the stored callback is unchanged.
        if( mediaPlayer == null )
            return;

        this.callback = callback;

        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(callback != null){
                    callback.onPlayPrepared();
                }
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(callback != null){
                    callback.onPlayComplete();
                }
            }
        });
    }

    /**
     * Notified by the control methods after stop, pause and continue succeed, and by the listeners
     * registered in play for prepared and complete.
     */
    public interface PlayCallback{
        void onPlayStop();
        void onPlayPause();
        void onPlayContinue();
        void onPlayComplete();
        void onPlayPrepared();
    }
}
