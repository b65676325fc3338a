/*
 * Lets the user choose how friend requests are verified from three fixed options and saves the
 * choice to the server. initData builds the option list and adapter. initEvent then attaches the
 * adapter to the RecyclerView before requesting the current setting, so the adapter exists when
 * the response arrives. Both the load and the update responses map the server's addFriendType code
 * to a list position, so the highlighted row is set from what the server returns. All requests are
 * tagged with the activity and cancelled in onDestroy.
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
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.ChatSettingAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.test.ChatCheckTypeRes;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingUpdateCheckActivity extends BaseActivity implements ChatSettingAdapter.OnChatSettingAdapterListener<RadioBean> {

    private RecyclerView mainRV;

    /**
     * The adapter gets each row's text from getName and reports taps through onClick, both
     * implemented below.
     */
    private ChatSettingAdapter<RadioBean> adapter;

    private List<RadioBean> dataList;

    private LoadView loadView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_setting_update_check;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("加我为好友");
        mainRV = findViewById(R.id.act_buy_chat_setting_update_check_main);
        loadView = findViewById(R.id.act_buy_chat_setting_update_check_load);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new ChatSettingAdapter<>(this);
        // The list order is 2, 1, 3 rather than numeric order, so both callbacks map code 2 to
        // position 0, code 1 to position 1 and code 3 to position 2. Reordering these lines means
        // changing both switches.
        dataList.add(new RadioBean("2", "需要验证"));
        dataList.add(new RadioBean("1", "不需要验证"));
        dataList.add(new RadioBean("3", "拒绝加我为好友"));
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
        OkGo.<ChatCheckTypeRes>post(Chat.getCheckType()).tag(this)
                .params("userId", Common.getImId())
                .execute(new LoadCallback<ChatCheckTypeRes>(loadView) {
                    @Override
                    protected void onLoadSuccess(ChatCheckTypeRes res) {
                        Log.e("data", res.toString() + "---");
                        // For example, addFriendType "1" selects position 1, the no-verification
                        // row. An unknown code leaves the selection unchanged.
                        switch (res.getAddFriendType()) {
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

    /**
     * Posts the tapped row's key as type. On success, the returned addFriendType, not the
     * requested key, sets the selection.
     */
    private void requestUpdateData(String key) {
        OkGo.<ChatCheckTypeRes>post(Chat.updateCheckType()).tag(this)
                .params("userId", Common.getImId())
                .params("type", key)
                .execute(new BaseCallback<ChatCheckTypeRes>() {
                    @Override
                    protected void onSuccess(ChatCheckTypeRes res) {
                        Log.e("data", res.toString() + "---");
                        switch (res.getAddFriendType()) {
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
                        // On failure the server message is shown as a toast, and the selection is
                        // not changed here.
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Rows show the bean's value text, while its key is the code sent to the server.
     */
    @Override
    public String getName(RadioBean bean) {
        return bean.getValue();
    }

    /**
     * Every tap sends an update, even a tap on the row that is already selected.
     */
    @Override
    public void onClick(RadioBean bean) {
        requestUpdateData(bean.getKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by this tag drops pending load and update requests, so their callbacks do not
        // run against the adapter after the activity is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
