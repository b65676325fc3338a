package com.welvidor.app.assembly.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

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
        // exception on start is caught and printed. The player is released once it has played.
        final MediaPlayer player = MediaPlayer.create(Base.getContext(), voiceResID);
        try {
            player.start();
            player.setOnCompletionListener(MediaPlayer::release);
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
                    // second, then plays twice more. Each finished player is released, and the
                    // next play is posted a second later rather than waited for on this thread.
                    mp.release();
                    if (count <= 1) return;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> play(voiceResID, count - 1), 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
