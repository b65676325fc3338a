/*
 * Drives the second page of the organisation store form: the legal person's name, ID card and its
 * expiry, contact and company phones, and the settlement bank, bank area, branch and account.
 * initView finds the widgets, initData builds the two expiry options and reads the host activity's
 * saved data, and initEvent wires listeners and refills the form from that data when it exists.
 * Picker dialogs and the bank screen write back into the fields province, city, date and bankRes.
 * The next button hands this fragment to StoreEnterInfoActivity.next, and the public getters
 * expose the current values, with spaces trimmed or removed for some fields.
 */
package com.welvidor.app.store.view.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.view.dialog.DatePickerDialog;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.data.res.AreaRes;
import com.welvidor.app.common.data.res.bank.BankRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.bank.BankSelectActivity;
import com.welvidor.app.common.view.widget.area.OnCityItemClickListener;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构开店资料页面2
 */
public class StoreDataOrg2Fragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {
    /**
     * Host activity, cast in initData; it supplies the saved data, the keyboard hook and the next
     * step, so the fragment only works inside StoreEnterInfoActivity.
     */
    private StoreEnterInfoActivity activity;

    private DialogManager dialogManager;
    /* View */
    private RadioLayout dateTypeRL;
    /**
     * Row that opens the date picker; it is disabled while the long-term option is chosen, so no
     * picker opens then.
     */
    private View dateV;
    private TextView dateTV;
    private EditText peopleNameET;
    private EditText peopleCardET;
    private EditText peoplePhoneET;
    private EditText companyPhoneET;
    private TextView bankTV;
    private TextView bankAreaTV;
    private EditText bankBranchET;
    private EditText accountET;
    private EditText assountNumberET;
    private ScrollView scrollView;
    /* Data */
    private List<RadioBean> dateType;
    /**
     * Expiry type sent onward: 1 means long-term and 2 means a fixed term, which differs from the
     * radio keys "0" and "1" in dateType.
     */
    private Integer dateT;
    /**
     * Last date picked or loaded. Choosing fixed term clears it.
     */
    private String date;
    /**
     * Saved form data from the activity; when null, the form stays empty and only the defaults set
     * in initEvent apply.
     */
    private StoreDataRes storeDataRes;
    /**
     * Short area names from the area picker or from saved data, shown together as "province-city".
     */
    private String province;
    private String city;
    /**
     * Chosen bank; rebuilt from the saved code and name, or replaced by setBankInfo.
     */
    private BankRes bankRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_org2;
    }

    @Override
    protected void initView() {
        dateTypeRL = getView().findViewById(R.id.fra_store_data_org2_date_type);
        dateV = getView().findViewById(R.id.fra_store_data_org2_date);
        dateTV = getView().findViewById(R.id.fra_store_data_org2_date_txt);
        peopleNameET = getView().findViewById(R.id.fra_store_data_org2_people_name);
        peopleCardET = getView().findViewById(R.id.fra_store_data_org2_people_card);
        peoplePhoneET = getView().findViewById(R.id.fra_store_data_org2_people_phone);
        companyPhoneET = getView().findViewById(R.id.fra_store_data_org2_company_phone);
        bankTV = getView().findViewById(R.id.fra_store_data_org2_bank);
        bankAreaTV = getView().findViewById(R.id.fra_store_data_org2_bank_area);
        bankBranchET = getView().findViewById(R.id.fra_store_data_org2_bank_branch);
        accountET = getView().findViewById(R.id.fra_store_data_org2_account_name);
        assountNumberET = getView().findViewById(R.id.fra_store_data_org2_account_number);
        scrollView = getView().findViewById(R.id.fra_store_data_org2_scroll);
    }

    @Override
    protected void initData() {
        // Option order matters: initItem and onItemClick read this list by radio position, so
        // position 0 is long-term and position 1 is fixed term.
        dateType = new ArrayList<>();
        dateType.add(new RadioBean("0", "长期"));
        dateType.add(new RadioBean("1", "有期限"));

        dialogManager = Store.getDialogManager(getActivity());

        activity = (StoreEnterInfoActivity) getActivity();
        storeDataRes = activity.getStoreDataBean().getCommonDataRes();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_store_data_org2_next).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_org2_bank_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_org2_bank_area_root).setOnClickListener(this);
        dateV.setOnClickListener(this);
        dateTypeRL.setOnRadioLayoutListener(this);
        // Sets the radio items for the expiry types; each item is filled in by initItem.
        dateTypeRL.addItem(R.layout.view_radio, 2, 1);

        // Defaults to a fixed term until saved data or a radio click changes it.
        dateT = 2;

        // Appends an empty view as the last child of the scroll content; getKeyBoardView returns
        // that last child to the activity.
        LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
        linearLayout.addView(new View(getActivity()));

        //获取输入框焦点清除其他输入框焦点
        peopleNameET.requestFocus();

        // Each of the four lower fields calls the activity's keyBoardShow whenever its focus
        // changes; getScrollView reports the same four fields.
        companyPhoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("获取到了焦点", "xxx");
                activity.keyBoardShow();
            }
        });
        bankBranchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("获取到了焦点", "xxx");
                activity.keyBoardShow();
            }
        });
        accountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("获取到了焦点", "xxx");
                activity.keyBoardShow();
            }
        });
        assountNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("获取到了焦点", "xxx");
                activity.keyBoardShow();
            }
        });

        if (!ObjectUtil.isNull(storeDataRes)) {
            peopleNameET.setText(storeDataRes.getLegalPerson());
            peopleCardET.setText(storeDataRes.getLegalCarid());

            // A saved value of 1 selects long-term, and any other value takes the fixed-term
            // branch, for example 2.
            dateT = storeDataRes.getCaridExpiry();
            if (dateT.equals(1)) {
                dateV.setEnabled(false);
                dateTV.setText("长期");
                dateTypeRL.setSelectPos(0);
            } else {
                dateV.setEnabled(true);

                // Reformats the saved expiry date and writes it back into the saved data before
                // copying it into date and the label.
                storeDataRes.initCaridExpiryDate(DateFormatUtils.format(storeDataRes.getCaridExpiryDate()));
                date = storeDataRes.getCaridExpiryDate();
                dateTV.setText(date);
                dateTypeRL.setSelectPos(1);
            }

            peoplePhoneET.setText(storeDataRes.getContactsPhone());
            companyPhoneET.setText(storeDataRes.getCompanyPhone());
            bankTV.setText(storeDataRes.getBankName());
            // The area fields are copied even when empty, but the label is only set when both the
            // province and the city are non-empty.
            province = storeDataRes.getBankProvince();
            city = storeDataRes.getBankCity();
            if (!TextUtils.isEmpty(storeDataRes.getBankProvince()) && !TextUtils.isEmpty(storeDataRes.getBankCity())) {
                bankAreaTV.setText(storeDataRes.getBankProvince() + "-" + storeDataRes.getBankCity());
            }
            bankBranchET.setText(storeDataRes.getBankBranch());
            accountET.setText(storeDataRes.getBankAccountName());
            assountNumberET.setText(storeDataRes.getBankAccountNumber());

            // Rebuilds the bank from the saved code and name so getBank returns them even if the
            // user never reopens the bank screen.
            bankRes = new BankRes();
            bankRes.setBankCode(storeDataRes.getBankCode());
            bankRes.setBankName(storeDataRes.getBankName());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_store_data_org2_date) {

            // The picker starts from the label's current text; a pick updates both the label and
            // the date field that getDate returns.
            dialogManager.date(dateTV.getText().toString(), "", dialogManager.getEndTime(50L), new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long timestamp, String date) {
                    dateTV.setText(date);
                    StoreDataOrg2Fragment.this.date = date;
                }
            });

        } else if (v.getId() == R.id.fra_store_data_org2_bank_root) {
            // Opens the bank list; setBankInfo is the public entry point that stores the chosen
            // bank.
            BankSelectActivity.open(getActivity(), getBackHelper(), false);

        } else if (v.getId() == R.id.fra_store_data_org2_bank_area_root) {
            // Only the short names of the province and city are kept; the town is ignored.
            dialogManager.areaCity(new OnCityItemClickListener() {
                @Override
                public void onSelected(AreaRes province, AreaRes city, AreaRes town) {
                    StoreDataOrg2Fragment.this.city = city.getCriShortName();
                    StoreDataOrg2Fragment.this.province = province.getCriShortName();
                    bankAreaTV.setText(StoreDataOrg2Fragment.this.province + "-" + StoreDataOrg2Fragment.this.city);
                }
            });
        } else if (v.getId() == R.id.fra_store_data_org2_next) {
            // Passes this fragment to the activity, which can read the form through the getters
            // below.
            activity.next(this);
        }
    }

    @Override
    public void initItem(View view, int position) {
        TextView radioTxt = view.findViewById(R.id.v_radio_txt);
        ImageView radioImg = view.findViewById(R.id.v_radio_img);

        // Labels each radio item from dateType by position, with the same selector image for both
        // items.
        radioTxt.setText(dateType.get(position).getValue());
        radioImg.setImageResource(R.drawable.select_store_radio);
    }

    @Override
    public void onItemClick(int position) {
        // Key "0" (long-term) disables the date row and sets dateT to 1. The other key re-enables
        // it and resets dateT to 2, so the user must pick a new date.
        if (dateType.get(position).getKey().equals("0")) {
            dateV.setEnabled(false);
            dateTV.setText("长期");
            dateT = 1;

        } else {
            dateV.setEnabled(true);
            // Clears both the label and the date field.
            dateTV.setText("");
            date = null;
            dateT = 2;
        }
    }

    public String getName() {
        return peopleNameET.getText().toString();
    }

    public String getCard() {
        return peopleCardET.getText().toString();
    }

    public Integer getDateT() {
        return dateT;
    }

    public String getDate() {
        return date;
    }

    public String getPhone() {
        return peoplePhoneET.getText().toString();
    }

    public String getCompanyPhone() {
        return companyPhoneET.getText().toString();
    }

    public BankRes getBank() {
        // Returns an empty BankRes rather than null when no bank has been chosen or loaded.
        return ObjectUtil.isNull(bankRes) ? new BankRes() : bankRes;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBranch() {
        // The branch is trimmed, while the name, card and phone values are returned as typed.
        return bankBranchET.getText().toString().trim();
    }

    public String getAssount() {
        return accountET.getText().toString();
    }

    public String getAssountNumber() {
        // Removes every space, so "6222 0200 1234" becomes "622202001234".
        return assountNumberET.getText().toString().replaceAll(" ", "");
    }

    public ScrollView getScrollView() {
        // Returns the scroll view only while one of the four lower fields has focus, and null
        // otherwise.
        return companyPhoneET.isFocused() || bankBranchET.isFocused() || accountET.isFocused() || assountNumberET.isFocused() ? scrollView : null;
    }

    public View getKeyBoardView() {
        try {
            // Returns the last child of the scroll content, which is the empty view added in
            // initEvent unless something is added later; any failure gives null.
            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
            return linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the picked bank so getBank returns it, and shows its name.
     */
    public void setBankInfo(BankRes res) {
        this.bankRes = res;
        bankTV.setText(res.getBankName());
    }
}
