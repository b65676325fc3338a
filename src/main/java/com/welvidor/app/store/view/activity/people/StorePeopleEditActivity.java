/*
 * Lets the user edit a store employee's name, sex, birthday and entry date, then submit the
 * changes. The employee record arrives as a serialized extra under TAG and is wrapped in a
 * StorePeopleEditBean, which each dialog callback and the name event update together with the
 * matching label. Sex and dates are picked in dialogs from the DialogManager. The name is edited
 * in StorePeopleEditNameActivity, which answers by posting a StorePeopleEditInputEvent that
 * inputChange receives. Confirm runs the bean's own check and then posts the bean's JSON body; on
 * success it posts StorePeopleListUpdateEvent and closes.
 */
package com.welvidor.app.store.view.activity.people;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.view.dialog.DatePickerDialog;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.config.DataConfig;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.bean.StorePeopleEditBean;
import com.welvidor.app.store.data.res.StorePeopleChildRes;
import com.welvidor.app.store.event.StorePeopleEditInputEvent;
import com.welvidor.app.store.event.StorePeopleListUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑员工
 */
public class StorePeopleEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Doubles as the intent extra key: open writes the record under it, and initData and initEvent
     * read it back.
     */
    public static final String TAG = "StorePeopleEditActivity";

    private DialogManager dialogManager;
    /**
     * Sex options offered by the radio dialog; the key of the chosen entry is stored in the bean
     * and its value is shown in sexTV.
     */
    private List<RadioBean> sex;

    private View nameV;
    private TextView nameTV;
    private View phoneV;
    private TextView phoneTV;
    private TextView sexTV;
    private TextView dateTV;
    private TextView timeTV;

    /**
     * Working copy of the edits, built in initData; initEvent reads it to fill the labels, so it
     * has to exist before initEvent runs.
     */
    private StorePeopleEditBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_people_edit;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("修改员工信息");

        dialogManager = Store.getDialogManager(this);

        nameV = findViewById(R.id.act_store_people_edit_name);
        nameTV = findViewById(R.id.act_store_people_edit_name_txt);
        phoneV = findViewById(R.id.act_store_people_edit_phone);
        phoneTV = findViewById(R.id.act_store_people_edit_phone_txt);
        sexTV = findViewById(R.id.act_store_people_edit_sex_txt);
        dateTV = findViewById(R.id.act_store_people_edit_date_txt);
        timeTV = findViewById(R.id.act_store_people_edit_time_txt);

    }

    @Override
    protected void initData() {
        sex = DataConfig.getSexList();
        // Reads the extra written by open; if it is missing this is null and is passed to the bean
        // constructor as is.
        StorePeopleChildRes bean = (StorePeopleChildRes) getIntent().getSerializableExtra(TAG);
        this.bean = new StorePeopleEditBean(bean);
    }

    @Override
    protected void initEvent() {
        nameV.setOnClickListener(this);
        phoneV.setOnClickListener(this);
        phoneTV.setOnClickListener(this);
        findViewById(R.id.act_store_people_edit_sex).setOnClickListener(this);
        findViewById(R.id.act_store_people_edit_date).setOnClickListener(this);
        findViewById(R.id.act_store_people_edit_time).setOnClickListener(this);
        findViewById(R.id.act_store_people_edit_confirm).setOnClickListener(this);

        nameTV.setText(bean.getStaffName());
        // The bean holds the sex key, which is turned into display text here, the same way the
        // show screen does it.
        sexTV.setText(DataConfig.getSexValueByKey(bean.getStaffSex()));
        dateTV.setText(DateFormatUtils.format(bean.getBirthday()));
        // The phone is read again from the intent extra rather than from the edit bean, and it
        // stays display-only because onClick does nothing for taps on the phone row.
        phoneTV.setText(((StorePeopleChildRes) getIntent().getSerializableExtra(TAG)).getStaffPhone());
        timeTV.setText(DateFormatUtils.format(bean.getEntryDate()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_store_people_edit_sex) {
            // The chosen radio updates the bean key and the label together, so what is shown
            // always matches what will be sent.
            dialogManager.radio("请选择员工性别", sex, new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean radio) {
                    bean.setStaffSex(radio.getKey());
                    sexTV.setText(radio.getValue());
                }
            });
        } else if (v.getId() == R.id.act_store_people_edit_date) {
            // The current label text is passed to the dialog as its starting date, and the chosen
            // string goes into both the bean and the label.
            dialogManager.date(dateTV.getText().toString(), null, "", new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long time, String timeStr) {
                    bean.setBirthday(timeStr);
                    dateTV.setText(timeStr);
                }
            });
        } else if (v.getId() == R.id.act_store_people_edit_time) {
            // Same flow as the birthday picker, but it writes the entry date.
            dialogManager.date(timeTV.getText().toString(), null, null, new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long time, String timeStr) {
                    bean.setEntryDate(timeStr);
                    timeTV.setText(timeStr);
                }
            });
        } else if (v.getId() == R.id.act_store_people_edit_name) {
            // Opens the name editor with the current name. The result comes back as a type 0
            // StorePeopleEditInputEvent handled by inputChange, not as an activity result.
            EditActivity.open(this, StorePeopleEditNameActivity.class, bean.getStaffName());
        } else if (v.getId() == R.id.act_store_people_edit_phone || v.getId() == R.id.act_store_people_edit_phone_txt) {
            // 手机号码不可修改
        } else if (v.getId() == R.id.act_store_people_edit_confirm) {
            // Validation gets the trimmed label text rather than the bean's name; inputChange sets
            // both at once, so they normally hold the same value. The request is sent only when
            // confirm returns true.
            if (bean.confirm(this, nameTV.getText().toString().trim())) {
                requestConfirm();
            }
        }
    }

    public static void open(Context context, StorePeopleChildRes bean) {
        Intent intent = new Intent(context, StorePeopleEditActivity.class);
        intent.putExtra(TAG, bean);
        context.startActivity(intent);
    }

    @Override
    public boolean useEventBus() {
        // Returns true so this activity takes part in EventBus delivery, which inputChange depends
        // on.
        return true;
    }

    /**
     * Sticky, so a name event posted while this activity is not registered is still delivered when
     * it registers. It runs on the main thread because it writes to views. Only type 0 (the name)
     * is applied; other types change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void inputChange(StorePeopleEditInputEvent event) {
        switch (event.getType()) {
            case 0:
                bean.setStaffName(event.getValue());
                nameTV.setText(event.getValue());
                break;
        }
    }

    private void requestConfirm() {
        // Tagged with this activity so onDestroy can cancel it by tag.
        OkGo.<Object>post(Url.storePeopleEdit())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object data) {
                        // Tells the people list to reload before this screen closes.
                        EventBus.getDefault().post(new StorePeopleListUpdateEvent());
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, so its callbacks do not run after
        // the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }

}
