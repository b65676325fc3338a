/*
 * Shows the store chat home screen: a title bar linking to meeting history, a chat fragment hosted
 * in act_store_chat_main, a contacts entry and a message-alert toggle. The toggle's label and
 * selected state are both read from StoreSettingManager.getReceive(), so updateVoiceState has to
 * run after each toggleReceive call to keep the view in step with the setting.
 */
package com.welvidor.app.store.view.activity.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.manager.StoreSettingManager;
import com.welvidor.app.store.view.fragment.StoreChatFragment;

public class StoreChatHomeActivity extends BaseActivity implements View.OnClickListener {

    private View voiceV;
    private TextView voiceTV;
    private StoreSettingManager storeSettingManager;
    private RecyclerView mainRV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_chat;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("店话")
                .addRightTxt("会议记录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start(StoreChatMeetingHistoryActivity.class);
                    }
                });
        voiceV = findViewById(R.id.act_store_chat_voice);
        voiceTV = (TextView) findViewById(R.id.act_store_chat_voice_txt);
    }

    @Override
    protected void initData() {
        storeSettingManager = new StoreSettingManager();
    }

    @Override
    protected void initEvent() {
        voiceV.setOnClickListener(this);
        findViewById(R.id.act_store_chat_people).setOnClickListener(this);
        // The fragment is only added when the container is empty, so a recreated activity whose
        // fragment manager already restored the StoreChatFragment does not get a second copy
        // stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.act_store_chat_main) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.act_store_chat_main, new StoreChatFragment())
                    .commit();
        }
        // This call uses storeSettingManager and voiceV, so it needs initData and initView to have
        // run before this point.
        updateVoiceState();
    }

    private void updateVoiceState() {
        if (storeSettingManager.getReceive()) {
            voiceTV.setText("消息提醒");
        } else {
            voiceTV.setText("消息静音");
        }
        voiceV.setSelected(storeSettingManager.getReceive());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_store_chat_voice) {
            storeSettingManager.toggleReceive();
            updateVoiceState();
        } else if (v.getId() == R.id.act_store_chat_people) {
            start(StoreChatContactActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity so their callbacks do not arrive after
        // the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

}
