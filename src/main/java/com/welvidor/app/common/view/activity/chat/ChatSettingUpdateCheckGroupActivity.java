/*
 * Group-invitation counterpart of the friend-check screen. It uses the same layout, option order
 * and adapter pattern, but reads and writes joinGroupType. It goes through commonHttpManager
 * instead of building OkGo requests itself. initData prepares three options, and initEvent
 * attaches the adapter and then loads the current setting. Each tap sends the row's key and
 * reselects the row from the server's reply.
 */
package com.welvidor.app.common.view.activity.chat;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.ChatSettingAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.test.ChatCheckTypeRes;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingUpdateCheckGroupActivity extends CommonBaseActivity implements ChatSettingAdapter.OnChatSettingAdapterListener<RadioBean> {

    private RecyclerView mainRV;

    private ChatSettingAdapter<RadioBean> adapter;

    private List<RadioBean> dataList;

    private LoadView loadView;

    @Override
    protected int getLayoutId() {
        // Reuses the friend-check layout, so the view ids below carry that screen's names.
        return R.layout.activity_chat_setting_update_check;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("邀请我入群");
        mainRV = findViewById(R.id.act_buy_chat_setting_update_check_main);
        loadView = findViewById(R.id.act_buy_chat_setting_update_check_load);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new ChatSettingAdapter<>(this);
        // The keys in list order 2, 1, 3 define positions 0, 1 and 2, and both switches below
        // depend on that order.
        dataList.add(new RadioBean("2", "需要验证"));
        dataList.add(new RadioBean("1", "不需要验证"));
        dataList.add(new RadioBean("3", "拒绝任何入群邀请"));
        adapter.setDataList(dataList);
    }

    @Override
    protected void initEvent() {
        adapter.setOnChatSettingAdapterListener(this);
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        // loadView is handed to LoadCallback only for this initial fetch.
        commonHttpManager.getGroupCheckType(new LoadCallback<ChatCheckTypeRes>(loadView) {
            @Override
            protected void onLoadSuccess(ChatCheckTypeRes res) {
                Log.e("data", res.toString() + "---");
                // For example, joinGroupType "3" selects position 2, the refuse-all-invites row.
                // Codes outside 1 to 3 change nothing.
                switch (res.getJoinGroupType()) {
                    case "1":
                        adapter.setSelectPos(1);
                        break;
                    case "2":
                        adapter.setSelectPos(0);
                        break;
                    case "3":
                        adapter.setSelectPos(2);
                        break;
                }
            }
        });
    }

    private void requestUpdateData(String key) {
        // The server's reply, not the tapped key, decides the new selection; a failure shows its
        // message as a toast and leaves the selection as it was.
        commonHttpManager.setGroupCheckType(key, new BaseCallback<ChatCheckTypeRes>() {
            @Override
            protected void onSuccess(ChatCheckTypeRes res) {
                Log.e("data", res.toString() + "---");
                switch (res.getJoinGroupType()) {
                    case "1":
                        adapter.setSelectPos(1);
                        break;
                    case "2":
                        adapter.setSelectPos(0);
                        break;
                    case "3":
                        adapter.setSelectPos(2);
                        break;
                }
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public String getName(RadioBean bean) {
        // Rows show the bean's value text, while getKey supplies the code sent in
        // requestUpdateData.
        return bean.getValue();
    }

    @Override
    public void onClick(RadioBean bean) {
        // Every tap sends an update, even a tap on the row that is already selected.
        requestUpdateData(bean.getKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any OkGo request tagged with this activity when the activity is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
