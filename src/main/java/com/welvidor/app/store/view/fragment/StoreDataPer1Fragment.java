/*
 * Collects the first page of store entry data: company name, address, business licence validity,
 * licence code and taxpayer number. It prefills these fields from the StoreDataRes held by the
 * hosting StoreEnterInfoActivity. The next button calls activity.next(this), and the public
 * getters expose the entered values. Licence validity is kept in two fields, dateT (1 for
 * long-term, 2 for a dated licence) and date (the chosen end date). The radio group and the date
 * picker keep both fields in step with the visible date text. getScrollView and getKeyBoardView
 * give the activity the views it needs to handle the soft keyboard.
 */
package com.welvidor.app.store.view.fragment;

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
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreDataPer1Fragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {

    private TextView dateTV;
    /**
     * Clickable row that opens the date picker; it is disabled while the long-term option is
     * selected.
     */
    private View dateV;
    /**
     * End date string, taken from the picker or from saved data; it is null after switching to the
     * dated option until a new date is picked.
     */
    private String date;

    private EditText nameET;
    private EditText addressET;
    private EditText codeET;
    private EditText numberET;
    private ScrollView scrollView;

    private DialogManager dialogManager;
    private RadioLayout dateTypeRL;
    /**
     * 1 means long-term and 2 means dated, which differs from the radio keys "0" and "1" used in
     * dateType.
     */
    private Integer dateT;
    private List<RadioBean> dateType;
    private StoreEnterInfoActivity activity;
    private StoreDataRes storeDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_per1;
    }

    @Override
    protected void initView() {
        dateTV = getView().findViewById(R.id.fra_store_data_per1_date_txt);
        dateV = getView().findViewById(R.id.fra_store_data_per1_date);
        dateTypeRL = getView().findViewById(R.id.fra_store_data_per1_date_type);
        nameET = getView().findViewById(R.id.fra_store_data_per1_name);
        addressET = getView().findViewById(R.id.fra_store_data_per1_address);
        codeET = getView().findViewById(R.id.fra_store_data_per1_code);
        numberET = getView().findViewById(R.id.fra_store_data_per1_number);
        scrollView = getView().findViewById(R.id.fra_store_data_per1_scroll);
        getView().findViewById(R.id.fra_store_data_per1_next).setOnClickListener(this);
        // 末尾加一个空白View，供getKeyBoardView返回
        LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
        // The cast requires the scroll view's single content child to be a LinearLayout; any other
        // root type would throw here.
        View view = new View(getActivity());
        linearLayout.addView(view);
    }

    @Override
    protected void initData() {
        // List position is the radio position: 0 is long-term and 1 is dated, which setSelectPos
        // and onItemClick rely on.
        dateType = new ArrayList<>();
        dateType.add(new RadioBean("0", "长期"));
        dateType.add(new RadioBean("1", "有期限"));
        dialogManager = Store.getDialogManager(getActivity());
        activity = (StoreEnterInfoActivity) getActivity();
        // This may be null when there is no saved data; initEvent checks it before prefilling.
        storeDataRes = activity.getStoreDataBean().getCommonDataRes();
    }

    @Override
    protected void initEvent() {
        dateV.setOnClickListener(this);
        dateTypeRL.setOnRadioLayoutListener(this);
        dateTypeRL.addItem(R.layout.view_radio, 2, 1);
        // Defaults to a dated licence when there is no saved data to restore.
        dateT = 2;
        nameET.requestFocus();
        codeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("获取到了焦点", "xxx");
                activity.keyBoardShow();
            }
        });
        if (!ObjectUtil.isNull(storeDataRes)) {
            nameET.setText(storeDataRes.getCompanyName());
            addressET.setText(storeDataRes.getCompanyAddress());
            dateT = storeDataRes.getBusinessLicenseType();
            // Saved type 1 restores the same long-term state that onItemClick sets for position 0:
            // picker disabled, fixed text, first radio selected.
            if (dateT.equals(1)) {
                dateV.setEnabled(false);
                dateTV.setText("长期");
                dateTypeRL.setSelectPos(0);
            } else {
                dateV.setEnabled(true);
                // The saved end date is passed through DateFormatUtils.format and written back
                // into the shared storeDataRes before it is read, so this page and later readers
                // see the formatted string.
                storeDataRes.initBusinessLicenseEnd(DateFormatUtils.format(storeDataRes.getBusinessLicenseEnd()));
                date = storeDataRes.getBusinessLicenseEnd();
                dateTV.setText(date);
                dateTypeRL.setSelectPos(1);
            }
            codeET.setText(storeDataRes.getBusinessLicense());
            numberET.setText(storeDataRes.getTaxpayerId());
            // The licence code stays editable only when the activity's isEditLimit returns true;
            // the other fields are not limited here.
            codeET.setEnabled(activity.isEditLimit());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fra_store_data_per1_date) {
            // The picker opens at the date currently shown, and a selection updates both the
            // visible text and date, which getDate returns.
            dialogManager.date(dateTV.getText().toString(), "", dialogManager.getEndTime(50L), new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long timeMillis, String value) {
                    dateTV.setText(value);
                    date = value;
                }
            });
        } else if (view.getId() == R.id.fra_store_data_per1_next) {
            activity.next(this);
        }
    }

    @Override
    public void initItem(View view, int position) {
        TextView textView = view.findViewById(R.id.v_radio_txt);
        ImageView imageView = view.findViewById(R.id.v_radio_img);
        textView.setText(dateType.get(position).getValue());
        imageView.setImageResource(R.drawable.select_store_radio);
    }

    @Override
    public void onItemClick(int position) {
        // Key "0" (long-term) sets dateT to 1 and key "1" sets it to 2. Choosing the dated option
        // clears any earlier date, so a new one must be picked.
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

    /**
     * The text getters trim surrounding whitespace, so a field holding only spaces yields an empty
     * string.
     */
    public String getNumberName() {
        return nameET.getText().toString().trim();
    }

    public String getAddress() {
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
        // The scroll view is returned only while the licence code or taxpayer number field has
        // focus; for the upper fields the result is null.
        if (codeET.isFocused() ||
                numberET.isFocused())
            return scrollView;
        return null;
    }

    public View getKeyBoardView() {
        // Returns the spacer appended in initView as the last content child; any exception, such
        // as scrollView not yet being found, yields null instead.
        try {
            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
            return linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        } catch (Exception e) {
            return null;
        }

    }
}
