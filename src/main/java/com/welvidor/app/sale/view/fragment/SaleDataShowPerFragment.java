/*
 * Shows a read-only summary of a person merchant's saved data: name, ID card number and expiry,
 * bank account number and ID card photo. initData takes the merchant extension from the SaleRes
 * passed as serializable data. initEvent registers the card click and fills the views through
 * updateData. The RadioLayout listener methods do nothing here.
 */
package com.welvidor.app.sale.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.data.res.SaleDataRes;
import com.welvidor.app.sale.data.res.SaleRes;

public class SaleDataShowPerFragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {
    private TextView legalPersonTV;
    private TextView legalPersonCardNumberTV;
    private TextView legalPersonDateTV;
    private TextView bankTV;
    private TextView bankNumberTV;
    private ImageView cardIV;

    private SaleRes saleRes;
    private SaleDataRes saleDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_data_show_per;
    }

    @Override
    protected void initView() {
        legalPersonTV = getView().findViewById(R.id.fra_sale_data_show_per_legal_person);
        legalPersonCardNumberTV = getView().findViewById(R.id.fra_sale_data_show_per_card_number);
        legalPersonDateTV = getView().findViewById(R.id.fra_sale_data_show_per_legal_person_date);
        bankTV = getView().findViewById(R.id.fra_sale_data_show_per_bank);
        bankNumberTV = getView().findViewById(R.id.fra_sale_data_show_per_bank_number);
        cardIV = getView().findViewById(R.id.fra_sale_data_show_per_card);
    }

    @Override
    protected void initData() {
        saleRes = (SaleRes) getSerializableData();
        // Display and click handling read this object, so initData must run before initEvent.
        saleDataRes = saleRes.getMerchantExtend();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_sale_data_show_per_card_root).setOnClickListener(this);
        updateData();
    }

    @Override
    public void initItem(View view, int position) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_sale_data_show_per_card_root) {
            // Opens both ID photos in the viewer, front first.
            ImageShowManager.open(getActivity(), saleDataRes.getCaridphotoFront(), saleDataRes.getCaridphotoBack());
        }
    }

    private void updateData() {
        legalPersonTV.setText(saleDataRes.getManagerName());
        legalPersonCardNumberTV.setText(saleDataRes.getCarid());
        // Expiry 1 shows the long-term label and 2 the formatted expiry date; other values leave
        // the text unchanged.
        switch (saleDataRes.getCaridExpiry()) {
            case 1:
                legalPersonDateTV.setText("长期");
                break;
            case 2:
                legalPersonDateTV.setText(DateFormatUtils.format(saleDataRes.getCaridExpiryDate()));
                break;
        }
        bankNumberTV.setText(saleDataRes.getBankAccountNumber());
        // Only the front photo is shown as the thumbnail.
        ImageLoadManager.setImage(cardIV, saleDataRes.getCaridphotoFront(), R.mipmap.img_default_img);
    }
}
