/*
 * Collects a new card's number, phone, CVV, expiry date, type and SMS code, then binds it in two
 * requests. Each click first copies the text fields into the BankInfoRes passed in the Intent. The
 * get-code button, if isCardCheck accepts those fields, starts the code countdown and sends a
 * check request whose response replaces the held BankCardAddRes. The confirm button stores the
 * entered code on that object and, if isCardAdd accepts it, sends the confirm request, which on
 * success posts BankCardAddSuccess and closes the screen.
 */
package com.welvidor.app.common.view.activity.bank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.view.dialog.DatePickerDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.bank.BankCardAddRes;
import com.welvidor.app.common.data.res.bank.BankInfoRes;
import com.welvidor.app.common.event.BankCardAddSuccess;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.VerificationCodeManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BankCardAddActivity extends CommonBaseActivity implements View.OnClickListener, RadioLayout.OnRadioLayoutListener {

    protected static final String TAG = "BankCardAddActivity";

    private TextView getCodeTV;
    private TextView confirmTV;
    private TextView dateTV;
    private TextView supportTV;

    private RadioLayout cardTypeRL;
    private View typeContentV;

    /**
     * Card type options; the key of the chosen one goes to setCardType, and key "1" hides the
     * type-specific fields.
     */
    private List<RadioBean> typeList;

    protected EditText numberET;
    protected EditText cvvET;
    protected EditText phoneET;
    protected EditText codeET;
    private VerificationCodeManager viewManager;
    private DialogManager dialogManager;
    /**
     * Starts as an empty object and is replaced by the check response; the confirm request sends
     * whichever instance is held at that moment.
     */
    private BankCardAddRes bankAddRes;
    /**
     * Read from the launching Intent under TAG and used in initEvent and on every click, so the
     * launching screen has to supply it.
     */
    private BankInfoRes bankInfoRes;
    private int mainColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("添加银行卡");

        numberET = findViewById(R.id.act_bank_card_add_number);
        cvvET = findViewById(R.id.act_bank_card_add_cvv2);
        phoneET = findViewById(R.id.act_bank_card_add_phone);
        codeET = findViewById(R.id.act_bank_card_add_code);

        dateTV = findViewById(R.id.act_bank_card_add_date);
        supportTV = findViewById(R.id.act_bank_card_add_support);

        cardTypeRL = findViewById(R.id.act_bank_card_add_type);
        typeContentV = findViewById(R.id.act_bank_card_add_type_content);

        getCodeTV = findViewById(R.id.act_bank_card_add_code_get);
        confirmTV = findViewById(R.id.act_bank_card_add_confirm);
    }

    @Override
    protected void initData() {
        viewManager = new VerificationCodeManager();
        typeList = new ArrayList<>();
        bankInfoRes = (BankInfoRes) getIntent().getSerializableExtra(TAG);
        bankAddRes = new BankCardAddRes();

        dialogManager = getDialogManager();
        mainColor = getMainColor();
    }

    @Override
    protected void initEvent() {
        typeList.add(new RadioBean("1", "借记卡"));
        typeList.add(new RadioBean("2", "信用卡"));

        getCodeTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
        supportTV.setOnClickListener(this);
        findViewById(R.id.act_bank_card_add_date_root).setOnClickListener(this);

        viewManager.initGetCode(getCodeTV);
        confirmTV.setBackgroundResource(getConfirmDrawable());
        cardTypeRL.setOnRadioLayoutListener(this);
        // Adds two radio items, one for each typeList entry; initItem fills each item by position,
        // so this count has to match the size of typeList.
        cardTypeRL.addItem(R.layout.view_radio, 2);

        // The initial state matches the first option: the extra fields are hidden and the card
        // type is set to that option's key, even before any radio is tapped.
        typeContentV.setVisibility(View.GONE);
        bankInfoRes.setCardType(typeList.get(0).getKey());

        // mainColor is a color resource id resolved here, not a color value.
        supportTV.setTextColor(getResources().getColor(mainColor));
    }

    protected abstract String getCheckUrl();

    protected abstract String getConfirmUrl();

    protected abstract int getConfirmDrawable();

    protected abstract int getMainColor();

    protected abstract DialogManager getDialogManager();

    protected abstract int getRadioDrawable();

    @Override
    public void onClick(View v) {
        // Field values are copied into bankInfoRes on every click, before any check or request
        // reads them.
        updateData();

        if (v.getId() == getCodeTV.getId()) {
            // The countdown and the check request run only when isCardCheck accepts the current
            // fields.
            if (bankInfoRes.isCardCheck()) {
                viewManager.clickGetCode(getCodeTV);
                requestCode();
            }
        } else if (v.getId() == confirmTV.getId()) {

            String code = codeET.getText().toString().trim();
            // The code is set on the held bankAddRes, so after a successful check request it rides
            // on that response object.
            bankAddRes.setSmsCode(code);

            if (bankInfoRes.isCardAdd(code)) {
                requestConfirm();
            }
        } else if (v.getId() == R.id.act_bank_card_add_date_root) {
            // The picker starts from the stored expiry; the chosen time is stored as its numeric
            // string, and only the formatted text is shown.
            dialogManager.date(bankInfoRes.getCardAvailableDate(), "", "100", new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long time, String format) {
                    bankInfoRes.setCardAvailableDate(String.valueOf(time));
                    dateTV.setText(format);
                }
            });
        } else if (v.getId() == supportTV.getId()) {
            // Opens the bank picker with isPer true through the swipe-back helper, so the pick
            // comes back with the picker's request code.
            BankSelectActivity.open(this, mSwipeBackHelper, true);
        }
    }

    private void updateData() {
        bankInfoRes.setBankAccountNumber(numberET.getText().toString().trim());
        bankInfoRes.setMobileNo(phoneET.getText().toString().trim());
        bankInfoRes.setCvv(cvvET.getText().toString().trim());
    }

    private void requestCode() {

        commonHttpManager.getBankCardCheck(getCheckUrl(), bankInfoRes, new BaseCallback<BankCardAddRes>() {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(BankCardAddRes res) {
                // Replacing bankAddRes means the later confirm step sends this response with the
                // SMS code added.
                bankAddRes = res;
            }
        });
    }

    private void requestConfirm() {
        commonHttpManager.getBankCardConfirm(getConfirmUrl(), bankAddRes, new DialogCallback<Object>(context) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object res) {
                ToastUtil.show("绑卡成功");
                // Posting the event lets any subscribed card list reload before this screen
                // finishes.
                EventBus.getDefault().post(new BankCardAddSuccess());
                finish();
            }
        });
    }

    @Override
    public void initItem(View view, int position) {
        TextView txtView = view.findViewById(R.id.v_radio_txt);
        ImageView imgView = view.findViewById(R.id.v_radio_img);

        txtView.setText(typeList.get(position).getValue());
        imgView.setImageResource(getRadioDrawable());
    }

    @Override
    public void onItemClick(int position) {

        // Key "1" hides the type-specific fields and any other key shows them; the chosen key is
        // then stored as the card type.
        if (typeList.get(position).getKey().equals("1")) {
            typeContentV.setVisibility(View.GONE);
        } else {
            typeContentV.setVisibility(View.VISIBLE);
        }
        bankInfoRes.setCardType(typeList.get(position).getKey());
    }
}
