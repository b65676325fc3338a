/*
 * Shows a read-only summary of an organisation merchant's saved data: company, legal person,
 * phones, bank details and document images. initData takes the SaleRes passed in as serializable
 * data and keeps its merchant extension. updateData writes that extension into the views once
 * initEvent has registered the image-row clicks, so initData must run first. Tapping an image row
 * opens the image viewer with the matching URL or URLs.
 */
package com.welvidor.app.sale.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.data.res.SaleDataRes;
import com.welvidor.app.sale.data.res.SaleRes;

public class SaleDataShowOrgFragment extends BaseFragment implements View.OnClickListener {
    private TextView companyTV;
    private TextView companyAddressTV;
    private TextView companyDateTV;
    private TextView legalPersonTV;
    private TextView legalPersonCardNumberTV;
    private TextView legalPersonDateTV;
    private TextView legalPersonPhoneTV;
    private TextView companyPhoneTV;
    private TextView bankTV;
    private TextView bankNameTV;
    private TextView bankNumberTV;
    private TextView bankAreaTV;
    private TextView bankBranchTV;
    private ImageView businessLicenseIV;
    private ImageView proveIV;
    private ImageView cardIV;
    /**
     * The whole bank-licence row, hidden when no licence image exists.
     */
    private View proveV;

    private SaleRes saleRes;
    private SaleDataRes saleDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_data_show_org;
    }

    @Override
    protected void initView() {
        companyTV = getView().findViewById(R.id.fra_sale_data_show_org_company_name);
        companyAddressTV = getView().findViewById(R.id.fra_sale_data_show_org_company_address);
        companyDateTV = getView().findViewById(R.id.fra_sale_data_show_org_company_date);
        legalPersonTV = getView().findViewById(R.id.fra_sale_data_show_org_legal_person);
        legalPersonCardNumberTV = getView().findViewById(R.id.fra_sale_data_show_org_card_number);
        legalPersonDateTV = getView().findViewById(R.id.fra_sale_data_show_org_legal_person_date);
        legalPersonPhoneTV = getView().findViewById(R.id.fra_sale_data_show_org_legal_person_phone);
        companyPhoneTV = getView().findViewById(R.id.fra_sale_data_show_org_company_phone);
        bankTV = getView().findViewById(R.id.fra_sale_data_show_org_bank);
        bankNameTV = getView().findViewById(R.id.fra_sale_data_show_org_bank_name);
        bankNumberTV = getView().findViewById(R.id.fra_sale_data_show_org_bank_number);
        bankAreaTV = getView().findViewById(R.id.fra_sale_data_show_org_bank_area);
        bankBranchTV = getView().findViewById(R.id.fra_sale_data_show_org_bank_branch);
        businessLicenseIV = getView().findViewById(R.id.fra_sale_data_show_org_business_license);
        proveIV = getView().findViewById(R.id.fra_sale_data_show_org_prove);
        cardIV = getView().findViewById(R.id.fra_sale_data_show_org_card);
        proveV = getView().findViewById(R.id.fra_sale_data_show_org_prove_root_line);
    }

    @Override
    protected void initData() {
        saleRes = (SaleRes) getSerializableData();
        // All display and click handling below read from this merchant extension.
        saleDataRes = saleRes.getMerchantExtend();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_sale_data_show_org_business_license_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_sale_data_show_org_prove_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_sale_data_show_org_card_root).setOnClickListener(this);
        updateData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_sale_data_show_org_business_license_root) {
            ImageShowManager.open(getActivity(), saleDataRes.getBusinessLicenseNumberElectronic());
        } else if (v.getId() == R.id.fra_sale_data_show_org_prove_root) {
            ImageShowManager.open(getActivity(), saleDataRes.getBankLicenceElectronic());
        } else if (v.getId() == R.id.fra_sale_data_show_org_card_root) {
            // The card row opens both front and back photos in one viewer.
            ImageShowManager.open(getActivity(), saleDataRes.getCaridphotoFront(), saleDataRes.getCaridphotoBack());
        }
    }

    private void updateData() {
        companyTV.setText(saleDataRes.getCompanyName());
        companyAddressTV.setText(saleDataRes.getCompanyAddress());
        // Licence type 1 shows the long-term label and 2 the formatted end date; any other value
        // leaves the text as laid out.
        switch (saleDataRes.getBusinessLicenseType()) {
            case 1:
                companyDateTV.setText("长期");
                break;
            case 2:
                companyDateTV.setText(DateFormatUtils.format(saleDataRes.getBusinessLicenseEnd()));
                break;
        }
        legalPersonTV.setText(saleDataRes.getLegalPerson());
        legalPersonCardNumberTV.setText(saleDataRes.getLegalCarid());
        // The same rule applies to the legal person's ID expiry: 1 is long-term and 2 is the
        // formatted date.
        switch (saleDataRes.getCaridExpiry()) {
            case 1:
                legalPersonDateTV.setText("长期");
                break;
            case 2:
                legalPersonDateTV.setText(DateFormatUtils.format(saleDataRes.getCaridExpiryDate()));
                break;
        }
        legalPersonPhoneTV.setText(saleDataRes.getContactsPhone());
        companyPhoneTV.setText(saleDataRes.getCompanyPhone());
        bankTV.setText(saleDataRes.getBankName());
        bankNameTV.setText(saleDataRes.getBankAccountName());
        bankNumberTV.setText(saleDataRes.getBankAccountNumber());
        // Joins province and city with a hyphen, so "A" and "B" give "A-B".
        bankAreaTV.setText(saleDataRes.getBankProvince() + "-" + saleDataRes.getBankCity());
        bankBranchTV.setText(saleDataRes.getBankBranch());
        ImageLoadManager.setImage(businessLicenseIV, saleDataRes.getBusinessLicenseNumberElectronic(), R.mipmap.img_default_img);
        // An empty bank-licence URL hides the whole row instead of showing a default image.
        if (TextUtils.isEmpty(saleDataRes.getBankLicenceElectronic())) {
            proveV.setVisibility(View.GONE);
        } else {
            proveV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImage(proveIV, saleDataRes.getBankLicenceElectronic(), R.mipmap.img_default_img);
        }
        // The thumbnail shows only the front photo; the back can be seen through the viewer.
        ImageLoadManager.setImage(cardIV, saleDataRes.getCaridphotoFront(), R.mipmap.img_default_img);
    }
}
