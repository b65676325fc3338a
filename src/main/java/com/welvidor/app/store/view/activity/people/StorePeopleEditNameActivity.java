/*
 * Name editor built on EditActivity: on confirm it posts a type 0 StorePeopleEditInputEvent
 * carrying the entered text, which StorePeopleEditActivity.inputChange applies to the bean and the
 * name label, and then closes.
 */
package com.welvidor.app.store.view.activity.people;

import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.store.event.StorePeopleEditInputEvent;

import org.greenrobot.eventbus.EventBus;

public class StorePeopleEditNameActivity extends EditActivity {

    @Override
    protected String getTitleShow() {
        return "修改姓名";
    }

    @Override
    protected String getHintText() {
        return "请输入员工姓名";
    }

    @Override
    protected int getInputType() {
        return 0;
    }

    @Override
    protected void onClickConfirm() {
        EventBus.getDefault().post(new StorePeopleEditInputEvent(0, getValue()));
        finish();
    }

    @Override
    protected String getEmptyText() {
        return "请输入姓名";
    }

}
