/*
 * First page of the organisation flow. It collects the company name and address, licence validity
 * (long-term or an end date) and two code fields, pre-filling them from the bean's SaleDataRes
 * when one exists. Its next button calls activity.next(this), after which the host reads the
 * getters. It appends a blank spacer to its scroll content; the host sizes that spacer through
 * getKeyBoardView() when the keyboard appears.
 */
package com.welvidor.app.sale.view.fragment;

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
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.data.res.SaleDataRes;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleDataOrg1Fragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {

    private View dateV;
    private TextView dateTV;
    private EditText nameET, addressET, codeET, numberET;
    private ScrollView scrollView;
    private RadioLayout dateTypeRL;

    private DialogManager dialogManager;

    private SaleEnterInfoActivity activity;
    private SaleDataRes saleDataRes;
    private List<RadioBean> dateType;

    /**
     * Validity type reported to the bean: 1 for long-term and 2 for a dated licence; date holds
     * the picked end date only in the dated case.
     */
    private Integer dateT;
    private String date;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_data_org1;
    }

    @Override
    protected void initView() {
        dateTV = getView().findViewById(R.id.fra_sale_data_org1_date_txt);
        dateV = getView().findViewById(R.id.fra_sale_data_org1_date);
        dateTypeRL = getView().findViewById(R.id.fra_sale_data_org1_date_type);
        nameET = getView().findViewById(R.id.fra_sale_data_org1_name);
        addressET = getView().findViewById(R.id.fra_sale_data_org1_address);
        codeET = getView().findViewById(R.id.fra_sale_data_org1_code);
        numberET = getView().findViewById(R.id.fra_sale_data_org1_number);
        scrollView = getView().findViewById(R.id.fra_sale_data_org1_scroll);
        getView().findViewById(R.id.fra_sale_data_org1_next).setOnClickListener(this);
        // Spacer view at the end of the content, resized to the keyboard height
        ((LinearLayout) scrollView.getChildAt(0))
                .addView(new View(getActivity()));
    }

    @Override
    protected void initData() {
        // The keys "0" and "1" identify the radio rows and are separate from the dateT values 1
        // and 2; initItem labels rows by position.
        dateType = new ArrayList<>();
        dateType.add(new RadioBean("0", "长期"));
        dateType.add(new RadioBean("1", "有期限"));

        dialogManager = Sale.getDialogManager(getActivity());

        activity = (SaleEnterInfoActivity) getActivity();
        saleDataRes = activity.getSaleDataBean().getCommonDataRes();
    }

    @Override
    protected void initEvent() {
        dateV.setOnClickListener(this);
        dateTypeRL.setOnRadioLayoutListener(this);
        dateTypeRL.addItem(R.layout.view_radio, 2, 1);
        // Defaults to dated until pre-fill or a radio click changes it.
        dateT = 2;

        nameET.requestFocus();

        // On any focus change of the code field, the host is asked to show the keyboard spacer.
        codeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("获取到了焦点", "xxx");
                activity.keyBoardShow();
            }
        });

        // Pre-fill: type 1 disables the date picker, shows the long-term label and selects radio
        // row 0. Any other type formats the stored end date, writes it back through
        // initBusinessLicenseEnd, and shows it as the chosen date with row 1 selected.
        if (!ObjectUtil.isNull(saleDataRes)) {
            nameET.setText(saleDataRes.getCompanyName());
            addressET.setText(saleDataRes.getCompanyAddress());

            dateT = saleDataRes.getBusinessLicenseType();
            if (dateT.equals(1)) {
                dateV.setEnabled(false);
                dateTV.setText("长期");
                dateTypeRL.setSelectPos(0);
            } else {
                dateV.setEnabled(true);
                saleDataRes.initBusinessLicenseEnd(DateFormatUtils
                        .format(saleDataRes.getBusinessLicenseEnd()));
                date = saleDataRes.getBusinessLicenseEnd();
                dateTV.setText(date);
                dateTypeRL.setSelectPos(1);
            }

            codeET.setText(saleDataRes.getBusinessLicense());
            numberET.setText(saleDataRes.getTaxpayerId());

            // The code field is editable only when activity.isEditLimit() is true.
            codeET.setEnabled(activity.isEditLimit());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fra_sale_data_org1_date) {//营业执照有效期
            // Opens the date picker at the label's current text with an end bound from
            // getEndTime(50L); a pick updates both the label and the value getDate() returns.
            dialogManager.date(dateTV.getText().toString(),"",
                    dialogManager.getEndTime(50L), new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long timeMillis, String date) {
                    dateTV.setText(date);
                    SaleDataOrg1Fragment.this.date = date;
                }
            });
        } else if (id == R.id.fra_sale_data_org1_next) {
            activity.next(this);
        }
    }

    @Override
    public void initItem(View view, int position) {
        TextView txtV = view.findViewById(R.id.v_radio_txt);
        ImageView imgV = view.findViewById(R.id.v_radio_img);

        txtV.setText(dateType.get(position).getValue());
        imgV.setImageResource(R.drawable.select_sale_radio);
    }

    @Override
    public void onItemClick(int position) {
        // Long-term disables the picker and sets dateT 1; the dated choice re-enables it and
        // clears date, so an end date must be picked again, with dateT 2.
        if (dateType.get(position).getKey().equals("0")) {
            dateV.setEnabled(false);
            dateTV.setText("长期");
            dateT = 1;
        } else {
            dateV.setEnabled(true);
            dateTV.setText("");
            date = null;
            dateT = 2;
        }
    }

    public String getCompanyName() {
        return nameET.getText().toString().trim();
    }

    public String getCompanyAddress() {
        return addressET.getText().toString().trim();
    }

    public Integer getDateType() {
        return dateT;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return numberET.getText().toString().trim();
    }

    public String getCode() {
        return codeET.getText().toString().trim();
    }

    public ScrollView getScrollView() {
        // The scroll view is returned only while the code or number field has focus, so
        // keyBoardShow scrolls only for those two fields.
        if (codeET.isFocused() || numberET.isFocused()) {
            return scrollView;
        }
        return null;
    }

    public View getKeyBoardView() {
        try {
            // The spacer is the last child of the scroll's LinearLayout, added in initView; any
            // exception here gives null, which the host treats as no spacer.
            LinearLayout l = (LinearLayout) scrollView.getChildAt(0);
            return l.getChildAt(l.getChildCount() - 1);
        } catch (Exception e) {
            return null;
        }
    }
}
