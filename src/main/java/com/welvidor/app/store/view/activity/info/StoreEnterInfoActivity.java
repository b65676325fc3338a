/*
 * A two-step store entry flow held in a pager with scrolling turned off: page 0 is
 * StoreEnterFragment and page 1 is StoreDataFragment. The StoreUpdateRes passed to open is wrapped
 * in a StoreDataBean, which getStoreDataBean exposes. Keyboard show and hide events go to the
 * fragment on the current page, and activity results go to the data fragment. nextData and
 * aboveEnter move between the pages, and leaving the screen needs confirmation in a dialog.
 * isEditLimit works out from the bean whether editing is limited.
 */
package com.welvidor.app.store.view.activity.info;

import android.content.Intent;

import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.NoScrollViewPager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.data.bean.StoreDataBean;
import com.welvidor.app.store.data.res.StoreUpdateRes;
import com.welvidor.app.store.view.fragment.StoreDataFragment;
import com.welvidor.app.store.view.fragment.StoreEnterFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreEnterInfoActivity extends BaseActivity {

    private static final String DATA = "DATA";
    /**
     * Built once in initData from the intent extra.
     */
    private StoreDataBean storeDataBean;
    private StoreUpdateRes storeUpdateRes;

    private NoScrollViewPager viewPager;
    private StoreEnterFragment storeEnterFragment;
    private StoreDataFragment storeDataFragment;//店铺资料
    private List<BaseFragment> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_enter_info;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.act_store_enter_info_pager);
    }

    @Override
    protected void initData() {
        storeUpdateRes = (StoreUpdateRes) getIntent().getSerializableExtra(DATA);
        storeDataBean = new StoreDataBean(storeUpdateRes);

        // The order of this list fixes the page indices, 0 for the enter fragment and 1 for the
        // data fragment; the keyboard routing, nextData and aboveEnter all depend on these
        // indices.
        dataList = new ArrayList<BaseFragment>();
        dataList.add(storeEnterFragment = new StoreEnterFragment());
        dataList.add(storeDataFragment = new StoreDataFragment());
    }

    @Override
    protected void initEvent() {
        viewPager.setNoScroll(true);
        // Swipe-back is turned off along with pager scrolling, so the only page changes here come
        // from nextData and aboveEnter.
        mSwipeBackHelper.setSwipeBackEnable(false);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), dataList));
    }


    public StoreDataBean getStoreDataBean() {
        return storeDataBean;
    }

    public static void open(BaseActivity activity, StoreUpdateRes storeData) {
        Intent intent = new Intent(activity, StoreEnterInfoActivity.class);
        intent.putExtra(DATA, storeData);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        // Any page other than 0 is treated as the data page.
        if (viewPager.getCurrentItem() == 0) {
            storeEnterFragment.keyBoardShow(height);
        } else {
            storeDataFragment.keyBoardShow(height);
        }
    }


    public void keyBoardShow() {
        // This form of the call is forwarded only on the data page; on page 0 it does nothing.
        if (viewPager.getCurrentItem() == 1){
            storeDataFragment.keyBoardShow();
        }
    }

    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
        if (viewPager.getCurrentItem() == 0) {
            storeEnterFragment.keyBoardHide(height);
        } else {
            storeDataFragment.keyBoardHide(height);
        }

    }


    public void next(BaseFragment fragment) {
        storeDataFragment.next(fragment);
    }

    public void nextData() {
        // The data fragment is initialised before the pager switches to it.
        storeDataFragment.init();
        viewPager.setCurrentItem(1);
    }

    public void aboveEnter() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean goBack() {
        // The screen closes only when the dialog is confirmed; cancelling leaves it open.
        Store.getDialogManager(this)
                .confirm(getResources().getString(R.string.str_edit_state), new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        mSwipeBackHelper.backward();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // Returns true whichever dialog button is pressed, because the dialog callbacks decide
        // whether to leave.
        return true;
    }

    //判断是否只读
    public boolean isEditLimit() {
        // A store being added is always limited, whatever its audit state.
        if (storeDataBean.isAdd()) {
            return true;
        }

        // Otherwise, editing is limited only for audit states "0" and "2"; any other value returns
        // false. A null audit state throws here.
        return storeDataBean.getUpdateBean().getStoreUpdateVdo().getAuditState().equals("0") || storeDataBean.getUpdateBean().getStoreUpdateVdo().getAuditState().equals("2");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check skips forwarding while the data fragment has not yet been created.
        if (storeDataFragment != null) {
            storeDataFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
