/*
 * Plays voice messages through one shared MediaPlayer. Each playSound resets that player and gives
 * it a new source, so a new call cuts off the message still playing. pause and release act on the
 * same player; after release, the next playSound builds a new one.
 */
package com.welvidor.app.assembly.chat.widget;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 语音消息播放：同一时间只播放一条
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    /**
     * 播放语音
     *
     * @param path     本地路径或网络地址
     * @param listener 播放完成监听
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        // The player is created on first use or after release. Otherwise reset puts it back in the
        // idle state, which setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After an error the player is reset, so the next playSound can give it a new
                    // source.
                    mp.reset();
                    return false;
                }
            });
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(path);
            // prepareAsync returns before preparing has finished, so playback starts here once the
            // source is ready.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
        }
    }

    /**
     * 暂停当前播放
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 释放播放器
     */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
