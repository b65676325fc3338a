package com.welvidor.app.assembly.util;

import android.media.MediaPlayer;

import com.welvidor.app.base.Base;

/**
 * @Title: VoiceUtil
 * @Package com.welvidor.app.assembly.util
 * @Description: 语音工具类
 */
public class VoiceUtil {

    /**
     * 语音播放
     *
     * @param voiceResID 语音资源id
     */
    public static void play(final int voiceResID) {
        // MediaPlayer.create returns null when the resource cannot be prepared. The resulting
        // exception on start is caught and printed.
        final MediaPlayer player = MediaPlayer.create(Base.getContext(), voiceResID);
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音播放
     *
     * @param voiceResID 语音资源id
     * @param count      播放次数
     */
    public static void play(final int voiceResID, final int count) {
        final MediaPlayer player = MediaPlayer.create(Base.getContext(), voiceResID);
        try {
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // count is the total number of plays. For example, 3 plays once, waits one
                    // second, then plays twice more. The sleep blocks the thread that delivers the
                    // completion callback.
                    if (count <= 1) return;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    play(voiceResID, count - 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
