/*
 * Shows a list of products passed in the intent under TAG and renders each row through a
 * ProductItemManager. The adapter is built in initData and receives the list in initEvent. The
 * activity itself is the manager's listener, so subclasses handle its callbacks.
 */
package com.welvidor.app.common.view.activity.opus;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.ProductItemManager;

import java.util.List;

public abstract class OpusProductListActivity extends BaseActivity implements ProductItemManager.OnProductItemManagerListener {

    protected static final String TAG = "OpusProductListActivity";

    private List<ProductInfoRes> dataList;

    private RecyclerView mainRV;
    private OpusProductListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_product_list;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("同款商品");

        mainRV = findViewById(R.id.act_opus_product_list_recycler);
    }

    @Override
    protected void initData() {
        adapter = new OpusProductListAdapter(context);
        dataList = (List<ProductInfoRes>) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(OpusProductListActivity.this));

        adapter.setDataList(dataList);
        mainRV.setAdapter(adapter);

        // Swipe-back follows AppUtil.api_23(), so it is on only when that check returns true.
        mSwipeBackHelper.setSwipeBackEnable(AppUtil.api_23());
    }

    /**
     * Passed to ProductItemManager.setProduct for every bound row; subclasses override it to
     * return true.
     */
    protected boolean isShowCart() {
        return false;
    }

    private class OpusProductListAdapter extends RecyclerCommonAdapter<ProductInfoRes> {

        /**
         * One manager is shared by all rows and reports to the enclosing activity.
         */
        private ProductItemManager productItemManager;

        public OpusProductListAdapter(Context context) {
            super(context);

            productItemManager = new ProductItemManager(context);
            productItemManager.setOnProductItemManagerListener(OpusProductListActivity.this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_product_item_discount;
        }

        @Override
        protected void onInitData(ProductInfoRes item, int position, RecyclerBaseHolder holder) {
            // The last argument is a fixed false for every row; only the cart flag varies by
            // subclass.
            productItemManager.setProduct(holder, item, isShowCart(), false);
        }
    }
}
