/*
 * Collects the second page of a merchant sign-up form: the legal person's name, ID number and ID
 * expiry, contact and company phones, and bank, bank area, branch and account details. The host
 * SaleEnterInfoActivity supplies any saved SaleDataRes, which initEvent uses to refill the fields.
 * Pickers write their results straight into fields and labels, and the activity reads everything
 * back through the public getters once next is pressed. The activity also asks getScrollView and
 * getKeyBoardView for help when the soft keyboard opens, and passes a bank chosen elsewhere in
 * through setBankInfo.
 */
package com.welvidor.app.sale.view.fragment;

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
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.data.res.SaleDataRes;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleDataOrg2Fragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {

    private RadioLayout dateTypeRL;

    private EditText peopleNameET, peopleCardET, peoplePhoneET, companyPhoneET, bankBranchET, accountET, assountNumberET;
    private TextView dateTV, bankTV, bankAreaTV;
    /**
     * date holds the chosen expiry text, and province and city hold the short names from the area
     * picker or the saved record; the getters return them as they are, so each may be null.
     */
    private String date, province, city;
    /**
     * Starts as 2 in initEvent, then the saved record and radio clicks overwrite it.
     */
    private Integer dateT;
    private View dateV;
    private List<RadioBean> dateType;
    private DialogManager dialogManager;
    private ScrollView scrollView;
    /**
     * Stays null until a saved record refills it or setBankInfo runs; getBank covers the null
     * case.
     */
    private BankRes bankRes;
    private SaleEnterInfoActivity activity;

    //上个界面公用数据实体类
    private SaleDataRes saleDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_data_org2;
    }

    @Override
    protected void initView() {
        dateTypeRL = getView().findViewById(R.id.fra_sale_data_org2_date_type);
        dateV = getView().findViewById(R.id.fra_sale_data_org2_date);
        dateTV = getView().findViewById(R.id.fra_sale_data_org2_date_txt);
        peopleNameET = getView().findViewById(R.id.fra_sale_data_org2_people_name);
        peopleCardET = getView().findViewById(R.id.fra_sale_data_org2_people_card);
        peoplePhoneET = getView().findViewById(R.id.fra_sale_data_org2_people_phone);
        companyPhoneET = getView().findViewById(R.id.fra_sale_data_org2_company_phone);
        bankTV = getView().findViewById(R.id.fra_sale_data_org2_bank);
        bankAreaTV = getView().findViewById(R.id.fra_sale_data_org2_bank_area);
        bankBranchET = getView().findViewById(R.id.fra_sale_data_org2_bank_branch);
        accountET = getView().findViewById(R.id.fra_sale_data_org2_account_name);
        assountNumberET = getView().findViewById(R.id.fra_sale_data_org2_account_number);
        scrollView = getView().findViewById(R.id.fra_sale_data_org2_scroll);
        getView().findViewById(R.id.fra_sale_data_org2_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        dateType = new ArrayList<>();
        dateType.add(new RadioBean("0", "长期"));
        dateType.add(new RadioBean("1", "有期限"));
        dialogManager = Sale.getDialogManager(getActivity());
        // The cast requires that the host is SaleEnterInfoActivity; any other host throws
        // ClassCastException here.
        activity = (SaleEnterInfoActivity) getActivity();
        // Null when there is no saved data; initEvent then skips the refill step.
        saleDataRes = activity.getSaleDataBean().getCommonDataRes();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_sale_data_org2_next).setOnClickListener(this);
        getView().findViewById(R.id.fra_sale_data_org2_bank_root).setOnClickListener(this);
        getView().findViewById(R.id.fra_sale_data_org2_bank_area_root).setOnClickListener(this);
        dateV.setOnClickListener(this);
        dateTypeRL.setOnRadioLayoutListener(this);
        dateTypeRL.addItem(R.layout.view_radio, 2, 1);
        dateT = 2;

        //这个是解决软键盘顶上去的问题
        ((LinearLayout) scrollView.getChildAt(0)).addView(new View(getActivity()));

        peopleNameET.requestFocus();
        // hasFocus is ignored, so keyBoardShow runs both when the field gains focus and when it
        // loses it; the next three listeners behave the same way.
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


        //回填已有数据
        if (ObjectUtil.isNull(saleDataRes)) return;

        // The refill below runs only when a saved record exists; otherwise every field stays blank
        // and bankRes stays null.
        peopleNameET.setText(saleDataRes.getLegalPerson());
        peopleCardET.setText(saleDataRes.getLegalCarid());
        dateT = saleDataRes.getCaridExpiry();
        // A stored expiry of 1 selects radio 0 (long term) and disables the date row; any other
        // value selects radio 1 and shows the stored date.
        if (dateT.equals(1)) {
            dateV.setEnabled(false);
            dateTV.setText("长期");
            dateTypeRL.setSelectPos(0);
        } else {
            dateV.setEnabled(true);
            // The stored expiry date is reformatted and written back into saleDataRes before it is
            // read, so the label and date get the formatted value.
            saleDataRes.initCaridExpiryDate(DateFormatUtils.format(saleDataRes.getCaridExpiryDate()));
            date = saleDataRes.getCaridExpiryDate();
            dateTV.setText(date);
            dateTypeRL.setSelectPos(1);
        }
        peoplePhoneET.setText(saleDataRes.getContactsPhone());
        companyPhoneET.setText(saleDataRes.getCompanyPhone());
        bankTV.setText(saleDataRes.getBankName());
        province = saleDataRes.getBankProvince();
        city = saleDataRes.getBankCity();
        // The area label appears only when both parts are non-empty, but province and city are
        // copied above even when empty or null.
        if (!TextUtils.isEmpty(saleDataRes.getBankProvince()) && !TextUtils.isEmpty(saleDataRes.getBankCity())) {
            bankAreaTV.setText(saleDataRes.getBankProvince() + "-" + saleDataRes.getBankCity());
        }
        bankBranchET.setText(saleDataRes.getBankBranch());
        accountET.setText(saleDataRes.getBankAccountName());
        assountNumberET.setText(saleDataRes.getBankAccountNumber());

        // Rebuilds a BankRes from the saved code and name, so getBank returns the saved bank
        // without the user picking it again.
        bankRes = new BankRes();
        bankRes.setBankCode(saleDataRes.getBankCode());
        bankRes.setBankName(saleDataRes.getBankName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_sale_data_org2_date) {
            // The current label text is passed in as the starting value; while the long-term
            // option disables the row, this click does not fire.
            dialogManager.date(dateTV.getText().toString(), "", dialogManager.getEndTime(50L), new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long tamp, String time) {
                    dateTV.setText(time);
                    date = time;
                }
            });
        } else if (v.getId() == R.id.fra_sale_data_org2_bank_root) {
            // This only opens the bank list, and the choice reaches this fragment only when
            // setBankInfo is called.
            BankSelectActivity.open(getActivity(), getBackHelper(), false);
        } else if (v.getId() == R.id.fra_sale_data_org2_bank_area_root) {
            dialogManager.areaCity(new OnCityItemClickListener() {
                @Override
                public void onSelected(AreaRes provinceInfo, AreaRes cityInfo, AreaRes areaInfo) {
                    // The third level of the area choice is ignored; only the province and city
                    // short names are kept and joined as "province-city".
                    city = cityInfo.getCriShortName();
                    province = provinceInfo.getCriShortName();
                    bankAreaTV.setText(province + "-" + city);
                }
            });
        } else if (v.getId() == R.id.fra_sale_data_org2_next) {
            // Hands this fragment to the host's next step, where the entered values are available
            // through the getters below.
            activity.next(this);
        }
    }

    @Override
    public void initItem(View itemView, int position) {
        // Builds each radio row from dateType by position, so row 0 reads "长期" and row 1 reads
        // "有期限".
        TextView txtTV = itemView.findViewById(R.id.v_radio_txt);
        ImageView ivIV = itemView.findViewById(R.id.v_radio_img);
        txtTV.setText(dateType.get(position).getValue());
        ivIV.setImageResource(R.drawable.select_sale_radio);
    }

    @Override
    public void onItemClick(int pos) {
        // Long term locks the date row. Fixed term clears the label and the field date.
        if (dateType.get(pos).getKey().equals("0")) {
            dateV.setEnabled(false);
            dateTV.setText("长期");
            // Radio key and stored code differ: tapping row 0 (key "0") sets dateT to 1, and row 1
            // (key "1") sets it to 2.
            dateT = 1;
        } else {
            dateV.setEnabled(true);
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

    //dateT 1 代表长期, 2 代表有期限
    public Integer getDateT() {
        return dateT;
    }

    /**
     * Choosing long term does not clear date, so this can still return an earlier pick; getDateT
     * tells callers which case applies.
     */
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
        // Never returns null: with no saved or chosen bank it returns a fresh empty BankRes.
        return ObjectUtil.isNull(bankRes) ? new BankRes() : bankRes;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBranch() {
        // Leading and trailing spaces are trimmed; for example "  Main St  " becomes "Main St".
        return bankBranchET.getText().toString().trim();
    }

    public String getAssount() {
        return accountET.getText().toString();
    }

    public String getAssountNumber() {
        // Removes every space, so "1234 5678 90" becomes "1234567890".
        return assountNumberET.getText().toString().replaceAll(" ", "");
    }

    //软键盘弹出事件需要
    public ScrollView getScrollView() {
        // Returns the scroll view only while one of the four lower fields has focus, the same four
        // that call keyBoardShow; otherwise it returns null.
        if (companyPhoneET.isFocused() || bankBranchET.isFocused() || accountET.isFocused() || assountNumberET.isFocused()) {
            return scrollView;
        } else {
            return null;
        }
    }

    //键盘弹出,获取键盘下面的那个view
    public View getKeyBoardView() {
        try {
            // The last child is the spacer view added in initEvent, as long as nothing is appended
            // after it; a missing or non-LinearLayout first child lands in the catch and gives
            // null.
            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
            return linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        } catch (Exception e) {
            return null;
        }
    }

    //回调的时候更新页面，特需界面
    public void setBankInfo(BankRes bankRes) {
        // Replaces any saved bank and updates the label; the argument must not be null, because
        // getBankName is called on it.
        this.bankRes = bankRes;
        bankTV.setText(bankRes.getBankName());
    }

}
