/*
 * Shows a chat group's name and avatar and lets the user change them. The group is passed in as a
 * serialized ChatGroupRes. Tapping the avatar opens the picture selector, and the chosen picture
 * flows through onSelect to FileUploadManager. Its upload callback then posts the first returned
 * URL to the group-info endpoint. A name change is delegated to ChatGroupUpdateNameActivity.
 * Results come back as ChatGroupListUpdateEvent posts, which onUpdateSuccess folds into the shared
 * chatGroupRes before redrawing through updateData.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatGroupRes;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.config.PictureSelectorConfig;
import com.welvidor.app.common.event.ChatGroupListUpdateEvent;
import com.welvidor.app.common.manager.FileUploadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更改群聊详细信息
 */

public class ChatGroupSettingInfoActivity extends BaseActivity implements View.OnClickListener, PictureSelectorConfig.OnPictureSelectorConfigListener, FileUploadManager.OnFileUploadManagerListener {

    /**
     * Also serves as the intent extra key, so open and initData must both use it to pass the
     * group.
     */
    private final static String TAG = "ChatGroupSettingInfoActivity";

    private View updateIconV;
    private ImageView iconIV;
    private TextView nameTV;

    private PictureSelectorConfig config;
    private FileUploadManager fileUploadManager;

    /**
     * Holds the single copy of group state that is read by the name-screen launch, the avatar
     * request and updateData, and written by the event handler and the avatar success callback.
     */
    private ChatGroupRes chatGroupRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_setting_info;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("群聊设置");
        updateIconV = findViewById(R.id.act_chat_group_setting_info_update_icon);
        iconIV = findViewById(R.id.act_chat_group_setting_info_update_icon_img);
        nameTV = findViewById(R.id.act_chat_group_setting_info_update_name_txt);
    }

    @Override
    protected void initData() {
        // This must run before initEvent, because updateData dereferences chatGroupRes.
        chatGroupRes = (ChatGroupRes) getIntent().getSerializableExtra(TAG);
        config = new PictureSelectorConfig(this);
        fileUploadManager = new FileUploadManager(this);
    }

    @Override
    protected void initEvent() {
        config.setIconConfig(this);
        updateIconV.setOnClickListener(this);
        findViewById(R.id.act_chat_group_setting_info_update_name).setOnClickListener(this);
        fileUploadManager.setOnFileUploadManagerListener(this);
        // Fills the name and avatar from the intent's group once the views and listeners are
        // ready.
        updateData();
    }

    private void updateData() {
        nameTV.setText(chatGroupRes.getGroupName());
        ImageLoadManager.setIcon(iconIV, chatGroupRes.getGroupHeadImg(), R.mipmap.img_group_default);
    }

    @Override
    public void onClick(View v) {
        // The avatar row is matched by the id of the stored view, and the name row by its layout
        // id.
        if (v.getId() == updateIconV.getId()) {
            config.start();
        } else if (v.getId() == R.id.act_chat_group_setting_info_update_name) {
            ChatGroupUpdateNameActivity.open(this, chatGroupRes.getGroupName(),mSwipeBackHelper,chatGroupRes.getId());
        }
    }

    @Override
    public void onSelect(List<LocalMedia> list) {
        fileUploadManager.upload(list);
    }

    @Override
    public void onUploadSuccess(List<String> list) {
        // Only the first uploaded URL is used as the new group avatar.
        requestUpdateIcon(list.get(0));
    }

    @Override
    public void onUploadFail(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the picture selector can handle its own request and call back
        // onSelect.
        config.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更改头像
     */
    private void requestUpdateIcon(String icon) {
        // Sends only groupHeadImg, groupId and userId, so only the avatar is meant to change in
        // this update.
        OkGo.<ChatGroupRes>post(Chat.updateGroupInfo())
                .tag(this)
                .params("groupHeadImg", icon)
                .params("groupId", chatGroupRes.getId())
                .params("userId", Common.getImId())
                .execute(new DialogCallback<ChatGroupRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupRes result) {
                        ToastUtil.show("修改成功");
                        config.updateCircleViewData(iconIV);
                        // Stores the server's avatar URL before posting, so any refresh triggered
                        // by the event reads the new value.
                        chatGroupRes.setGroupHeadImg(result.getGroupHeadImg());
                        // Type 1 carries an avatar change; the name, notice and remark screens
                        // post types 2, 3 and 4.
                        EventBus.getDefault().post(new ChatGroupListUpdateEvent(1, result.getGroupHeadImg()));
                    }
                });
    }


    /**
     * Navigation goes through the caller's swipe-back helper rather than a plain startActivity.
     */
    public static void open(Context context, BGASwipeBackHelper mSwipeBackHelper, ChatGroupRes chatGroupRes) {
        Intent intent = new Intent(context, ChatGroupSettingInfoActivity.class);
        intent.putExtra(TAG, chatGroupRes);
        mSwipeBackHelper.forward(intent);
    }

    /**
     * The subscription is sticky and delivered on the main thread, so a posted event can be
     * handled here even if it was posted before this screen subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateSuccess(ChatGroupListUpdateEvent event) {
        // Only type 2 (name) changes the stored group; any other type just redraws from
        // chatGroupRes, which already holds the avatar for type 1.
        if (event.getType() == 2) chatGroupRes.setGroupName(event.getValue());
        updateData();
    }
}
