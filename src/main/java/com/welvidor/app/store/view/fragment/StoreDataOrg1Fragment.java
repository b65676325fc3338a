/*
 * Collects the first organisation page: company name, address, licence validity, licence code and
 * taxpayer number. initEvent fills these fields from the shared StoreDataRes when it exists. The
 * validity radio switches between long-term (dateTypeId 1) and a dated licence (dateTypeId 2, with
 * a picked date). The Next button hands this fragment to the host activity's next, and the host
 * reads the getters below. getScrollView and getKeyBoardView give the host the scroll view and a
 * spacer for its keyboard handling.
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
import com.welvidor.app.store.data.bean.StoreDataBean;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreDataOrg1Fragment extends BaseFragment implements View.OnClickListener,
        RadioLayout.OnRadioLayoutListener {

    private TextView dateTV;
    private View dateV;
    private EditText nameET;
    private EditText addressET;
    private RadioLayout dateTypeRL;
    private EditText codeET;
    private EditText numberET;
    private ScrollView scrollView;

    private StoreEnterInfoActivity activity;
    private DialogManager dialogManager;

    /**
     * Key "0" maps to dateTypeId 1 and key "1" maps to dateTypeId 2 in onItemClick.
     */
    private List<RadioBean> dateType;//周期

    /**
     * Null until a date is picked or prefilled, and cleared again when the dated option is chosen.
     */
    private String date;
    private Integer dateTypeId;

    private StoreDataRes storeDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_org1;
    }

    @Override
    protected void initView() {
        dateTV = getView().findViewById(R.id.fra_store_data_org1_date_txt);
        dateV = getView().findViewById(R.id.fra_store_data_org1_date);
        dateTypeRL = getView().findViewById(R.id.fra_store_data_org1_date_type);

        nameET = getView().findViewById(R.id.fra_store_data_org1_name);
        addressET = getView().findViewById(R.id.fra_store_data_org1_address);
        codeET = getView().findViewById(R.id.fra_store_data_org1_code);
        numberET = getView().findViewById(R.id.fra_store_data_org1_number);
        scrollView = getView().findViewById(R.id.fra_store_data_org1_scroll);

        getView().findViewById(R.id.fra_store_data_org1_next).setOnClickListener(this);

        // Appends an empty spacer as the last child of the scroll content; getKeyBoardView returns
        // it and the host resizes it. This requires the scroll view's first child to be a
        // LinearLayout.
        LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
        layout.addView(new View(getActivity()));
    }

    @Override
    protected void initData() {
        dateType = new ArrayList<>();
        dateType.add(new RadioBean("0", "长期"));
        dateType.add(new RadioBean("1", "有期限"));

        dialogManager = Store.getDialogManager(getActivity());
        activity = (StoreEnterInfoActivity) getActivity();
        StoreDataBean storeDataBean = activity.getStoreDataBean();
        storeDataRes = storeDataBean.getCommonDataRes();
    }

    @Override
    protected void initEvent() {
        dateV.setOnClickListener(this);
        dateTypeRL.setOnRadioLayoutListener(this);
        dateTypeRL.addItem(R.layout.view_radio, 2, 1);
        // The default is 2, the dated option, until prefill or a radio click changes it.
        dateTypeId = 2;

        nameET.requestFocus();
        // The listener ignores hasFocus, so the keyboard spacer is shown both when the code field
        // gains focus and when it loses it.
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
            // A stored type of 1 means long-term: the date picker is disabled and radio 0 is
            // selected. Any other value formats the stored end date, writes it back to the
            // response, and selects radio 1.
            dateTypeId = storeDataRes.getBusinessLicenseType();
            if (dateTypeId.equals(1)) {
                dateV.setEnabled(false);
                dateTV.setText("长期");
                dateTypeRL.setSelectPos(0);
            } else {
                dateV.setEnabled(true);
                storeDataRes.initBusinessLicenseEnd(DateFormatUtils.format(storeDataRes.getBusinessLicenseEnd()));
                date = storeDataRes.getBusinessLicenseEnd();
                dateTV.setText(date);
                dateTypeRL.setSelectPos(1);
            }
            codeET.setText(storeDataRes.getBusinessLicense());
            numberET.setText(storeDataRes.getTaxpayerId());

            // The licence code stays editable only while the activity's isEditLimit() returns
            // true.
            codeET.setEnabled(activity.isEditLimit());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fra_store_data_org1_date) {
            // Opens the picker starting from the current label text, and the chosen time becomes
            // both the label and the value getDate() returns.
            dialogManager.date(dateTV.getText().toString(), "", dialogManager.getEndTime(50L), new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long date, String time) {
                    dateTV.setText(time);
                    StoreDataOrg1Fragment.this.date = time;
                }
            });
        } else if (id == R.id.fra_store_data_org1_next) {
            activity.next(StoreDataOrg1Fragment.this);
        }
    }

    /**
     * Fills each radio row from dateType by position, so row 0 shows the key "0" label.
     */
    @Override
    public void initItem(View view, int pos) {
        TextView txt = view.findViewById(R.id.v_radio_txt);
        ImageView img = view.findViewById(R.id.v_radio_img);

        txt.setText(dateType.get(pos).getValue());
        img.setImageResource(R.drawable.select_store_radio);
    }

    @Override
    public void onItemClick(int pos) {
        // The radio changes the label and dateTypeId. Choosing fixed term also clears date.
        if (dateType.get(pos).getKey().equals("0")) {
            // Long-term keeps any date picked earlier in the date field; only the other branch
            // resets it.
            dateV.setEnabled(false);
            dateTV.setText("长期");
            dateTypeId = 1;
        } else {
            dateV.setEnabled(true);
            dateTV.setText("");
            date = null;
            dateTypeId = 2;
        }
    }

    public String getCompanyName() {
        return nameET.getText().toString().trim();
    }

    public String getCompanyAddress() {
        return addressET.getText().toString().trim();
    }

    public Integer getDateType() {
        return dateTypeId;
    }

    /**
     * Can be null when no date was picked or the dated option was just chosen.
     */
    public String getDate() {
        return date;
    }

    public String getNumber() {
        return numberET.getText().toString().trim();
    }

    public String getCode() {
        return codeET.getText().toString().trim();
    }

    /**
     * Returns the scroll view only while the code or number field has focus, and null otherwise,
     * so the host skips scrolling.
     */
    public ScrollView getScrollView() {
        if (codeET.isFocused() || numberET.isFocused()) {
            return scrollView;
        }
        return null;
    }

    /**
     * Returns the last child of the scroll content, which is the spacer added in initView. Any
     * failure returns null, which the host treats as having no spacer.
     */
    public View getKeyBoardView() {
        try {
            LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
            return layout.getChildAt(layout.getChildCount() - 1);
        } catch (Exception e) {
            return null;
        }
    }

}
