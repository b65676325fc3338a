/*
 * Shows the About screen: the app version, a red dot when a newer version exists, and a list of
 * help questions loaded from the server. The view, data and event setup methods run in that order,
 * since initEvent uses the views from initView and the VersionManager built in initData. Each
 * tapped list row opens a HelpDetailActivity for that entry. Version checks, the update dialog and
 * activity results all go through the same VersionManager instance.
 */
package com.welvidor.app.common.view.activity.help;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.manager.VersionManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

import java.util.List;

/**
 * 关于 Activity
 */
public class AboutActivity extends CommonBaseActivity implements
        View.OnClickListener,
        RadioLayout.OnRadioLayoutListener {

    protected static final String TAG = AboutActivity.class.getSimpleName();//日志输出标志
    /**
     * Source code taken from the launching intent under the TAG key; it defaults to 1 and is sent
     * as the second argument of the help-list request.
     */
    private int type;                       //来源

    private RadioLayout mainRL;             //列表
    private TextView versionTV;             //版本
    private View pointV;                    //小圆点
    /**
     * Stays null until the first successful request, so initItem and onItemClick are only driven
     * after it is set.
     */
    private List<HelpRes> helpRes;          //列表实体
    private VersionManager versionManager;  //版本升级弹窗

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_about;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);  //标题
        titleView.setWhiteTheme("关于");

        versionTV = findViewById(R.id.act_buy_setting_about_version_txt);
        mainRL = findViewById(R.id.act_setting_about_radio);
        pointV = findViewById(R.id.act_setting_about_version_point);
    }

    @Override
    protected void initData() {
        // The key must match the one written by open, which is this class's simple name.
        type = getIntent().getIntExtra(TAG, 1);
        versionManager = new VersionManager(this);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_setting_about_version).setOnClickListener(this);
        // The label is the version name with a "v" in front, e.g. "1.2.0" becomes "v1.2.0".
        versionTV.setText("v" + AppUtil.getVerName());
        mainRL.setOrientation(LinearLayout.VERTICAL);
        requestData();
        // 版本检测
        versionManager.check(commonHttpManager, new VersionManager.OnVersionManagerListener() {
            @Override
            public void onVersionResult(boolean result) {
                // A true result means an update is available, so the dot is shown; otherwise it is
                // removed from layout.
                pointV.setVisibility(result ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The help list is fetched with a fixed first argument of 4 and the source code from the
        // intent.
        commonHttpManager.getHelpList(4, type, new BaseCallback<List<HelpRes>>() {
            @Override
            protected void onSuccess(List<HelpRes> helpRes) {
                // Clearing first keeps repeated successes from adding duplicate rows.
                mainRL.removeAllViews();
                // The list is stored before addItem so that row setup in initItem can index into
                // it.
                AboutActivity.this.helpRes = helpRes;
                mainRL.setOnRadioLayoutListener(AboutActivity.this);
                // One row is added per entry, so an empty response leaves the list empty.
                mainRL.addItem(R.layout.view_setting_item, helpRes.size());
            }

            // A failure leaves any rows from an earlier success in place and shows nothing.
            @Override
            protected void onFail(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_setting_about_version) {
            // Unlike the silent check in initEvent, this path goes through the dialog and also
            // tells the user when no update exists.
            versionManager.dialog(commonHttpManager, new VersionManager.OnVersionManagerListener() {
                @Override
                public void onVersionResult(boolean result) {
                    pointV.setVisibility(result ? View.VISIBLE : View.GONE);
                    if (!result) {
                        ToastUtil.show("已经是最新版本");
                    }
                }
            });
        }
    }

    @Override
    public void initItem(View view, int pos) {
        ((TextView) (view.findViewById(R.id.v_setting_item_txt))).setText(helpRes.get(pos).getQuestion());
    }

    @Override
    public void onItemClick(int pos) {
        // pos is the row index, which matches the list index because rows were added in list
        // order.
        HelpDetailActivity.open(this, helpRes.get(pos));
    }

    /**
     * 启动 Activity
     *
     * @param context     上下文
     * @param swipeHelper 滑动返回封装
     * @param type        来源
     */
    public static void open(Context context, BGASwipeBackHelper swipeHelper, int type) {
        // The source code is stored under TAG, which is where initData reads it back.
        Intent intent = new Intent(context, AboutActivity.class).putExtra(TAG, type);
        swipeHelper.forward(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the VersionManager can handle results of screens it started.
        versionManager.onActivityResult(requestCode, resultCode);
    }
}
