/*
 * Form for appealing one violation. The violation arrives as a Serializable extra, and initData
 * seeds a StoreAppealBean with its id. updateData shows the violation and either a countdown to
 * the appeal deadline or a closed notice. ImageSelectorManager handles the photos: activity
 * results are forwarded to it, and it reports image addresses back through onUrlList. On confirm,
 * the trimmed text is copied onto the bean, and the body is posted as JSON only when
 * bean.confirm() passes.
 */
package com.welvidor.app.store.view.activity.appeal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.DateUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.ImageSelectorManager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.bean.StoreAppealBean;
import com.welvidor.app.store.data.res.appeal.StoreViolationRes;

import java.util.List;

public class StoreAppealAddActivity extends BaseActivity implements ImageSelectorManager.OnImageSelectorManagerListener, View.OnClickListener {

    /**
     * This is the extra key that open writes and initData reads, so both must use this constant.
     */
    private static final String TAG = "StoreAppealActivity";

    private RecyclerView mainRV;
    private EditText appealET;

    private TextView nameTV, contentTV;
    private TextView timeTV, hintTV;
    private GridImageAdapter adapter;
    private ImageSelectorManager manager;

    private StoreViolationRes res;
    private StoreAppealBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_appeal;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("商家申诉");

        mainRV = findViewById(R.id.act_store_appeal_recycler);
        appealET = findViewById(R.id.act_store_appeal_txt);
        nameTV = findViewById(R.id.act_store_appeal_name);
        contentTV = findViewById(R.id.act_store_appeal_content);
        timeTV = findViewById(R.id.act_store_appeal_time);
        hintTV = findViewById(R.id.act_store_appeal_date_hint);
        adapter = new GridImageAdapter(this);
        manager = new ImageSelectorManager(this);
    }

    @Override
    protected void initData() {

        // res has to be loaded here because the bean below, and updateData later, both read it.
        res = (StoreViolationRes) getIntent().getSerializableExtra(TAG);
        bean = new StoreAppealBean();
        bean.setViolationId(res.getPid());
    }

    @Override
    protected void initEvent() {
        manager.init(mainRV, adapter, 3, 5);
        manager.setOnImageSelectorManagerListener(this);
        // updateData can run here because initData has already loaded res.
        updateData();

        findViewById(R.id.act_store_people_add_confirm).setOnClickListener(this);
    }

    /**
     * 展示数据-违规信息
     **/
    private void updateData() {

        nameTV.setText(res.getSysViolationCategory().getViolationName());
        contentTV.setText(res.getPunishReason());

        // complainDate is a string of epoch milliseconds; a non-numeric value throws
        // NumberFormatException. Example: a deadline one hour ahead gives diff 3600000, which is
        // formatted as a countdown. A deadline at or before now gives diff <= 0 and the closed
        // hint.
        long date = Long.parseLong(res.getComplainDate());
        long diff = date - System.currentTimeMillis();
        if (diff <= 0) {
            hintTV.setText("申诉入口已关闭");
            hintTV.setTextColor(context.getResources().getColor(R.color.col_font_99));

            timeTV.setVisibility(View.GONE);
        } else {
            hintTV.setText("距离申诉关闭剩余");
            hintTV.setTextColor(context.getResources().getColor(R.color.col_font_33));

            timeTV.setVisibility(View.VISIBLE);
            // The countdown is computed once, when the screen is set up, and is not refreshed
            // afterwards.
            timeTV.setText(DateUtil.getCountDownString(diff));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the selector manager receives the images the user picked.
        manager.onActivityResult(requestCode, resultCode, data);
    }

    public static void open(Context context, BGASwipeBackHelper mSwipeBackHelper, StoreViolationRes res) {
        Intent intent = new Intent(context, StoreAppealAddActivity.class);
        intent.putExtra(TAG, res);
        mSwipeBackHelper.forward(intent);
    }

    /**
     * 申诉-callback-图片地址
     **/
    @Override
    public void onUrlList(List<String> urlList) {
        // When ListUtil.isNull is true, the field is cleared to null. Otherwise, for example, two
        // addresses become one JSON array string such as ["a","b"].
        bean.setAppealImg(ListUtil.isNull(urlList) ? null : new Gson().toJson(urlList));
    }

    @Override
    public void onClick(View v) {
        // The text is read at tap time, not as the user types. When confirm() returns false,
        // nothing is sent.
        bean.setAppealContent(appealET.getText().toString().trim());

        if (bean.confirm()) {
            request();
        }
    }

    private void request() {
        OkGo.<Object>post(Url.storeAppeal())
                .upJson(bean.getBody())
                .tag(this)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        ToastUtil.show("申诉成功，请等待平台处理");
                        // The form closes only on success. After a failure the user's input stays
                        // in place so they can retry.
                        StoreAppealAddActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        OkGo.getInstance().cancelTag(this);
    }
}
