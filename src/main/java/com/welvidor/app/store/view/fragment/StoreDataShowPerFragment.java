/*
 * Shows the read-only registration summary of a personal store, following the same flow as the
 * organisation view: initView caches the views, initData splits the serializable StoreRes argument
 * into its store and extended-merchant records, and initEvent wires the document taps before
 * calling updateData. Unlike the organisation view, it has no bank-licence image and no bank name,
 * account name, region or branch fields, and its legal-person and company-phone fields take the
 * manager name and the contacts phone. Proof pictures and sales qualifications are read from the
 * shared Store.getStore() object.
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
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.data.res.store.StoreDetailSaleImageRes;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.data.res.StoreEnterRes;
import com.welvidor.app.store.data.res.StoreRes;

import java.util.ArrayList;

public class StoreDataShowPerFragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {

    /**
     * The argument record and its two parts, all three set in initData before updateData reads
     * them.
     */
    private StoreRes storeRes;
    private StoreEnterRes storeEnterRes;
    private StoreDataRes storeDataRes;

    private TextView nameTV, numberTV, dateTV, phoneTV, codeTV, indexTV,
            bankTV, bankNumberTV, companyAddressTV,
            companyDateTV, legalPersonTV, legalPersonDateTV, companyPhoneTV, companyTV, peopleNameTV, peoplePhoneTV, addressTV;
    private ImageView businessLicenseIV, cardIV, certificatesIV, otherIV, qualificationsIV;
    /**
     * Rows that updateData hides when the matching document is missing.
     */
    private View certificatesV, otherV, qualificationsV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_show_per;
    }

    @Override
    protected void initView() {
        // Requires the inflated layout; the qualification ids use the act_buy_store_info prefix
        // instead of this layout's fra_store_data_show_per prefix.
        nameTV = getView().findViewById(R.id.fra_store_data_show_per_name);
        numberTV = getView().findViewById(R.id.fra_store_data_show_per_number);
        dateTV = getView().findViewById(R.id.fra_store_data_show_per_date);
        phoneTV = getView().findViewById(R.id.fra_store_data_show_per_phone);
        codeTV = getView().findViewById(R.id.fra_store_data_show_per_code);
        indexTV = getView().findViewById(R.id.fra_store_data_show_per_index);
        peopleNameTV = getView().findViewById(R.id.fra_store_data_show_per_people);
        peoplePhoneTV = getView().findViewById(R.id.fra_store_data_show_per_people_phone);
        addressTV = getView().findViewById(R.id.fra_store_data_show_per_address);
        companyTV = getView().findViewById(R.id.fra_store_data_show_per_company_name);
        companyAddressTV = getView().findViewById(R.id.fra_store_data_show_per_company_address);
        companyDateTV = getView().findViewById(R.id.fra_store_data_show_per_company_date);
        legalPersonTV = getView().findViewById(R.id.fra_store_data_show_per_legal_person);
        legalPersonDateTV = getView().findViewById(R.id.fra_store_data_show_per_legal_person_date);
        companyPhoneTV = getView().findViewById(R.id.fra_store_data_show_per_company_phone);
        bankTV = getView().findViewById(R.id.fra_store_data_show_per_bank);
        bankNumberTV = getView().findViewById(R.id.fra_store_data_show_per_bank_number);
        businessLicenseIV = getView().findViewById(R.id.fra_store_data_show_per_business_license);
        cardIV = getView().findViewById(R.id.fra_store_data_show_per_card);
        certificatesIV = getView().findViewById(R.id.fra_store_data_show_per_certificates);
        otherIV = getView().findViewById(R.id.fra_store_data_show_per_other);
        qualificationsIV = getView().findViewById(R.id.act_buy_store_info_qualifications);
        certificatesV = getView().findViewById(R.id.fra_store_data_show_per_certificates_root_line);
        otherV = getView().findViewById(R.id.fra_store_data_show_per_other_root_line);
        qualificationsV = getView().findViewById(R.id.act_buy_store_info_qualifications_root_line);
    }

    @Override
    protected void initData() {
        // The argument must be a StoreRes whose store and extended-merchant parts are both
        // present, because updateData reads from each of them.
        storeRes = (StoreRes) getSerializableData();
        storeDataRes = storeRes.getMerchantExtend();
        storeEnterRes = storeRes.getStore();
    }

    @Override
    protected void initEvent() {
        // Taps go on the root containers of four document rows plus the qualifications row; this
        // layout has no bank-licence row.
        getView().findViewById(R.id.fra_store_data_show_per_business_license_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_show_per_certificates_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_show_per_card_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_show_per_other_root).setOnClickListener(this);
        getView().findViewById(R.id.act_buy_store_info_qualifications_root).setOnClickListener(this);
        // Runs after the views and the records are in place, which updateData depends on.
        updateData();
    }


    @Override
    public void onClick(View v) {
        // Each branch opens the viewer with the image URL or URLs of the tapped document.
        if (v.getId() == R.id.fra_store_data_show_per_business_license_root) {
            ImageShowManager.open(getActivity(), storeDataRes.getBusinessLicenseNumberElectronic());
        } else if (v.getId() == R.id.fra_store_data_show_per_certificates_root) {
            ImageShowManager.open(getActivity(), storeDataRes.getTaxRegistrationCertificateElectronic());
        } else if (v.getId() == R.id.fra_store_data_show_per_card_root) {
            // The ID card entry passes the front and back photos together.
            ImageShowManager.open(getActivity(), storeDataRes.getCaridphotoFront(), storeDataRes.getCaridphotoBack());
        } else if (v.getId() == R.id.fra_store_data_show_per_other_root) {
            // All five proof picture slots are passed, whichever of them are filled.
            ImageShowManager.open(getActivity(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicOne(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicTwo(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicThree(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicFour(),
                    Store.getStore().getMerchantProvepicVdo().getProvepicFive()
            );
        } else if (v.getId() == R.id.act_buy_store_info_qualifications_root) {
            // Collects every image URL of every qualification entry, in order, into one list; for
            // example, entries with 1 and 3 images give four URLs in a single gallery.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < Store.getStore().getMerchantSaleCertitudeList().size(); i++) {
                for (StoreDetailSaleImageRes cover : Store.getStore().getMerchantSaleCertitudeList().get(i).getOtherBusinessLicenceOneList()) {
                    list.add(cover.getUrl());
                }
            }
            ImageShowManager.open(getActivity(), list);
        }
    }

    @Override
    public void initItem(View view, int position) {

    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Binds every text field and thumbnail once, from the argument records and the shared Store
     * object.
     */
    private void updateData() {
        nameTV.setText(storeEnterRes.getName());
        numberTV.setText(storeEnterRes.getBusinessId());
        dateTV.setText(DateFormatUtils.format(storeEnterRes.getCreateddate()));
        phoneTV.setText(storeRes.getUserName());
        codeTV.setText(storeDataRes.getBusinessLicense());
        indexTV.setText(storeDataRes.getTaxpayerId());
        peopleNameTV.setText(storeEnterRes.getContacts());
        peoplePhoneTV.setText(storeEnterRes.getPhone());
        addressTV.setText(storeEnterRes.getAddress());
        companyTV.setText(storeDataRes.getCompanyName());
        companyAddressTV.setText(storeDataRes.getCompanyAddress());
        // Type 1 shows a fixed text label, and type 2 formats the licence end date; any other
        // value leaves the text unchanged.
        switch (storeDataRes.getBusinessLicenseType()) {
            case 1:
                companyDateTV.setText("长期");
                break;
            case 2:
                companyDateTV.setText(DateFormatUtils.format(storeDataRes.getBusinessLicenseEnd()));
                break;
        }
        // For this store type the legal-person field shows the manager name, and the expiry below
        // follows the same 1/2 scheme.
        legalPersonTV.setText(storeDataRes.getManagerName());
        switch (storeDataRes.getCaridExpiry()) {
            case 1:
                legalPersonDateTV.setText("长期");
                break;
            case 2:
                legalPersonDateTV.setText(DateFormatUtils.format(storeDataRes.getCaridExpiryDate()));
                break;
        }
        // The company-phone field shows the contacts phone, and the account number is the only
        // bank value shown.
        companyPhoneTV.setText(storeDataRes.getContactsPhone());
        bankNumberTV.setText(storeDataRes.getBankAccountNumber());

        // Thumbnails use a corner value of 5 with the default image as a fallback.
        ImageLoadManager.setImageFillet(businessLicenseIV, storeDataRes.getBusinessLicenseNumberElectronic(), R.mipmap.img_default_img, 5);
        // A null or empty tax certificate URL hides its row, and otherwise the row is shown and
        // the image loads.
        if (TextUtils.isEmpty(storeDataRes.getTaxRegistrationCertificateElectronic())) {
            certificatesV.setVisibility(View.GONE);
        } else {
            certificatesV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImageFillet(certificatesIV, storeDataRes.getTaxRegistrationCertificateElectronic(), R.mipmap.img_default_img, 5);
        }
        ImageLoadManager.setImageFillet(cardIV, storeDataRes.getCaridphotoFront(), R.mipmap.img_default_img, 5);
        // Only the first proof slot decides whether the row is shown or hidden.
        if (TextUtils.isEmpty(Store.getStore().getMerchantProvepicVdo().getProvepicOne())) {
            otherV.setVisibility(View.GONE);
        } else {
            otherV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImageFillet(otherIV, Store.getStore().getMerchantProvepicVdo().getProvepicOne(), R.mipmap.img_default_img, 5);
        }
        // When the list is present, the thumbnail is the first image of the first qualification
        // entry, so that entry must hold at least one image.
        if (ObjectUtil.isNull(Store.getStore().getMerchantSaleCertitudeList())) {
            qualificationsV.setVisibility(View.GONE);
        } else {
            qualificationsV.setVisibility(View.VISIBLE);
            ImageLoadManager.setImageFillet(qualificationsIV, Store.getStore().getMerchantSaleCertitudeList().get(0).getOtherBusinessLicenceOneList().get(0).getUrl(), com.welvidor.app.common.R.mipmap.img_default_img, 5);
        }
    }

}
