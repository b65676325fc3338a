/*
 * Collects the second page of store entry data: manager name, ID card number and its validity,
 * contact phone, bank and bank card number. Like the first page, it prefills from the StoreDataRes
 * held by StoreEnterInfoActivity and hands control back through activity.next(this), after which
 * the getters expose the values. ID validity is tracked in dateT (1 long-term, 2 dated) and date,
 * which the radio group and date picker keep in step with the date text. A text watcher copies the
 * name into the bank account name, and the bank row opens a bank selection screen.
 */
package com.welvidor.app.store.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.welvidor.app.common.view.activity.bank.BankSelectActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreDataPer2Fragment extends BaseFragment implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {

    private EditText nameET;
    private EditText cardET;
    private RadioLayout dateTypeRL;
    private TextView dateTV;
    private View dateV;
    private EditText phoneET;
    private TextView bankTV;
    private TextView bankAccountTV;
    private EditText bankNumberET;
    /**
     * Chosen ID expiry date; it is null after switching to the dated option until a new date is
     * picked.
     */
    private String date;
    /**
     * Unlike the first page, no default is assigned, so this stays null until saved data is
     * restored or a radio item is clicked.
     */
    private Integer dateT;
    private DialogManager dialogManager;
    private List<RadioBean> dateType;
    private ScrollView scrollView;
    private StoreEnterInfoActivity activity;
    private StoreDataRes storeDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_per2;
    }

    @Override
    protected void initView() {
        nameET = getView().findViewById(R.id.fra_store_data_per2_name);
        cardET = getView().findViewById(R.id.fra_store_data_per2_card);
        dateTypeRL = getView().findViewById(R.id.fra_store_data_per2_date_type);
        dateTV = getView().findViewById(R.id.fra_store_data_per2_date_txt);
        dateV = getView().findViewById(R.id.fra_store_data_per2_date);
        phoneET = getView().findViewById(R.id.fra_store_data_per2_phone);
        bankTV = getView().findViewById(R.id.fra_store_data_per2_bank);
        bankAccountTV = getView().findViewById(R.id.fra_store_data_per2_bank_account);
        bankNumberET = getView().findViewById(R.id.fra_store_data_per2_bank_card);
        scrollView = getView().findViewById(R.id.fra_store_data_per2_scroll);
    }

    @Override
    protected void initData() {
        // Positions matter: 0 is long-term and 1 is dated, matching setSelectPos and onItemClick.
        dateType = new ArrayList<>();
        dateType.add(new RadioBean("0", "长期"));
        dateType.add(new RadioBean("1", "有期限"));
        dialogManager = Store.getDialogManager(getActivity());
        activity = (StoreEnterInfoActivity) getActivity();
        // This may be null; initEvent prefills only when it is not.
        storeDataRes = activity.getStoreDataBean().getCommonDataRes();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_store_data_per2_next).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_data_per2_bank_root).setOnClickListener(this);
        dateV.setOnClickListener(this);
        dateTypeRL.setOnRadioLayoutListener(this);
        dateTypeRL.addItem(R.layout.view_radio, 2, 1);
        // 末尾加一个空白View，供getKeyBoardView返回
        LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
        View view = new View(getActivity());
        linearLayout.addView(view);
        nameET.requestFocus();
        // Every change to the name is copied into the bank account name, so the account holder
        // follows the manager's name as it is typed.
        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bankAccountTV.setText(nameET.getText().toString());
            }
        });
        if (!ObjectUtil.isNull(storeDataRes)) {
            // Setting the name fires the watcher, which copies it into the bank account name. The
            // saved bank account name set further down then replaces it, so that order keeps a
            // saved holder name that differs from the manager name.
            nameET.setText(storeDataRes.getManagerName());
            cardET.setText(storeDataRes.getCarid());
            dateT = storeDataRes.getCaridExpiry();
            // Saved expiry type 1 restores the long-term state; any other value restores the saved
            // date and selects the dated option.
            if (dateT.equals(1)) {
                dateV.setEnabled(false);
                dateTV.setText("长期");
                dateTypeRL.setSelectPos(0);
            } else {
                dateV.setEnabled(true);
                // The saved expiry date is reformatted by DateFormatUtils.format and stored back
                // into the shared storeDataRes before it is read and shown.
                storeDataRes.initCaridExpiryDate(DateFormatUtils.format(storeDataRes.getCaridExpiryDate()));
                date = storeDataRes.getCaridExpiryDate();
                dateTV.setText(date);
                dateTypeRL.setSelectPos(1);
            }
            phoneET.setText(storeDataRes.getContactsPhone());
            bankAccountTV.setText(storeDataRes.getBankAccountName());
            bankNumberET.setText(storeDataRes.getBankAccountNumber());
            // Name, ID card and bank card number are editable only when isEditLimit returns true;
            // the phone field stays editable.
            nameET.setEnabled(activity.isEditLimit());
            cardET.setEnabled(activity.isEditLimit());
            bankNumberET.setEnabled(activity.isEditLimit());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fra_store_data_per2_date) {
            // The picker starts at the date currently shown, and a selection updates both the text
            // and date.
            dialogManager.date(dateTV.getText().toString(), "", dialogManager.getEndTime(50L), new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long timeMillis, String value) {
                    dateTV.setText(value);
                    date = value;
                }
            });
        } else if (view.getId() == R.id.fra_store_data_per2_bank_root) {
            BankSelectActivity.open(getActivity(), getBackHelper(), true);
        } else if (view.getId() == R.id.fra_store_data_per2_next) {
            activity.next(this);
        }
    }

    /**
     * Unlike the first page, these getters return the raw text without trimming.
     */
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

    public String getPhone() {
        return phoneET.getText().toString();
    }

    public String getAssountNumber() {
        // Removes every space, so a number typed with grouping such as "1234 5678" is returned as
        // "12345678".
        return bankNumberET.getText().toString().replaceAll(" ", "");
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
        // Key "0" sets dateT to 1 (long-term) and key "1" sets it to 2. Choosing the dated option
        // clears the previous date.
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

    public ScrollView getScrollView() {
        // Only the bank card field gets the scroll view; while any other field has focus, the
        // activity receives null.
        if (bankNumberET.isFocused())
            return scrollView;
        return null;
    }

    public View getKeyBoardView() {
        // Returns the spacer added in initEvent as the last content child, or null if the lookup
        // throws, for example before initEvent has run.
        try {
            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);
            return linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        } catch (Exception e) {
            return null;
        }

    }
}
