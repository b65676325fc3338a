/*
 * Posts notifications on one shared high-importance channel and can also play a sound and vibrate.
 * The constructor fetches the NotificationManager and, on API 26 and above, removes three older
 * channel ids before creating the shared channel. One send overload builds an intent to a target
 * activity; the other takes a ready intent. Both build the notification, pick a sound helper from
 * the VoiceBean type and post under the given id. getNotifyId turns string keys into stable
 * integer ids through a static map and counter that every instance shares, so the same key reuses
 * and replaces its notification.
 */
package com.welvidor.app.common.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.data.bean.VoiceBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class NotifyManager {

    /**
     * Both send overloads put notifications on this channel on API 26 and above.
     */
    public static final String PUSH_CHANNEL_ID = "NOTIFY_MAIN";
    private static final String PUSH_CHANNEL_NAME = "消息通知";

    protected Context context;

    private NotificationManager nManager;
    private Notification notification;
    private Intent intent;
    private PendingIntent pIntent;

    /**
     * Static so a new resource sound can release the player left by an earlier call on any
     * instance.
     */
    private static MediaPlayer mpMediaPlayer;
    private static int currentId = 0;
    /**
     * Static, so the key-to-id mapping and the counter are shared by every instance for the life
     * of the process.
     */
    private static Map<String, Integer> idMap;

    public NotifyManager(Context context) {
        this.context = context;
        // Created only once; later instances reuse the same map.
        if (ObjectUtil.isNull(idMap)) {
            idMap = new HashMap<>();
        }
        init();
    }

    private void init() {
        nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; older versions get sound and vibration
        // from the builder and the play helpers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("消息通知");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Channel vibration: start at once, buzz 180 ms, pause 80 ms, buzz 120 ms.
            mChannel.setVibrationPattern(new long[] {0, 180, 80, 120});
            mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

            // 移除旧版本的分类渠道
            nManager.deleteNotificationChannel("NOTIFY_BUY");
            nManager.deleteNotificationChannel("NOTIFY_SALE");
            nManager.deleteNotificationChannel("NOTIFY_STORE");
            // Creating a channel whose id already exists only updates its name and description;
            // Android keeps the user's settings for it.
            nManager.createNotificationChannel(mChannel);
        }
    }

    public void cancel() {
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means notifications to the same target activity
     * share one PendingIntent, updated in place. In this overload, sound and vibration run on
     * every API level, on top of what the channel does.
     */
    public void send(int id, Class<? extends BaseActivity> target, String title, String text, int header, VoiceBean voice, boolean vibrate) {
        intent = new Intent(context, target);
        pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        BitmapFactory.decodeResource(context.getResources(), header);
        Notification.Builder notify = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pIntent)
                .setSmallIcon(header)
                // 设置震动
                .setVibrate(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= 26) {
            notify.setChannelId(PUSH_CHANNEL_ID);
        }
        // Type 0 plays a raw resource, 1 the default notification sound and 2 a sound at a URI;
        // any other type plays nothing.
        if (voice != null) {
            switch (voice.getType()) {
                case 0:
                    playNotificationRes(context, voice.getRes());
                    break;
                case 1:
                    playNotificationRing(context);
                    break;
                case 2:
                    playNotificationRing(context, voice.getUri());
                    break;
            }
        }

        if (vibrate) {
            playNotificationVibrate(context);
        }

        notification = notify.build();
        // Posting again with an id already shown replaces that notification; getNotifyId gives the
        // same id for the same key.
        nManager.notify(id, notification);
    }

    /**
     * Each call gets its own player, prepared asynchronously. When it is ready, a one-shot Timer
     * is scheduled for the track length, for example 1500 ms; after that delay the player is
     * stopped and released and the timer cancelled. If setting the data source throws, the player
     * is released at once.
     */
    private static void playNotificationRing(Context context, String uri) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setLooping(false);
            player.setDataSource(context, Uri.parse(uri));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Timer timer = new Timer();
                    // 播放时长结束后停止并释放player
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (player.isPlaying()) {
                                player.stop();
                            }
                            player.release();
                            //释放timer
                            timer.cancel();
                        }
                    }, player.getDuration());
                    player.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    /**
     * Releases the player kept from an earlier call before creating one for the new resource, so
     * only one resource sound is held at a time.
     */
    private static void playNotificationRes(Context context, int res) {
        System.out.println("play");
        if (mpMediaPlayer != null) {
            mpMediaPlayer.release();
        }
        mpMediaPlayer = MediaPlayer.create(context, res);
        try {
            if (mpMediaPlayer.isPlaying()) {
                mpMediaPlayer.stop();
                mpMediaPlayer.release();
                mpMediaPlayer = MediaPlayer.create(context, res);
            }
            mpMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mpMediaPlayer.start();
        // When playback ends, the shared player is stopped, released and set to null, so the next
        // call has nothing to release.
        mpMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mpMediaPlayer != null) {
                    mpMediaPlayer.stop();
                    mpMediaPlayer.release();
                    mpMediaPlayer = null;
                }
            }
        });
    }

    private static void playNotificationRing(Context context) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        ringtone.play();
    }

    /**
     * Vibrates once with the channel's pattern, where index -1 means no repeat; from API 21 the
     * alarm usage attribute is attached.
     */
    private static void playNotificationVibrate(Context context) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] patter = {0, 180, 80, 120};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            vib.vibrate(patter, -1, audioAttributes);
        } else {
            vib.vibrate(patter, -1);
        }
    }

    /**
     * Hands out ids in first-seen order: keys "a", "b", "a" get 0, 1, 0.
     */
    public Integer getNotifyId(String key) {
        if (ObjectUtil.isNull(idMap.get(key))) {
            idMap.put(key, currentId);
            Integer i = currentId;
            currentId++;
            return i;
        } else {
            return idMap.get(key);
        }
    }

    /**
     * Uses the notification id as the request code, so each id keeps its own PendingIntent. The
     * text passes through ChatMessageManager.parseContentText before display.
     */
    public void send(int id, Intent intent, String title, String text, int header, VoiceBean voice, boolean vibrate) {
        pIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        BitmapFactory.decodeResource(context.getResources(),
                header);
        Notification.Builder notify = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(ChatMessageManager.parseContentText(context, text))
                .setContentIntent(pIntent)
                .setSmallIcon(header)
                .setDefaults(8)
                .setWhen(System.currentTimeMillis());
        // On API 26 and above, sound and vibration are left to the channel; below that they are
        // played here from voice and vibrate.
        if (Build.VERSION.SDK_INT >= 26) {
            notify.setChannelId(PUSH_CHANNEL_ID);
        } else {
            if (voice != null) {
                switch (voice.getType()) {
                    case 0:
                        playNotificationRes(context, voice.getRes());
                        break;
                    case 1:
                        playNotificationRing(context);
                        break;
                    case 2:
                        playNotificationRing(context, voice.getUri());
                        break;
                }
            }

            if (vibrate) {
                playNotificationVibrate(context);
            }
        }
        notification = notify.build();
        nManager.notify(id, notification);
    }
}
