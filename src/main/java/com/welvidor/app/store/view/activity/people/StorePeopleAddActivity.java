/*
 * A form that creates a new staff member. initData sets up the sex options, an empty
 * StorePeopleChildRes that collects the picker results, and the permission adapter. initEvent
 * fills a 3-column grid with the account's merchant function list. The sex and date pickers write
 * both to their TextView and to the bean. On confirm, the trimmed text fields and the selected
 * permissions go to bean.confirm, and only a true result sends the bean body as JSON. On success
 * the screen toasts, posts StorePeopleListUpdateEvent so the staff list reloads, and finishes.
 */
package com.welvidor.app.store.view.activity.people;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.view.dialog.DatePickerDialog;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.adapter.StorePeoplePowerAdapter;
import com.welvidor.app.store.data.res.StorePeopleChildRes;
import com.welvidor.app.store.event.StorePeopleListUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StorePeopleAddActivity extends BaseActivity implements View.OnClickListener {

    private DialogManager dialogManager;
    private RecyclerView powerRV;

    /**
     * Each option's key ("1", "2" or "3") is stored on the bean, and its label is shown in sexTV.
     */
    private List<RadioBean> sex;

    /**
     * Collects sex, birthday and entry date as they are picked. The text fields and permissions
     * are passed in only at confirm time.
     */
    private StorePeopleChildRes bean;

    private StorePeoplePowerAdapter adapter;

    private EditText phoneET;
    private EditText nameET;
    private TextView sexTV;
    private TextView dateTV;
    private TextView timeTV;
    private EditText passwordET;
    private EditText passwordAgainET;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_people_add;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("新增员工");
        powerRV = findViewById(R.id.act_store_people_add_power);
        phoneET = findViewById(R.id.act_store_people_add_phone);

        nameET = findViewById(R.id.act_store_people_add_name);
        sexTV = findViewById(R.id.act_store_people_add_sex_txt);
        dateTV = findViewById(R.id.act_store_people_add_date_txt);
        timeTV = findViewById(R.id.act_store_people_add_time_txt);

        passwordET = findViewById(R.id.act_store_people_add_password);
        passwordAgainET = findViewById(R.id.act_store_people_add_password_again);
    }

    @Override
    protected void initData() {
        dialogManager = Store.getDialogManager(this);

        sex = new ArrayList<>();
        sex.add(new RadioBean("1","男"));
        sex.add(new RadioBean("2","女"));
        sex.add(new RadioBean("3","忽略"));

        bean = new StorePeopleChildRes();

        adapter = new StorePeoplePowerAdapter(this);
    }

    @Override
    protected void initEvent() {
        // Permissions are laid out three per row. Their data is the merchant function list on the
        // logged-in account.
        powerRV.setLayoutManager(new GridLayoutManager(this,3));
        adapter.setDataList(Store.getAccount().getSysMerchantFunctionList());
        powerRV.setAdapter(adapter);

        findViewById(R.id.act_store_people_add_sex).setOnClickListener(this);
        findViewById(R.id.act_store_people_add_date).setOnClickListener(this);
        findViewById(R.id.act_store_people_add_time).setOnClickListener(this);
        findViewById(R.id.act_store_people_add_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.act_store_people_add_sex){
            dialogManager.radio("请选择员工性别", sex, new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean bean) {
                    sexTV.setText(bean.getValue());
                    // The outer-class qualifier is required because the listener's parameter, also
                    // named bean, hides the field.
                    StorePeopleAddActivity.this.bean.setStaffSex(bean.getKey());
                }
            });
        }else if(v.getId() == R.id.act_store_people_add_date){
            // The birthday picker opens on whatever dateTV currently shows. The chosen string goes
            // both to the label and to the bean.
            dialogManager.date(dateTV.getText().toString(), null, "", new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long time, String timeStr) {
                    dateTV.setText(timeStr);
                    bean.setBirthday(timeStr);
                }
            });
        }else if(v.getId() == R.id.act_store_people_add_time){
            // The entry-date picker works like the birthday one but writes to timeTV and to
            // setEntryDate.
            dialogManager.date(timeTV.getText().toString(), null, null, new DatePickerDialog.OnDatePickerDialogListener() {
                @Override
                public void onTimeSelected(long time, String timeStr) {
                    timeTV.setText(timeStr);
                    bean.setEntryDate(timeStr);
                }
            });
        }else if(v.getId() == R.id.act_store_people_add_confirm){
            // confirm receives the context, the trimmed name, phone, password and repeated
            // password, and the adapter's selection. It decides whether to proceed, so the request
            // is sent only when it returns true.
            if(bean.confirm(this
                    ,nameET.getText().toString().trim()
                    ,phoneET.getText().toString().trim()
                    ,passwordET.getText().toString().trim()
                    ,passwordAgainET.getText().toString().trim()
                    ,adapter.getSelect())){
                request();
            }
        }
    }

    private void request(){
        OkGo.<Object>post(Url.storePeopleAdd())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtil.show("新增成功");
                        // StorePeopleActivity's subscriber restarts its paging on this event.
                        // finish() then returns to that list.
                        EventBus.getDefault().post(new StorePeopleListUpdateEvent());
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending add requests tagged with this activity are cancelled when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
