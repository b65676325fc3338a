/*
 * Form screen that creates or edits one delivery address and saves it. open() passes the address
 * to edit, or null, under TAG; initData keeps it in res or makes a blank one, and initEvent fills
 * the fields from res. Area and default clicks write straight into res, while the name, phone and
 * street text are handed to res.confirm only on the confirm click. A successful save posts
 * BuyAddressListUpdateEvent, which makes the address list reload, and closes the screen.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyAddressChildRes;
import com.welvidor.app.buy.event.BuyAddressListUpdateEvent;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.AreaRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.widget.area.OnCityItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class BuyAddressAddActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "BuyAddressAddActivity";
    private EditText nameET;
    private EditText addressET;
    private EditText phoneET;
    private TextView areaTV;
    private View defaultV;
    /**
     * Address being edited. It is never null after initData, and its getBody() is what the save
     * request sends.
     */
    private BuyAddressChildRes res;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_address_add;
    }

    @Override
    protected void initView() {
        nameET = findViewById(R.id.act_buy_address_add_name);
        addressET = findViewById(R.id.act_buy_address_add_address);
        phoneET = findViewById(R.id.act_buy_address_add_phone);
        areaTV = findViewById(R.id.act_buy_address_add_area_txt);
        defaultV = findViewById(R.id.act_buy_address_add_default);
    }

    @Override
    protected void initData() {
        // Reads the same key that open() writes; a missing extra means add mode.
        res = (BuyAddressChildRes) getIntent().getSerializableExtra(TAG);
        dialogManager = Buy.getDialogManager(this);
        if (res == null) {
            new TitleView(this).setWhiteTheme("新增地址");
            res = new BuyAddressChildRes();
        } else {
            new TitleView(this).setWhiteTheme("编辑地址");
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_buy_address_add_default).setOnClickListener(this);
        findViewById(R.id.act_buy_address_add_area).setOnClickListener(this);
        findViewById(R.id.act_buy_address_add_confirm).setOnClickListener(this);

        // Runs after initData, so res is already set; in add mode the blank object supplies the
        // initial field values.
        nameET.setText(res.getConsignee());
        phoneET.setText(res.getPhone());
        // The "-" argument is the separator placed between the region parts shown in areaTV.
        ViewLoadManager.setAddress(areaTV, res.getProvinceId(), res.getProvincename(), res.getRegionname(), res.getAreaname(), "-");
        addressET.setText(res.getAddress());
        defaultV.setSelected(res.getIsdefault());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_address_add_area) {
            dialogManager.area(new OnCityItemClickListener() {
                @Override
                public void onSelected(AreaRes province, AreaRes city, AreaRes county) {
                    // Only the county's short name and code are stored in res. The province and
                    // city are shown in areaTV but are not written to res here.
                    ViewLoadManager.setAddressLong(areaTV, province, city, county);
                    res.setAreaname(county.getCriShortName());
                    res.setAreaId(county.getCriCode());
                }
            });
        } else if (v.getId() == R.id.act_buy_address_add_default) {
            // Toggles the view first and then copies its new state, which keeps defaultV and res's
            // default flag in step.
            defaultV.setSelected(!defaultV.isSelected());
            res.setIsdefault(defaultV.isSelected());
        } else if (v.getId() == R.id.act_buy_address_add_confirm) {
            // The trimmed texts are passed to res.confirm with this activity, and the request goes
            // out only when it returns true.
            if (res.confirm(this, nameET.getText().toString().trim(), phoneET.getText().toString().trim(), addressET.getText().toString().trim())) {
                request();
            }
        }
    }

    private void request() {
        // Posts the whole res body to the same save endpoint that the list screen uses for default
        // toggles; the update event then makes that list reload.
        OkGo.<Object>post(Url.buyAddressSave()).upJson(res.getBody()).tag(this).execute(new DialogCallback<Object>(this) {
            @Override
            protected void onSuccess(Object o) {
                ToastUtil.show("保存成功");
                EventBus.getDefault().post(new BuyAddressListUpdateEvent());
                finish();
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Navigates through the swipe-back helper rather than startActivity; a null address opens add
     * mode.
     */
    public static void open(Context context, BGASwipeBackHelper mSwipeBackHelper, BuyAddressChildRes buyAddressChildRes) {
        Intent intent = new Intent(context, BuyAddressAddActivity.class);
        intent.putExtra(TAG, buyAddressChildRes);
        mSwipeBackHelper.forward(intent);
    }

}
