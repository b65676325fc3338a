/*
 * Lists the shipments of one order, handed over in the intent. Each row shows date, carrier,
 * tracking number, the first item's thumbnail and the item count, and tapping a row opens the
 * detail screen for that shipment. open() writes the list under TAG and initData reads it back
 * from the same key.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailAddressRes;
import com.welvidor.app.buy.view.base.BuyBaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息界面
 */
public class BuyLogisticsActivity extends BuyBaseActivity {
    private static final String TAG = "BuyLogisticsActivity";

    private RecyclerView mainRV;

    private BuyLogisticsAdapter adapter;
    private List<BuyOrderDetailAddressRes> dataList;

    public static void open(BaseActivity activity, List<BuyOrderDetailAddressRes> data) {
        Intent intent = new Intent(activity, BuyLogisticsActivity.class);
        // The cast requires the list implementation to be Serializable, otherwise it throws
        // ClassCastException.
        intent.putExtra(TAG, (Serializable) data);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_logistics;
    }

    @Override
    protected void initView() {
        //        操作栏
        new TitleView(this).setWhiteTheme("物流信息");

        mainRV = findViewById(R.id.fra_buy_logistics_main);
    }

    @Override
    protected void initData() {
        this.adapter = new BuyLogisticsAdapter(this);
        // Unchecked cast of the extra written by open(). It is null when the screen is started
        // without that extra.
        this.dataList = (List<BuyOrderDetailAddressRes>) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        this.mainRV.setLayoutManager(new LinearLayoutManager(this));
        // The data is set before the adapter is attached, so the first layout already has all
        // rows.
        this.adapter.setDataList(dataList);
        this.mainRV.setAdapter(adapter);
    }

    private class BuyLogisticsAdapter extends RecyclerCommonAdapter<BuyOrderDetailAddressRes> {
        public BuyLogisticsAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_logistics;
        }

        @Override
        protected void onInitData(BuyOrderDetailAddressRes item, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_buy_logistics_date, DateFormatUtils.format(item.getCreatedDate()));
            holder.setText(R.id.ada_buy_logistics_name, item.getDeliveryCorp());
            holder.setText(R.id.ada_buy_logistics_number, item.getTrackingNo());
            // Each shipment must hold at least one item, and that first element must be a
            // BuyOrderChildRes. Only its thumbnail is shown.
            holder.setImageFillet(R.id.ada_buy_logistics_img, ((BuyOrderChildRes) item.getOrderShippingItemPoList().get(0)).getThumbnail(), R.mipmap.img_product_default, 5);
            holder.setText(R.id.ada_buy_logistics_count, "共" + item.getTotalCount() + "件商品");

            holder.getView(R.id.ada_logistics_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole shipment is passed on, and the detail screen builds its header
                    // from it.
                    BuyLogisticsDetailActivity.open(BuyLogisticsActivity.this, item);
                }
            });
        }
    }
}
