/*
 * Collects a person's name, ID card number, card expiry mode and date, and bank account number for
 * SaleEnterInfoActivity. initView binds the fields. initData builds the two expiry options and
 * takes any saved data from the activity. initEvent wires the listeners and then prefills the form
 * from that data. The radio choice and the date picker keep dateT and date in step, and the next
 * button hands the fragment to activity.next, which reads the public getters.
 */
package com.welvidor.app.sale.view.fragment;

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

public class SaleDataPer1Fragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {

    private EditText nameET;
    private EditText cardET;
    private TextView dateTV;
    private View dateV;
    private EditText bankNumberET;
    /**
     * Expiry mode: 1 means long-term and 2 means a dated expiry; both the radio and the prefill
     * set it.
     */
    private Integer dateT;
    private ScrollView scrollView;
    private RadioLayout dateTypeRL;
    /**
     * The picked expiry date string; null while dated mode has no date chosen yet.
     */
    private String date;
    private DialogManager dialogManager;
    /**
     * Radio options by position: key "0" sets dateT to 1 in onItemClick and key "1" sets it to 2.
     */
    private List<RadioBean> dateType;

    private SaleEnterInfoActivity activity;
    private SaleDataRes saleDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_data_per1;
    }

    @Override
    protected void initView() {
        nameET = getView().findViewById(R.id.fra_sale_data_per1_name);
        cardET = getView().findViewById(R.id.fra_sale_data_per1_card);
        dateTypeRL = getView().findViewById(R.id.fra_sale_data_per1_date_type);
        dateTV = getView().findViewById(R.id.fra_sale_data_per1_date_txt);
        dateV = getView().findViewById(R.id.fra_sale_data_per1_date);
        bankNumberET = getView().findViewById(R.id.fra_sale_data_per1_bank_card);
        scrollView = getView().findViewById(R.id.fra_sale_data_per1_scroll);
    }

    @Override
    protected void initData() {
        // The position order here matches setSelectPos below: 0 is long-term and 1 is dated.
        dateType = new ArrayList<>();
        dateType.add(new RadioBean("0", "长期"));
        dateType.add(new RadioBean("1", "有期限"));

        dialogManager = Sale.getDialogManager(getActivity());

        activity = (SaleEnterInfoActivity) getActivity();
        saleDataRes = activity.getSaleDataBean().getCommonDataRes();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_sale_data_per1_next).setOnClickListener(this);
        dateV.setOnClickListener(this);

        dateTypeRL.setOnRadioLayoutListener(this);
        dateTypeRL.addItem(R.layout.view_radio, 2, 1);
        // Dated mode is the default until saved data or a radio click changes it.
        dateT = 2;

        LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
        // Appends an empty view as the last child of the scroll content; getKeyBoardView returns
        // that child.
        linearLayout.addView(new View(getActivity()));
        nameET.requestFocus();

        // Prefill runs only when the activity holds earlier data; otherwise the fields stay blank
        // in dated mode.
        if (!ObjectUtil.isNull(saleDataRes)) {
            nameET.setText(saleDataRes.getManagerName());
            cardET.setText(saleDataRes.getCarid());
            dateT = saleDataRes.getCaridExpiry();
            // A saved expiry of 1 means long-term, so the date row is locked, shows the long-term
            // label and date stays null.
            if (dateT.equals(1)) {
                dateV.setEnabled(false);
                dateTV.setText("长期");
                dateTypeRL.setSelectPos(0);
            } else {
                dateV.setEnabled(true);
                // Reformats the stored expiry date in place on the shared data object, so later
                // reads of it also get the formatted string.
                saleDataRes.initCaridExpiryDate(DateFormatUtils.format(saleDataRes.getCaridExpiryDate()));
                date = saleDataRes.getCaridExpiryDate();
                dateTV.setText(date);
                dateTypeRL.setSelectPos(1);
            }
            bankNumberET.setText(saleDataRes.getBankAccountNumber());

            // The three text fields follow activity.isEditLimit(); the date row and the radio are
            // not tied to it.
            nameET.setEnabled(activity.isEditLimit());
            cardET.setEnabled(activity.isEditLimit());
            bankNumberET.setEnabled(activity.isEditLimit());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_sale_data_per1_date) {
            // Opens the picker at the date text now shown, bounded by
            // dialogManager.getEndTime(50); a pick updates both the label and date.
            dialogManager.date(dateTV.getText().toString(), "", dialogManager.getEndTime(50), new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long time, String timeStr) {
                    dateTV.setText(timeStr);
                    date = timeStr;
                }
            });
        } else if (v.getId() == R.id.fra_sale_data_per1_bank_root) {
        } else if (v.getId() == R.id.fra_sale_data_per1_next) {
            // The activity reads the getters below to collect this step's values.
            activity.next(this);
        }
    }

    @Override
    public void initItem(View view, int position) {
        TextView txt = view.findViewById(R.id.v_radio_txt);
        ImageView img = view.findViewById(R.id.v_radio_img);

        // position indexes dateType, so the layout may ask for no more items than its two entries.
        txt.setText(dateType.get(position).getValue());
        img.setImageResource(R.drawable.select_sale_radio);
    }

    @Override
    public void onItemClick(int position) {
        // Picking the dated option clears the label and date until a new one is picked.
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

    public String getName() {
        return nameET.getText().toString();
    }

    public String getCard() {
        return cardET.getText().toString();
    }

    public Integer getDateT() {
        return dateT;
    }

    public String getDate() {
        return date;
    }

    /**
     * Strips spaces from the typed number, so "6222 0201" becomes "62220201".
     */
    public String getAssountNumber() {
        return bankNumberET.getText().toString().replaceAll(" ", "");
    }


    /**
     * Returns the scroll view only while the bank number field has focus, and null otherwise.
     */
    public ScrollView getScrollView() {
        if (bankNumberET.isFocused())
            return scrollView;
        else
            return null;
    }

    /**
     * Returns the spacer added in initEvent as long as nothing is appended after it; any failure,
     * such as a call before the views are bound, gives null.
     */
    public View getKeyBoardView() {
        try {
            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
            return linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        } catch (Exception e) {
            return null;
        }
    }
}
