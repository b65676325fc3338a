/*
 * Phone editor built on EditActivity: on confirm it posts a type 1 StorePeopleEditInputEvent with
 * the entered text and closes; StorePeopleEditActivity.inputChange applies only type 0.
 */
package com.welvidor.app.store.view.activity.people;

import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.store.event.StorePeopleEditInputEvent;

import org.greenrobot.eventbus.EventBus;

public class StorePeopleEditPhoneActivity extends EditActivity {

    @Override
    protected String getTitleShow() {
        return "修改手机号码";
    }

    @Override
    protected String getHintText() {
        return "请输入手机号码";
    }

    @Override
    protected int getInputType() {
        return 1;
    }

    @Override
    protected void onClickConfirm() {
        EventBus.getDefault().post(new StorePeopleEditInputEvent(1, getValue()));
        finish();
    }

}
