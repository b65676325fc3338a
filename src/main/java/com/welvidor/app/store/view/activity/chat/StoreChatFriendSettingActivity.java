/*
 * Shows a read-only profile for a chat contact from the store roster. open puts the ChatFriendRes
 * into the intent under TAG, and initData reads it back. initEvent then loads staff detail by the
 * friend's app user id through storeHttpManager. The LoadView's retry listener repeats the same
 * request on failure. On success the response is stored and updatePeopleData picks between a
 * store-owner layout and a staff layout.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.config.DataConfig;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.StorePeopleChildRes;
import com.welvidor.app.store.view.base.StoreBaseActivity;

public class StoreChatFriendSettingActivity extends StoreBaseActivity {

    /**
     * TAG is also the intent extra key shared by open and initData.
     */
    private static final String TAG = "StoreChatFriendSettingActivity";
    private LoadView loadView;
    private TextView nameTV, sexTV, accountTV, phoneTV, signTV;
    private ImageView iconIV;
    private View phoneV, signV;

    /**
     * This is the contact passed in by the caller; only its app user id is used, as the key for
     * the detail request.
     */
    private ChatFriendRes chatFriendRes;
    /**
     * This holds the latest detail response, and updatePeopleData reads it.
     */
    private StorePeopleChildRes bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_chat_friend_setting;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("TA的资料");
        nameTV = findViewById(R.id.act_store_chat_setting_name);
        sexTV = findViewById(R.id.act_store_chat_setting_sex);
        accountTV = findViewById(R.id.act_store_chat_setting_account);
        phoneTV = findViewById(R.id.act_store_chat_setting_phone);
        signTV = findViewById(R.id.act_store_chat_setting_sign);
        iconIV = findViewById(R.id.act_store_chat_setting_icon);
        phoneV = findViewById(R.id.act_store_chat_setting_phone_root);
        signV = findViewById(R.id.act_store_chat_setting_sign_root);
        loadView = findViewById(R.id.act_store_chat_friend_setting_load);
    }

    @Override
    protected void initData() {
        chatFriendRes = (ChatFriendRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        // Retry and the first load both call requestData, so a failed load can be retried from the
        // LoadView.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        storeHttpManager.getStaffDetail(chatFriendRes.getAppUserId(), new LoadCallback<StorePeopleChildRes>(loadView) {
            @Override
            protected void onLoadSuccess(StorePeopleChildRes response) {
                bean = response;
                updatePeopleData();
            }
        });
    }

    /**
     * 更新联系人数据
     */
    private void updatePeopleData() {
        // For the store owner, the logo and name come from the local store record and not from the
        // response. Only the staff number is taken from the response, and the phone and signature
        // rows are hidden.
        if (bean.isStore()) {
            ImageLoadManager.setImageFillet(iconIV, Store.getStore().getStore().getMerchantLogo(), R.mipmap.img_store_default, 5);
            nameTV.setText(Store.getStore().getStore().getName());
            sexTV.setText("店主");
            accountTV.setText(bean.getStaffNum());
            phoneV.setVisibility(View.GONE);
            signV.setVisibility(View.GONE);
        } else {
            ImageLoadManager.setIcon(iconIV, bean.getLogoUrl(), R.mipmap.img_user_default);
            nameTV.setText(bean.getStaffName());
            // A nickname is added in full-width brackets, so staff "Li" with nickname "Xiao" shows
            // "Li（Xiao）".
            if (!TextUtils.isEmpty(bean.getNickname()))
                nameTV.append("（" + bean.getNickname() + "）");
            // The sex key from the response becomes display text through DataConfig.
            sexTV.setText(DataConfig.getSexValueByKey(bean.getStaffSex()));
            accountTV.setText(bean.getStaffNum());
            phoneTV.setText(bean.getStaffPhone());
            // The signature text view is hidden when empty and shown again otherwise, so a reload
            // with a new signature brings it back.
            if (TextUtils.isEmpty(bean.getSignature())) signTV.setVisibility(View.GONE);
            else {
                signTV.setText(bean.getSignature());
                signTV.setVisibility(View.VISIBLE);
            }
            // Both rows are made visible again here, because an earlier owner response may have
            // hidden them.
            phoneV.setVisibility(View.VISIBLE);
            signV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开界面
     *
     * @param activity 活动
     * @param res      参数
     */
    public static void open(BaseActivity activity, ChatFriendRes res) {
        Intent intent = new Intent(activity, StoreChatFriendSettingActivity.class);
        intent.putExtra(TAG, res);
        // The screen is pushed through the caller's swipe-back helper and is not opened for a
        // result.
        activity.getSwipeBackHelper().forward(intent);
    }
}
