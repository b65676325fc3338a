/*
 * Lets the user pick the chat message sound from a list and plays a preview when an entry is
 * tapped. initData creates the list and adapter. initEvent wires the RecyclerView and starts
 * getData, which builds the entries on a worker thread and then posts back to the UI thread to
 * mark the saved choice and show the list. The entries are a bundled raw clip (type 0), the system
 * default notification URI (type 1), then device ringtones (type 2) whose titles are not already
 * listed. A tap calls playCurrent, which stops any earlier preview before starting the new one,
 * then hands the choice to the subclass through setVoiceType. Subclasses supply the settings
 * manager, the saved choice and the saving step.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.ChatSettingAdapter;
import com.welvidor.app.common.data.bean.VoiceBean;
import com.welvidor.app.common.manager.SettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The manager type parameter gives subclasses a typed settingManager field without casting.
 */
public abstract class ChatSettingUpdateVoiceActivity<M extends SettingManager> extends BaseActivity implements ChatSettingAdapter.OnChatSettingAdapterListener<VoiceBean> {

    private RecyclerView mainRV;
    private ChatSettingAdapter<VoiceBean> adapter;
    /**
     * Plays the preview for the bundled clip, while ringtone plays previews for URI-based entries;
     * playCurrent stops both before each new preview.
     */
    private MediaPlayer player;
    private Ringtone ringtone;
    /**
     * The worker thread in getData fills this list, and the same instance is handed to the adapter
     * here and again once loading ends.
     */
    private List<VoiceBean> dataList;
    private LoadView loadView;
    protected M settingManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_setting_update_voice;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("消息声音");
        mainRV = findViewById(R.id.act_buy_chat_setting_update_voice_main);
        loadView = findViewById(R.id.act_buy_chat_setting_update_voice_load);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new ChatSettingAdapter<>(this);
        // The manager is assigned here, so subclasses can rely on settingManager only after
        // initData has run.
        settingManager = getSettingManager();
        adapter.setDataList(dataList);
    }

    protected abstract M getSettingManager();

    /**
     * Matches on display title against names already listed; for example, if two device ringtones
     * share one title, only the first is added.
     */
    private boolean isHave(Ringtone ringtone) {
        for (int i = 0; i < dataList.size(); i++)
            if (dataList.get(i).getName().equals(ringtone.getTitle(this)))
                return true;
        return false;
    }

    /**
     * Returns the first entry whose name equals the given bean's name, or -1 if none does; names
     * are the only key, so a saved choice that no longer matches any entry passes -1 to
     * setSelectPos.
     */
    private int isHaveIndex(VoiceBean voiceBean) {
        for (int i = 0; i < dataList.size(); i++)
            if (dataList.get(i).getName().equals(voiceBean.getName()))
                return i;
        return -1;
    }

    @Override
    protected void initEvent() {
        adapter.setOnChatSettingAdapterListener(this);
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        // The wait state stays until the posted block in getData calls loadFinish.
        loadView.setWaitState();
        getData();
    }

    private void getData() {
        // The ringtone cursor and ringtone lookups run off the main thread; views are touched only
        // inside the mainRV.post block below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VoiceBean voiceBean = new VoiceBean();
                voiceBean.setRes(R.raw.voi_default);
                voiceBean.setType(0);
                voiceBean.setName("默认声音");
                voiceBean.setNickname("默认");
                // The bundled clip is added first, so index 0 is the fallback selection when no
                // choice is saved.
                dataList.add(voiceBean);
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);

                VoiceBean systemVoiceBean = new VoiceBean();
                // Stores the default notification URI itself rather than a resolved sound, so
                // playback follows whatever the system setting is when the entry is played.
                systemVoiceBean.setUri(uri.toString());
                systemVoiceBean.setType(1);
                systemVoiceBean.setName("跟随系统");
                systemVoiceBean.setNickname("随系统");
                dataList.add(systemVoiceBean);

                RingtoneManager ringtoneManager = new RingtoneManager((Context) context);
                Cursor cursor = ringtoneManager.getCursor();
                int cnt = cursor.getCount();
                // The same pos indexes both getRingtone and getRingtoneUri, so each entry's title
                // and URI come from the same row.
                for (int pos = 0; pos < cnt; pos++) {
                    Ringtone ringtone1 = ringtoneManager.getRingtone(pos);
                    if (isHave(ringtone1)) continue;
                    Uri uri1 = ringtoneManager.getRingtoneUri(pos);
                    VoiceBean voiceBean1 = new VoiceBean();
                    voiceBean1.setUri(uri1.toString());
                    voiceBean1.setName(ringtone1.getTitle(context));
                    voiceBean1.setNickname(ringtone1.getTitle(context));
                    voiceBean1.setType(2);
                    dataList.add(voiceBean1);
                }
                cursor.close();
                mainRV.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no saved choice the first entry is selected; otherwise the index of
                        // the entry with the same name.
                        if (ObjectUtil.isNull(getVoiceBean())) {
                            adapter.setSelectPos(0);
                        } else {
                            adapter.setSelectPos(isHaveIndex(getVoiceBean()));
                        }
                        // Handing the filled list over again makes the adapter show the entries
                        // added on the worker thread.
                        adapter.setDataList(dataList);
                        loadView.loadFinish();
                    }
                });
            }
        }).start();
    }

    protected abstract VoiceBean getVoiceBean();

    /**
     * Stops and releases any running preview first, so a null bean only silences playback, which
     * onDestroy relies on; type 0 goes to playRes, types 1 and 2 play the stored URI as a
     * Ringtone, and any other type only stops.
     */
    public void playCurrent(VoiceBean voiceBean) {
        if (ringtone != null)
            ringtone.stop();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if (ObjectUtil.isNull(voiceBean))
            return;

        switch (voiceBean.getType()) {
            case 0:
                playRes(voiceBean);
                break;
            case 1:
            case 2:
                ringtone = RingtoneManager.getRingtone(context, Uri.parse(voiceBean.getUri()));
                if (!ringtone.isPlaying()) {
                    // Ringtone.setLooping exists only from API level 28, so older devices skip it.
                    if (Build.VERSION.SDK_INT >= 28) {
                        ringtone.setLooping(false);
                    }
                    ringtone.play();
                }
                break;
        }
    }

    private void playRes(VoiceBean voiceBean) {
        if (ObjectUtil.isNull(voiceBean)) return;
        // Only raw-resource entries reach MediaPlayer.create, since URI entries have no resource
        // id.
        if (voiceBean.getType() != 0) return;
        player = MediaPlayer.create(this, voiceBean.getRes());
        try {
            player.setLooping(false);
            // MediaPlayer.create returns a prepared player, so it starts at once. The timer fires
            // after the clip's length in milliseconds. If the clip is still playing, it stops and
            // releases the player and clears the field, so a later playCurrent does not touch a
            // released player. The timer ends either way.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.stop();
                            player.release();
                            player = null;
                        }
                    }
                    timer.cancel();
                }
            }, player.getDuration());
            player.start();
            // Sets full volume on both the left and right channels of the preview.
            player.setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName(VoiceBean voiceBean) {
        return voiceBean.getName();
    }

    @Override
    public void onClick(VoiceBean voiceBean) {
        playCurrent(voiceBean);
        setVoiceType(voiceBean.getNickname(), voiceBean);
    }

    protected abstract void setVoiceType(String voiceName, VoiceBean voiceBean);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playCurrent(null);
    }
}
