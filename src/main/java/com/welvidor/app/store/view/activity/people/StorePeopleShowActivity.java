/*
 * Shows one store employee's details and, depending on a mode passed in the intent, also lets the
 * user change their operation permissions or set a new login password. open stores the mode under
 * TAG and the record under DATA. initView reads the mode, initData reads the record, and initEvent
 * shows or hides the confirm, password and permission sections, sets up the chosen one and fills
 * the detail fields. Confirm checks input through the record's own updatePower or updatePassword
 * and then posts it. A permission change also posts StorePeopleListUpdateEvent so the list
 * reloads.
 */
package com.welvidor.app.store.view.activity.people;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.config.DataConfig;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.adapter.StorePeoplePowerAdapter;
import com.welvidor.app.store.data.res.StorePeopleChildRes;
import com.welvidor.app.store.event.StorePeopleListUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看员工信息/编辑后台操作权限/修改账号登录密码
 */
public class StorePeopleShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: DATA carries the employee record and TAG carries the mode.
     */
    private static final String DATA = "DATA";
    private static final String TAG = "StorePeopleShowActivity";

    /**
     * Mode values. Any other value, including the -1 default when the extra is missing, matches no
     * case: the sections keep their layout visibility, no permission or password setup runs, and
     * confirm does nothing.
     */
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_POWER = 1;
    public static final int TYPE_PASSWORD = 2;

    private StorePeopleChildRes bean;
    private int type;

    /**
     * Created only by initPower, so it exists only in show and permission modes; onClick reads it
     * only in TYPE_POWER.
     */
    private StorePeoplePowerAdapter adapter;

    private View confirmV;
    private View passwordV;
    private View powerV;
    /**
     * Both password fields are looked up only in initPassword, which means only in TYPE_PASSWORD,
     * the one mode where onClick reads them.
     */
    private EditText passwordET;
    private EditText passwordAgainET;
    private TitleView titleView;

    private TextView nameTV;
    private TextView sexTV;
    private TextView accountTV;
    private TextView phoneTV;
    private TextView dateTV;
    private TextView timeTV;
    private TextView signTV;
    private ImageView iconIV;
    private RecyclerView powerRV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_people_show;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this).setWhiteTheme("员工信息");

        confirmV = findViewById(R.id.act_store_people_show_confirm);
        passwordV = findViewById(R.id.act_store_people_show_password);
        powerV = findViewById(R.id.act_store_people_show_power);

        nameTV = findViewById(R.id.act_store_people_show_name);
        sexTV = findViewById(R.id.act_store_people_show_sex);
        accountTV = findViewById(R.id.act_store_people_show_account);
        phoneTV = findViewById(R.id.act_store_people_show_phone);
        dateTV = findViewById(R.id.act_store_people_show_date);
        timeTV = findViewById(R.id.act_store_people_show_time);
        signTV = findViewById(R.id.act_store_people_show_sign);
        iconIV = findViewById(R.id.act_store_people_show_icon);


        // The mode is read in initView, before initEvent switches on it.
        type = getIntent().getIntExtra(TAG, -1);
    }

    @Override
    protected void initData() {
        bean = (StorePeopleChildRes) getIntent().getSerializableExtra(DATA);
    }

    @Override
    protected void initEvent() {
        switch (type) {
            case TYPE_SHOW:
                confirmV.setVisibility(View.GONE);
                passwordV.setVisibility(View.GONE);
                powerV.setVisibility(View.VISIBLE);
                // Show mode lists the permissions read-only and hides both the confirm button and
                // the password form.
                initPower(false);
                break;

            case TYPE_POWER:
                confirmV.setVisibility(View.VISIBLE);
                passwordV.setVisibility(View.GONE);
                powerV.setVisibility(View.VISIBLE);
                initPower(true);
                break;

            case TYPE_PASSWORD:
                confirmV.setVisibility(View.VISIBLE);
                passwordV.setVisibility(View.VISIBLE);
                powerV.setVisibility(View.GONE);
                initPassword();
                break;
        }


        // The listener is set in every mode, but onClick acts only for TYPE_POWER and
        // TYPE_PASSWORD.
        confirmV.setOnClickListener(this);

        updatePeopleData();
    }

    private void updatePeopleData() {
        // Falls back to the default user image.
        ImageLoadManager.setIcon(iconIV, bean.getLogoUrl(), R.mipmap.img_user_default);
        nameTV.setText(bean.getStaffName());

        if (!TextUtils.isEmpty(bean.getNickname())) {
            // The nickname is appended in full-width parentheses; for example, name "A" with
            // nickname "B" shows "A（B）".
            nameTV.append("（" + bean.getNickname() + "）");
        }

        sexTV.setText(DataConfig.getSexValueByKey(bean.getStaffSex()));
        accountTV.setText(bean.getStaffNum());
        phoneTV.setText(bean.getStaffPhone());
        dateTV.setText(DateFormatUtils.format(bean.getBirthday()));
        timeTV.setText(DateFormatUtils.format(bean.getEntryDate()));

        // The signature row is hidden when the text is null or empty, and shown with the text
        // otherwise.
        if (TextUtils.isEmpty(bean.getSignature())) {
            signTV.setVisibility(View.GONE);
        } else {
            signTV.setText(bean.getSignature());
            signTV.setVisibility(View.VISIBLE);
        }
    }

    private void initPassword() {
        titleView.setTitle("修改登录密码");
        passwordET = findViewById(R.id.act_store_people_show_password_txt);
        passwordAgainET = findViewById(R.id.act_store_people_show_password_again);

        if (Common.isTest()) {
            passwordET.setText("tuitui2018");
            passwordAgainET.setText("tuitui2018");
        }
    }

    private void initPower(boolean isEdit) {
        powerRV = findViewById(R.id.act_store_people_show_power_recycler);
        // Permissions are laid out three per row.
        powerRV.setLayoutManager(new GridLayoutManager(this, 3));

        if (isEdit) {
            titleView.setTitle("修改操作权限");
        }

        adapter = new StorePeoplePowerAdapter(this);
        // Lists every function of the signed-in account, preselects the ones this employee already
        // has, and passes isEdit on to the adapter.
        adapter.setDataList(Store.getAccount().getSysMerchantFunctionList());
        adapter.setSelect(bean.getSysMerchantFunction());
        adapter.setEdit(isEdit);
        powerRV.setAdapter(adapter);
    }

    public static void open(Context context, StorePeopleChildRes bean, int type) {
        Intent intent = new Intent(context, StorePeopleShowActivity.class);
        intent.putExtra(TAG, type);
        intent.putExtra(DATA, bean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_store_people_show_confirm) {
            switch (type) {
                case TYPE_POWER:
                    // The selection is read twice: updatePower checks it, and the same list is
                    // then sent by requestUpdatePower.
                    if (bean.updatePower(this, adapter.getSelect())) {
                        requestUpdatePower(adapter.getSelect());
                    }
                    break;

                case TYPE_PASSWORD:
                    String password = passwordET.getText().toString().trim();
                    String passwordAgain = passwordAgainET.getText().toString().trim();

                    // Both fields are trimmed before the record's check, and the trimmed values
                    // are what get sent.
                    if (bean.updatePassword(this, password, passwordAgain)) {
                        requestUpdatePassword(password, passwordAgain);
                    }
                    break;
            }
        }
    }

    private void requestUpdatePower(List<Integer> select) {
        // With isSpliceUrl, OkGo puts staffId into the URL query while the selected function ids
        // form the JSON array body, for example [1,4,7].
        OkGo.<Object>post(Url.storePeopleUpdatePower())
                .tag(this)
                .params("staffId", bean.getPid())
                .upJson(new Gson().toJson(select))
                .isSpliceUrl(true)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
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

    private void requestUpdatePassword(String password, String passwordAgain) {
        // Sent as form fields along with staffId. Unlike the permission request, success here
        // posts no StorePeopleListUpdateEvent.
        OkGo.<Object>post(Url.storePeopleUpdatePassword())
                .tag(this)
                .params("staffId", bean.getPid())
                .params("password", passwordAgain)
                .params("confirmPassword", password)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }
}
