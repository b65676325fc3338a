/*
 * Displays a searched group's name, notice, member count and avatar from a serializable result
 * passed in the intent, and forwards that same result to the join-request screen. open stores the
 * result under TAG, and initData reads it back before updateData fills the views.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.test.ChatSearchGroupRes;

public class ChatGroupInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 常量
	 */
	private static final String TAG = "ChatGroupInfoActivity";

	/**
	 * 界面元素
	 */
	private TextView nameTV, noticeTV, countTV;
	private ImageView iconIV;

	/**
	 * 数据集合
	 */
	private ChatSearchGroupRes res;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_group_info;
	}

	@Override
	protected void initView() {
		new TitleView(this)
				.setWhiteTheme("申请入群");
		nameTV = findViewById(R.id.act_chat_group_info_name);
		noticeTV = findViewById(R.id.act_chat_group_info_notice);
		countTV = findViewById(R.id.act_chat_group_info_count);
		iconIV = findViewById(R.id.act_chat_group_info_icon);
	}

	@Override
	protected void initData() {
		// The result must be present under TAG; updateData reads its fields without a null check.
		res = (ChatSearchGroupRes) getIntent().getSerializableExtra(TAG);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.act_chat_group_info_confirm).setOnClickListener(this);
		updateData();
	}

	private void updateData() {
		nameTV.setText(res.getGroupName());
		noticeTV.setText(res.getGroupNotice());
		// The member count is wrapped in full-width brackets with the 人 suffix, so 12 shows as
		// "（12人）".
		countTV.setText("（" + res.getGroupMemberCount() + "人）");
		// The default group image is shown when the group has no avatar.
		ImageLoadManager.setIcon(iconIV, res.getGroupHeadImg(), R.mipmap.img_group_default);
	}

	/**
	 * 开启Activity
	 *
	 * @param activity 上下文
	 */
	public static void open(Context activity, ChatSearchGroupRes res) {
		Intent intent = new Intent(activity, ChatGroupInfoActivity.class);
		intent.putExtra(TAG, res);
		activity.startActivity(intent);
	}

	/**
	 * Only the confirm button registers this listener, so any click here opens the join request
	 * for this group.
	 */
	@Override
	public void onClick(View v) {
		//去申请入群
		ChatGroupInfoCheckActivity.open(context,res);
	}
}
