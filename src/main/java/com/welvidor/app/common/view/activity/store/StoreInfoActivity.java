/*
 * Shows a store's registration details: name, creation date, business licence, brand proof and
 * sale qualification images, all taken from a StoreDetailRes passed in the intent. open starts the
 * given subclass with that object under TAG, initData reads it back, and initEvent calls
 * updateData to fill the views. Tapping an image row opens the image viewer with the matching
 * picture or pictures.
 */
package com.welvidor.app.common.view.activity.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.store.StoreDetailRes;
import com.welvidor.app.common.data.res.store.StoreDetailSaleImageRes;
import com.welvidor.app.common.data.res.store.StoreDetailSaleRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageShowManager;

import java.util.ArrayList;

/**
 * 店铺资料
 */
public abstract class StoreInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the StoreDetailRes extra that open writes and initData reads.
     */
    public static final String TAG = "BuyStoreInfoActivity";

    private TextView dateTV, nameTV;
    private ImageView businessLicenseIV, brandIV, qualificationsIV;
    private View brandV, qualificationsV;


    protected DialogManager dialogManager;
    protected StoreDetailRes buyStoreDetailRes;
    protected TitleView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_info;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this).setWhiteTheme("店铺详情");
        dateTV = findViewById(R.id.act_buy_store_info_date);
        nameTV = findViewById(R.id.act_buy_store_info_name);
        businessLicenseIV = findViewById(R.id.fra_store_data_show_org_business_license);
        brandIV = findViewById(R.id.act_buy_store_info_brand);
        qualificationsIV = findViewById(R.id.act_buy_store_info_qualifications);
        brandV = findViewById(R.id.act_buy_store_info_brand_root_line);
        qualificationsV = findViewById(R.id.act_buy_store_info_qualifications_root_line);
    }

    @Override
    protected void initData() {
        dialogManager = new DialogManager(this, R.color.col_main);
        // Must be present, because initEvent calls updateData, which reads it at once.
        buyStoreDetailRes = (StoreDetailRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.fra_store_data_show_org_business_license_root).setOnClickListener(this);
        findViewById(R.id.act_buy_store_info_brand_root).setOnClickListener(this);
        findViewById(R.id.act_buy_store_info_qualifications_root).setOnClickListener(this);


        updateData();
    }

    /**
     * The licence thumbnail loads only when merchant extend data exists. The qualifications row is
     * shown only when the first certificate entry has images, and its thumbnail is that entry's
     * first image.
     */
    private void updateData() {
        nameTV.setText(buyStoreDetailRes.getStoreVdo().getName());
        dateTV.setText(DateFormatUtils.format(buyStoreDetailRes.getStoreVdo().getCreateddate()));
        if (!ObjectUtil.isNull(buyStoreDetailRes.getMerchantExtendVdo())) {
            ImageLoadManager.setImageFillet(businessLicenseIV, buyStoreDetailRes.getMerchantExtendVdo().getBusinessLicenseNumberElectronic(), R.mipmap.img_default_img, 5);
        }
        if (!ObjectUtil.isNull(buyStoreDetailRes.getMerchantProvepicVdo()) && !buyStoreDetailRes.getMerchantProvepicVdo().isNull()) {
            brandV.setVisibility(View.GONE);
            ImageLoadManager.setImageFillet(brandIV, buyStoreDetailRes.getMerchantProvepicVdo().getProvepicOne(), R.mipmap.img_default_img, 5);
        } else {
            brandV.setVisibility(View.GONE);
        }
        // The || order guards get(0): the inner list is read only after the outer list passes its
        // check.
        if (ListUtil.isNull(buyStoreDetailRes.getMerchantSaleCertitudeList()) ||
                ListUtil.isNull(buyStoreDetailRes.getMerchantSaleCertitudeList().get(0).getOtherBusinessLicenceOneList())) {
            qualificationsV.setVisibility(View.GONE);
        } else {
            qualificationsV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImageFillet(qualificationsIV, buyStoreDetailRes.getMerchantSaleCertitudeList().get(0).getOtherBusinessLicenceOneList().get(0).getUrl(), R.mipmap.img_default_img, 5);
        }

    }


    /**
     * Launches the concrete subclass given by activity, passing res as a Serializable extra under
     * TAG.
     */
    public static void open(Context context, StoreDetailRes res, Class<? extends StoreInfoActivity> activity) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(TAG, res);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_store_data_show_org_business_license_root) {
            if (!ObjectUtil.isNull(buyStoreDetailRes.getMerchantExtendVdo())) {
                ImageShowManager.open(this, buyStoreDetailRes.getMerchantExtendVdo().getBusinessLicenseNumberElectronic());
            }
        } else if (v.getId() == R.id.act_buy_store_info_brand_root) {
            // Passes all five brand-proof URLs to the viewer, in order from one to five.
            ImageShowManager.open(this, buyStoreDetailRes.getMerchantProvepicVdo().getProvepicOne(), buyStoreDetailRes.getMerchantProvepicVdo().getProvepicTwo(),
                    buyStoreDetailRes.getMerchantProvepicVdo().getProvepicThree(), buyStoreDetailRes.getMerchantProvepicVdo().getProvepicFour(),
                    buyStoreDetailRes.getMerchantProvepicVdo().getProvepicFive());
        } else if (v.getId() == R.id.act_buy_store_info_qualifications_root) {
            // Collects every image URL of every certificate entry, entry by entry. Entries with 2
            // and 1 images give a 3-item list, while the thumbnail shows only the first.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < buyStoreDetailRes.getMerchantSaleCertitudeList().size(); i++) {
                for (StoreDetailSaleImageRes res : buyStoreDetailRes.getMerchantSaleCertitudeList().get(i).getOtherBusinessLicenceOneList()){
                    list.add(res.getUrl());
                }
            }
            ImageShowManager.open(this, list);
        }
    }
}
