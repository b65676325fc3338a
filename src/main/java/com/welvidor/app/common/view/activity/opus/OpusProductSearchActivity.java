/*
 * Defines a concrete BaseActivity subclass that overrides the layout and the three init hooks with
 * no view or data setup of its own.
 */
package com.welvidor.app.common.view.activity.opus;

import com.welvidor.app.base.view.BaseActivity;

public class OpusProductSearchActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
