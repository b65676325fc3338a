/*
 * Lists the user's delivery addresses and lets them add, edit, delete, toggle the default and, in
 * selection mode, pick one. Selection mode is on when the activity is started through open(),
 * which stores a marker under TAG and the currently chosen address under DATA; initData reads both
 * into tag and select. requestData loads the list into the inner adapter and runs again on each
 * BuyAddressListUpdateEvent, while row buttons call requestDelete, requestDefault or
 * BuyAddressAddActivity. Picking a row posts BuyAddressListSelectEvent and closes the screen.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyAddressChildRes;
import com.welvidor.app.buy.event.BuyAddressListSelectEvent;
import com.welvidor.app.buy.event.BuyAddressListUpdateEvent;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyAddressActivity extends BaseActivity {
    private static final String TAG = "BuyAddressActivity";
    /**
     * Intent key for the address the caller has already chosen; when it is absent, select stays
     * null.
     */
    private static final String DATA = "DATA";
    private RecyclerView mainRV;
    private LoadView loadView;
    private BuyAddressAdapter adapter;
    /**
     * Caller's chosen address, compared by pid so that address cannot be deleted.
     */
    private BuyAddressChildRes select;
    /**
     * Non-empty only when started via open(); it switches on row selection and the delete guard.
     */
    private String tag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_address;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("收货地址")
                .addRightBtn(R.mipmap.img_buy_address_add_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing null opens the editor in add mode.
                        BuyAddressAddActivity.open(context, mSwipeBackHelper, null);
                    }
                });
        mainRV = findViewById(R.id.act_buy_address_main);
        loadView = findViewById(R.id.act_buy_address_load);
    }

    @Override
    protected void initData() {
        adapter = new BuyAddressAdapter(this);
        select = (BuyAddressChildRes) getIntent().getSerializableExtra(DATA);
        tag = getIntent().getStringExtra(TAG);
    }

    @Override
    protected void initEvent() {
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        loadView.setEmptyHint("还没有收货地址哟，快添加一个吧");
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        // Initial load; the retry click above repeats the same request.
        requestData();
    }

    /**
     * Reloads the whole list whenever an update event arrives, for example after
     * BuyAddressAddActivity saves. sticky=true also delivers a previously posted sticky update
     * when the subscription is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBuyAddressListUpdateEvent(BuyAddressListUpdateEvent buyAddressListUpdateEvent) {
        requestData();
    }

    private void requestData() {
        // The request is tagged with this activity; super.onSuccess runs LoadCallback's own
        // handling before the adapter receives the new list.
        OkGo.<List<BuyAddressChildRes>>get(Url.buyAddressList()).tag(this).execute(new LoadCallback<List<BuyAddressChildRes>>(loadView) {
            @Override
            protected void onSuccess(List<BuyAddressChildRes> buyAddressChildResList) {
                super.onSuccess(buyAddressChildResList);
                adapter.setDataList(buyAddressChildResList);
                mainRV.setAdapter(adapter);
            }
        });
    }

    private void requestDelete(BuyAddressChildRes buyAddressChildRes) {
        OkGo.<Object>post(Url.buyAddressDelete()).tag(this).params("receiverPid", buyAddressChildRes.getPid()).execute(new DialogCallback<Object>(this) {
            @Override
            protected void onSuccess(Object o) {
                ToastUtil.show("删除成功");
                // Removes the same object that was bound to the row, so no refetch is needed. If
                // it was the last address, loadView switches to its empty state with the hint set
                // in initEvent.
                adapter.getDataList().remove(buyAddressChildRes);
                adapter.notifyDataSetChanged();
                if (ListUtil.isNull(adapter.getDataList())) {
                    loadView.setEmptyState();
                }
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void requestDefault(BuyAddressChildRes buyAddressChildRes) {
        // Optimistic flip: the item's flag changes before the request, and the body carries only
        // the pid and the new flag. Example: an address with isdefault=false sends isdefault=true;
        // on failure the flag is flipped back so the model matches what the server kept.
        buyAddressChildRes.setIsdefault(!buyAddressChildRes.getIsdefault());
        BuyAddressChildRes body = new BuyAddressChildRes();
        body.setIsdefault(buyAddressChildRes.getIsdefault());
        body.setPid(buyAddressChildRes.getPid());
        OkGo.<Object>post(Url.buyAddressSave()).tag(this).upJson(body.getBody()).execute(new DialogCallback<Object>(this) {
            @Override
            protected void onSuccess(Object o) {
                // A true flag after success means the item became default, so updateDefault clears
                // every other row. A false flag only removes this item's default status.
                if (buyAddressChildRes.getIsdefault()) {
                    ToastUtil.show("设置成功");
                    adapter.updateDefault(buyAddressChildRes);
                } else {
                    ToastUtil.show("取消成功");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String msg) {
                buyAddressChildRes.setIsdefault(!buyAddressChildRes.getIsdefault());
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Stores the caller's current address under DATA and the TAG constant under TAG, which turns
     * on selection mode. A null address still enables selection, but the delete guard then never
     * matches.
     */
    public static void open(Context context, BuyAddressChildRes buyAddressChildRes) {
        Intent intent = new Intent(context, BuyAddressActivity.class);
        intent.putExtra(DATA, buyAddressChildRes);
        intent.putExtra(TAG, TAG);
        context.startActivity(intent);
    }

    /**
     * Binds each address row and wires its edit, delete, default and row-select clicks back to the
     * outer activity's methods and fields.
     */
    private class BuyAddressAdapter extends RecyclerCommonAdapter<BuyAddressChildRes> {

        public BuyAddressAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_address;
        }

        @Override
        protected void onInitData(BuyAddressChildRes buyAddressChildRes, int i, RecyclerBaseHolder recyclerBaseHolder) {
            recyclerBaseHolder.setText(R.id.ada_buy_address_title, buyAddressChildRes.getConsignee() + "   " + buyAddressChildRes.getPhone());
            // The region text, built with an empty separator, is joined with the street address
            // and written over whatever setAddress put into the TextView.
            String address = ViewLoadManager.setAddress((TextView) recyclerBaseHolder.getView(R.id.ada_buy_address_main), buyAddressChildRes.getProvinceId(), buyAddressChildRes.getProvincename(), buyAddressChildRes.getRegionname(), buyAddressChildRes.getAreaname(), "");
            address += buyAddressChildRes.getAddress();
            recyclerBaseHolder.setText(R.id.ada_buy_address_main, address);
            recyclerBaseHolder.setSelect(R.id.ada_buy_address_default, buyAddressChildRes.getIsdefault());
            recyclerBaseHolder.setText(R.id.ada_buy_address_default, buyAddressChildRes.getIsdefault() ? "默认地址" : "设为默认");
            recyclerBaseHolder.getView(R.id.ada_buy_address_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BuyAddressAddActivity.open(context, mSwipeBackHelper, buyAddressChildRes);
                }
            });
            recyclerBaseHolder.getView(R.id.ada_buy_address_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks deleting the address the caller has chosen, matched by pid. This
                    // applies only in selection mode with a known selection; in every other case
                    // the delete request goes out directly.
                    if (!TextUtils.isEmpty(tag) && select != null && buyAddressChildRes.getPid().equals(select.getPid())) {
                        ToastUtil.show("该地址已被选择，不能删除");
                    } else {
                        requestDelete(buyAddressChildRes);
                    }
                }
            });
            recyclerBaseHolder.getView(R.id.ada_buy_address_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestDefault(buyAddressChildRes);
                }
            });
            recyclerBaseHolder.getView(R.id.ada_buy_address_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside selection mode a row tap does nothing. Inside it, the tapped address
                    // is recorded, broadcast to the caller, and the screen closes.
                    if (!TextUtils.isEmpty(tag)) {
                        select = buyAddressChildRes;
                        EventBus.getDefault().post(new BuyAddressListSelectEvent(buyAddressChildRes));
                        finish();
                    }
                }
            });
        }

        /**
         * Keeps at most one default: every item at a position other than the given item's index is
         * set non-default. The given item keeps the flag already set in requestDefault.
         */
        public void updateDefault(BuyAddressChildRes buyAddressChildRes) {
            int index = getDataList().indexOf(buyAddressChildRes);
            for (int i = 0; i < getDataList().size(); i++) {
                if (index != i) {
                    getDataList().get(i).setIsdefault(false);
                }
            }
        }
    }
}
