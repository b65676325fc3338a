/*
 * Collects a verification message and sends a friend request for the pair of ids carried in a
 * ChatAddFriendRes. open puts that object in the intent under TAG, and initData reads it back. The
 * title bar's right-hand action calls requestAddFriendCheck, which posts friendId, userId and the
 * trimmed text. Success shows a toast and closes the screen, while failure logs the message, shows
 * it and keeps the screen open.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.test.ChatAddFriendRes;

public class ChatSingleInfoCheckActivity extends BaseActivity {


    /**
     * The extra key shared by open and initData.
     */
    private static final String TAG = "SingleInfoCheckActivity";
    private EditText editText;
    private ChatAddFriendRes chatAddFriendRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_info_check;
    }

    @Override
    protected void initView() {
        // The send action lives in the title bar, so the layout only needs the text field.
        new TitleView(this)
                .setWhiteTheme("添加好友")
                .addRightTxt("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAddFriendCheck();
                    }
                });
        editText = findViewById(R.id.act_single_info_check_edit);

    }

    private void requestAddFriendCheck() {
        OkGo.<Object>post(Chat.addFriendCheck())
                .params("friendId", chatAddFriendRes.getFriendId())
                .params("userId", chatAddFriendRes.getUserId())
                .params("content", editText.getText().toString().trim())
                .execute(new DialogCallback<Object>(context) {
                    @Override
                    protected void onFail(String msg) {
                        Log.e("onFail", msg);
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        Log.e("onSuccess", o.toString() + "-");
                        ToastUtil.show("好友申请已发送");
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {
        // The cast matches the object stored by open, which is the only place here that puts this
        // extra.
        chatAddFriendRes = (ChatAddFriendRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * ChatSingleInfoActivity calls this after setting userId and friendId on the object, since
     * requestAddFriendCheck reads both.
     */
    public static void open(Context context, ChatAddFriendRes chatAddFriendRes) {
        Intent intent = new Intent(context, ChatSingleInfoCheckActivity.class);
        intent.putExtra(TAG, chatAddFriendRes);
        context.startActivity(intent);
    }
}
