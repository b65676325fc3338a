/*
 * Opens an income detail page for one coupon group. open() puts a BuyTicketChildRes into the
 * intent under the TAG key and forwards through the caller's swipe-back helper. initData reads the
 * object back under the same key, and initEvent then starts the page loader, which calls getData
 * for each page.
 */
package com.welvidor.app.buy.view.activity.ticket;

import android.content.Intent;

import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.ticket.BuyTicketChildRes;
import com.welvidor.app.buy.view.base.BuyBaseActivity;

public class BuyTicketChildActivity extends BuyBaseActivity implements PageLoadManager.OnPageLoadListener{

    /**
     * Key for the BuyTicketChildRes extra, shared by open and initData.
     */
    private static final String TAG = "BuyTicketChildActivity";
    private PageLoadManager pageLoadManager;
    private BuyTicketChildRes res, data;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("收入明细");
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        // Null if the activity was started without the extra that open adds.
        data = ((BuyTicketChildRes) getIntent().getSerializableExtra(TAG));

    }

    @Override
    protected void initEvent() {
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * 请求数据
     */
    private void requestData(int page){
    }

    /**
     * 打开具体的详细页面
     */
    public static void open(BaseActivity activity, BuyTicketChildRes res) {
        Intent intent = new Intent(activity, BuyTicketChildActivity.class);
        // Must use the same key that initData reads.
        intent.putExtra(TAG, res);
        activity.getSwipeBackHelper().forward(intent);
    }

}
