/*
 * Collects an optional message and posts a request to join the group carried in the intent extra.
 * The request sends the group's id and the userId field of that same result object. On success it
 * shows a toast and closes; on failure it shows the server message.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.test.ChatSearchGroupRes;

public class ChatGroupInfoCheckActivity extends BaseActivity {

	/**
	 * 常量
	 */
	private static final String TAG = "SingleInfoCheckActivity";

	/**
	 * 界面元素
	 */
	private EditText editText;

	/**
	 * 数据集合
	 */
	private ChatSearchGroupRes res;

	@Override
	protected int getLayoutId() {
		// This reuses the single-chat verification layout and its edit field.
		return R.layout.activity_single_info_check;
	}

	@Override
	protected void initView() {
		new TitleView(this)
				.setWhiteTheme("申请入群")
				.addRightTxt("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No input check is made here, so an empty message is sent as an empty
						// content string.
						requestEnterGroup();
					}
				});
		editText = findViewById(R.id.act_single_info_check_edit);
	}

	@Override
	protected void initData() {
		// open writes under the same TAG key, so the two must stay in step.
		res = (ChatSearchGroupRes) getIntent().getSerializableExtra(TAG);
	}

	@Override
	protected void initEvent() {

	}


	/**
	 * 开启Activity
	 *
	 * @param activity 上下文
	 */
	public static void open(Context activity, ChatSearchGroupRes res) {
		Intent intent = new Intent(activity, ChatGroupInfoCheckActivity.class);
		intent.putExtra(TAG, res);
		activity.startActivity(intent);
	}


	/**
	 * 申请入群
	 */
	private void requestEnterGroup() {
		((PostRequest) OkGo.post(Chat.addGroup()))
				.params("groupId", res.getId())
				.params("userId", res.getUserId())
				.params("content", editText.getText().toString().trim())
				.execute(new DialogCallback<Object>(context) {
					@Override
					protected void onFail(String message) {
						// Failures are logged and also shown to the user.
						Log.e("onFail",message);
						ToastUtil.show(message);
					}

					@Override
					protected void onSuccess(Object data) {
						Log.e("onSuccess",data.toString()+"-");
						ToastUtil.show("入群申请已发送");
						// The screen closes only after a successful send; after a failure it stays
						// open so the user can retry.
						finish();
					}
				});
	}
}
