/*
 * Shows one follower's profile from the FanRes that open puts in the intent. Views are found in
 * initView, the object is read in initData, and updateData fills in name, signature, avatar,
 * account id and address in initEvent.
 */
package com.welvidor.app.common.view.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.FanRes;
import com.welvidor.app.common.manager.ViewLoadManager;

public class FanDetailActivity extends CommonBaseActivity {

    private static final String TAG = "FanDetailActivity";
    private FanRes fanRes;
    private TextView nameTV;
    private TextView signTV;
    private TextView accountTV;
    private TextView addressTV;
    private ImageView imgIV;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fan_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("TA的资料");
        nameTV = findViewById(R.id.act_fan_detail_name);
        signTV = findViewById(R.id.act_fan_detail_sign);
        accountTV = findViewById(R.id.act_fan_detail_account);
        addressTV = findViewById(R.id.act_fan_detail_address);
        imgIV = findViewById(R.id.act_fan_detail_icon);
    }

    @Override
    protected void initData() {
        // Reads the extra written by open, so FanRes must be Serializable for the cast to succeed.
        fanRes = (FanRes) getIntent().getSerializableExtra(TAG);

    }

    @Override
    protected void initEvent() {
        updateData();
    }

    private void updateData() {
        nameTV.setText(fanRes.getNickname());
        ViewLoadManager.setSign(signTV, fanRes.getSignature());
        // Uses the default user image when there is no avatar.
        ImageLoadManager.setIcon(imgIV, fanRes.getHeadpic(), R.mipmap.img_user_default);
        accountTV.setText(fanRes.getPid());
        ViewLoadManager.setAddress(addressTV, null, fanRes.getProvince(), fanRes.getCity(), fanRes.getRegion(), "-");
    }

    /**
     * Takes a BaseActivity because it navigates through that activity's swipe-back helper instead
     * of startActivity.
     */
    public static void open(BaseActivity context, FanRes fanRes) {
        Intent intent = new Intent(context, FanDetailActivity.class);
        intent.putExtra(TAG, fanRes);
        context.getSwipeBackHelper().forward(intent);
    }
}
