/*
 * Shows a read-only summary of an organisation store's registration: text details, validity dates
 * and thumbnails of uploaded documents, each of which opens a full-size viewer when tapped.
 * initView caches the views, initData casts the fragment's serializable argument to StoreRes and
 * splits out the store record and the extended merchant record, and initEvent wires the taps and
 * then calls updateData, which needs both earlier steps done. Most values come from that argument,
 * but the extra proof pictures and sales qualifications are read from the shared Store.getStore()
 * object, so that object must already hold this store's data.
 */
package com.welvidor.app.store.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.data.res.store.StoreDetailSaleImageRes;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.data.res.StoreEnterRes;
import com.welvidor.app.store.data.res.StoreRes;

import java.util.ArrayList;

public class StoreDataShowOrgFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The whole response passed in as the fragment argument; the two fields below are its store
     * part and its extended-merchant part, all three set together in initData.
     */
    private StoreRes storeRes;
    private StoreEnterRes storeEnterRes;
    private StoreDataRes storeDataRes;

    /**
     * Filled only by updateData and never read back.
     */
    private TextView nameTV, numberTV, dateTV, phoneTV, codeTV, indexTV, bankTV, bankNameTV, bankNumberTV, bankAreaTV, companyAddressTV,
            bankBranchTV, companyDateTV, legalPersonTV, legalPersonDateTV, companyPhoneTV, companyTV, peopleNameTV, peoplePhoneTV, addressTV;
    private ImageView proveIV, businessLicenseIV, cardIV, certificatesIV, otherIV, qualificationsIV;

    /**
     * Rows for the optional documents; updateData hides each row when its image is absent.
     */
    private View certificatesV, otherV, qualificationsV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_show_org;
    }

    @Override
    protected void initView() {
        // Every lookup goes through getView(), so this must run after the layout is inflated; the
        // qualification ids use an act_buy_store_info prefix instead of the
        // fra_store_data_show_org prefix.
        nameTV = getView().findViewById(R.id.fra_store_data_show_org_name);
        numberTV = getView().findViewById(R.id.fra_store_data_show_org_number);
        dateTV = getView().findViewById(R.id.fra_store_data_show_org_date);
        phoneTV = getView().findViewById(R.id.fra_store_data_show_org_phone);
        codeTV = getView().findViewById(R.id.fra_store_data_show_org_code);
        indexTV = getView().findViewById(R.id.fra_store_data_show_org_index);
        peopleNameTV = getView().findViewById(R.id.fra_store_data_show_org_people);
        peoplePhoneTV = getView().findViewById(R.id.fra_store_data_show_org_people_phone);
        addressTV = getView().findViewById(R.id.fra_store_data_show_org_address);
        companyTV = getView().findViewById(R.id.fra_store_data_show_org_company_name);
        companyAddressTV = getView().findViewById(R.id.fra_store_data_show_org_company_address);
        companyDateTV = getView().findViewById(R.id.fra_store_data_show_org_company_date);
        legalPersonTV = getView().findViewById(R.id.fra_store_data_show_org_legal_person);
        legalPersonDateTV = getView().findViewById(R.id.fra_store_data_show_org_legal_person_date);
        companyPhoneTV = getView().findViewById(R.id.fra_store_data_show_org_company_phone);
        bankTV = getView().findViewById(R.id.fra_store_data_show_org_bank);
        bankNameTV = getView().findViewById(R.id.fra_store_data_show_org_bank_name);
        bankNumberTV = getView().findViewById(R.id.fra_store_data_show_org_bank_number);
        bankAreaTV = getView().findViewById(R.id.fra_store_data_show_org_bank_area);
        bankBranchTV = getView().findViewById(R.id.fra_store_data_show_org_bank_branch);
        businessLicenseIV = getView().findViewById(R.id.fra_store_data_show_org_business_license);
        proveIV = getView().findViewById(R.id.fra_store_data_show_org_prove);
        cardIV = getView().findViewById(R.id.fra_store_data_show_org_card);
        certificatesIV = getView().findViewById(R.id.fra_store_data_show_org_certificates);
        otherIV = getView().findViewById(R.id.fra_store_data_show_org_other);
        qualificationsIV = getView().findViewById(R.id.act_buy_store_info_qualifications);
        certificatesV = getView().findViewById(R.id.fra_store_data_show_org_certificates_root_line);
        otherV = getView().findViewById(R.id.fra_store_data_show_org_other_root_line);
        qualificationsV = getView().findViewById(R.id.act_buy_store_info_qualifications_root_line);
    }

    @Override
    protected void initData() {
        // The argument must be a StoreRes; its getStore() and getMerchantExtend() parts feed every
        // text field that updateData sets.
        storeRes = (StoreRes) getSerializableData();
        storeDataRes = storeRes.getMerchantExtend();
        storeEnterRes = storeRes.getStore();
    }

    @Override
    protected void initEvent() {
        // Taps are registered on the outer root containers, not on the image views, so onClick
        // compares against the root ids.
        getView().findViewById(R.id.fra_store_data_show_org_business_license_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_show_org_prove_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_show_org_certificates_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_show_org_card_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_show_org_other_root).setOnClickListener(this);
        getView().findViewById(R.id.act_buy_store_info_qualifications_root).setOnClickListener(this);
        // Called last so that both the views from initView and the records from initData exist
        // before any value is bound.
        updateData();
    }

    @Override
    public void onClick(View v) {
        // Each branch opens the viewer with the image URL or URLs of the tapped document.
        if (v.getId() == R.id.fra_store_data_show_org_business_license_root) {
            ImageShowManager.open(getActivity(), storeDataRes.getBusinessLicenseNumberElectronic());
        } else if (v.getId() == R.id.fra_store_data_show_org_prove_root) {
            ImageShowManager.open(getActivity(), storeDataRes.getBankLicenceElectronic());
        } else if (v.getId() == R.id.fra_store_data_show_org_certificates_root) {
            ImageShowManager.open(getActivity(), storeDataRes.getTaxRegistrationCertificateElectronic());
        } else if (v.getId() == R.id.fra_store_data_show_org_card_root) {
            // The ID card entry passes both the front and the back photo to the viewer.
            ImageShowManager.open(getActivity(), storeDataRes.getCaridphotoFront(), storeDataRes.getCaridphotoBack());
        } else if (v.getId() == R.id.fra_store_data_show_org_other_root) {
            // All five proof picture slots are passed, even though updateData decides the row's
            // visibility from the first slot alone.
            ImageShowManager.open(getActivity(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicOne(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicTwo(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicThree(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicFour(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicFive()
            );
        } else if (v.getId() == R.id.act_buy_store_info_qualifications_root) {
            // Flattens every image URL of every qualification entry into one list, in order; for
            // example, two entries holding 2 and 1 images give a 3-URL list that opens as one
            // gallery.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < Store.getStore().getMerchantSaleCertitudeList().size(); i++) {
                for (StoreDetailSaleImageRes cover : Store.getStore().getMerchantSaleCertitudeList().get(i).getOtherBusinessLicenceOneList()) {
                    list.add(cover.getUrl());
                }
            }
            ImageShowManager.open(getActivity(), list);
        }
    }


    /**
     * Binds every text field and thumbnail from the stored records and from the shared Store
     * object; it runs once, from initEvent.
     */
    private void updateData() {
        nameTV.setText(storeEnterRes.getName());
        numberTV.setText(storeEnterRes.getBusinessId());
        // The creation date goes through DateFormatUtils rather than being shown raw.
        dateTV.setText(DateFormatUtils.format(storeEnterRes.getCreateddate()));
        phoneTV.setText(storeRes.getUserName());
        codeTV.setText(storeDataRes.getBusinessLicense());
        indexTV.setText(storeDataRes.getTaxpayerId());
        peopleNameTV.setText(storeEnterRes.getContacts());
        peoplePhoneTV.setText(storeEnterRes.getPhone());
        addressTV.setText(storeEnterRes.getAddress());
        companyTV.setText(storeDataRes.getCompanyName());
        companyAddressTV.setText(storeDataRes.getCompanyAddress());
        // Type 1 shows a fixed text label in place of an end date, and type 2 formats the stored
        // end date; any other value leaves the field's text unchanged.
        switch (storeDataRes.getBusinessLicenseType()) {
            case 1:
                companyDateTV.setText("长期");
                break;
            case 2:
                companyDateTV.setText(DateFormatUtils.format(storeDataRes.getBusinessLicenseEnd()));
                break;
        }
        legalPersonTV.setText(storeDataRes.getLegalPerson());
        // The legal person's ID card expiry uses the same 1/2 scheme: a fixed label for 1, the
        // formatted expiry date for 2.
        switch (storeDataRes.getCaridExpiry()) {
            case 1:
                legalPersonDateTV.setText("长期");
                break;
            case 2:
                legalPersonDateTV.setText(DateFormatUtils.format(storeDataRes.getCaridExpiryDate()));
                break;
        }
        companyPhoneTV.setText(storeDataRes.getCompanyPhone());
        bankTV.setText(storeDataRes.getBankName());
        bankNameTV.setText(storeDataRes.getBankAccountName());
        bankNumberTV.setText(storeDataRes.getBankAccountNumber());
        // Province and city are joined with a hyphen; for example, province A and city B show as
        // A-B.
        bankAreaTV.setText(storeDataRes.getBankProvince() + "-" + storeDataRes.getBankCity());
        bankBranchTV.setText(storeDataRes.getBankBranch());

        // Thumbnails load with a corner value of 5 and use the default image as a fallback.
        ImageLoadManager.setImageFillet(businessLicenseIV, storeDataRes.getBusinessLicenseNumberElectronic(), R.mipmap.img_default_img, 5);
        ImageLoadManager.setImageFillet(proveIV, storeDataRes.getBankLicenceElectronic(), R.mipmap.img_default_img, 5);
        // The tax certificate is optional: a null or empty URL hides its row, and otherwise the
        // row is shown and the thumbnail loads.
        if (TextUtils.isEmpty(storeDataRes.getTaxRegistrationCertificateElectronic())) {
            certificatesV.setVisibility(View.GONE);
        } else {
            certificatesV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImageFillet(certificatesIV, storeDataRes.getTaxRegistrationCertificateElectronic(), R.mipmap.img_default_img, 5);
        }
        ImageLoadManager.setImageFillet(cardIV, storeDataRes.getCaridphotoFront(), R.mipmap.img_default_img, 5);
        // Visibility depends only on the first proof slot, so the row stays hidden when that slot
        // is empty even if later slots are filled.
        if (TextUtils.isEmpty(Store.getStore().getMerchantProvepicVdo().getProvepicOne())) {
            otherV.setVisibility(View.GONE);
        } else {
            otherV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImageFillet(otherIV, Store.getStore().getMerchantProvepicVdo().getProvepicOne(), R.mipmap.img_default_img, 5);
        }
        // Visibility depends on ObjectUtil.isNull for the list. When the row is shown, the
        // thumbnail is the first image of the first entry, so that entry needs at least one image.
        // This call uses the common module's default image resource.
        if (ObjectUtil.isNull(Store.getStore().getMerchantSaleCertitudeList())) {
            qualificationsV.setVisibility(View.GONE);
        } else {
            qualificationsV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImageFillet(qualificationsIV, Store.getStore().getMerchantSaleCertitudeList().get(0).getOtherBusinessLicenceOneList().get(0).getUrl(), com.welvidor.app.common.R.mipmap.img_default_img, 5);
        }
    }
}
