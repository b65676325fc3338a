/*
 * Base class for the notification-settings screen. It binds the receive, voice, vibrate and
 * voice-select rows and forwards each row's click to an abstract handler. The typed SettingManager
 * from getSettingManager is stored in initView, before any click or onResume, so the subclass's
 * handlers and updateData can use it. updateData runs on every onResume, so the subclass redraws
 * the rows each time the screen comes back to the front.
 */
package com.welvidor.app.common.view.activity.chat;

import android.view.View;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.common.R;
import com.welvidor.app.common.manager.SettingManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

public abstract class ChatSettingNotifyActivity<M extends SettingManager> extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Row views are protected so subclasses can read and change them, typically in updateData.
     */
    protected View receiveV;

    protected View voiceV;

    protected View vibrateV;

    /**
     * Text label inside the voice-select row; it is separate from the clickable row view.
     */
    protected TextView voiceTV;

    /**
     * Null until initView runs, so it must not be used before that point.
     */
    protected M settingManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_setting_notify;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("消息通知设置");
        settingManager = getSettingManager();
        receiveV = findViewById(R.id.act_buy_chat_setting_receive);
        voiceV = findViewById(R.id.act_buy_chat_setting_voice);
        vibrateV = findViewById(R.id.act_buy_chat_setting_vibrate);
        voiceTV = findViewById(R.id.act_buy_chat_setting_voice_select_name);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_buy_chat_setting_receive).setOnClickListener(this);
        findViewById(R.id.act_buy_chat_setting_voice).setOnClickListener(this);
        findViewById(R.id.act_buy_chat_setting_vibrate).setOnClickListener(this);
        findViewById(R.id.act_buy_chat_setting_voice_select).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_chat_setting_receive) {
            onReceiveNotify();
        } else if (v.getId() == R.id.act_buy_chat_setting_voice) {
            onVoice();
        } else if (v.getId() == R.id.act_buy_chat_setting_vibrate) {
            onVibrate();
        } else if (v.getId() == R.id.act_buy_chat_setting_voice_select) {
            onVoiceSelect();
        }
    }

    protected abstract M getSettingManager();

    protected abstract void onVoice();

    protected abstract void onVoiceSelect();

    protected abstract void onReceiveNotify();

    protected abstract void onVibrate();

    protected abstract void updateData();

    /**
     * updateData runs after super.onResume, when the views bound in initView already exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }
}
