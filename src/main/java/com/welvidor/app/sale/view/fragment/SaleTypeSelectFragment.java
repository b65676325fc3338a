/*
 * Shows the profile-completion step where the user picks personal or organization. The choice goes
 * to the hosting SaleEnterInfoActivity as 0 for personal or 1 for organization. The title's back
 * button also hands control to that activity.
 */
package com.welvidor.app.sale.view.fragment;

import android.view.View;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

/**
 * 功能描述：选择公司或个人界面
 */

public class SaleTypeSelectFragment extends BaseFragment implements View.OnClickListener {

    private SaleEnterInfoActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_type_select;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("完善信息")
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.goBack();
                    }
                });
    }

    @Override
    protected void initData() {
        // Casts the host, so this fragment must be placed in a SaleEnterInfoActivity. Both the
        // title click handler and next use this reference.
        activity = (SaleEnterInfoActivity) getActivity();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.act_sale_type_select_per).setOnClickListener(this);
        getView().findViewById(R.id.act_sale_type_select_org).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.act_sale_type_select_per) {
            next(0);
        } else if (view.getId() == R.id.act_sale_type_select_org) {
            next(1);
        }
    }

    private void next(int type) {
        activity.nextData(type);
    }

}
