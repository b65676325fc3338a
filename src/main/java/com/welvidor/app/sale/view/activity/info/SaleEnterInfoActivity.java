/*
 * Hosts a two-page, non-swipeable pager for completing merchant info: page 0 is
 * SaleTypeSelectFragment and page 1 is SaleDataFragment. open passes a SaleUpdateRes under DATA,
 * and initData wraps it in a SaleDataBean shared through getSaleDataBean. isEditLimit decides the
 * entry page and the back path: limited records start on type selection, others jump straight to
 * data entry. nextData, aboveEnter and the keyboard methods move between pages or forward events
 * to the data fragment.
 */
package com.welvidor.app.sale.view.activity.info;

import android.content.Intent;

import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.NoScrollViewPager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.data.bean.SaleDataBean;
import com.welvidor.app.sale.data.res.SaleUpdateRes;
import com.welvidor.app.sale.view.fragment.SaleDataFragment;
import com.welvidor.app.sale.view.fragment.SaleTypeSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 完善信息
 */
public class SaleEnterInfoActivity extends BaseActivity {
    private static final String DATA = "DATA";

    private NoScrollViewPager viewPager;
    /**
     * Order fixes the page index: 0 is type selection, 1 is the data fragment, which the checks on
     * getCurrentItem depend on.
     */
    private List<BaseFragment> dataList;
    private SaleUpdateRes saleUpdateRes;
    private SaleDataBean saleDataBean;
    private SaleDataFragment saleDataFragment;
    private SaleTypeSelectFragment saleTypeSelectFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_enter_info;
    }


    @Override
    protected void initView() {
        viewPager = findViewById(R.id.act_sale_enter_info_pager);
    }

    @Override
    protected void initData() {
        // Must be the same key open writes, or the extra comes back null.
        saleUpdateRes = (SaleUpdateRes) getIntent().getSerializableExtra(DATA);
        saleDataBean = new SaleDataBean(saleUpdateRes);

        dataList = new ArrayList<>();
        // The assignment also keeps a typed reference, so later calls need no cast from the list.
        dataList.add(saleTypeSelectFragment = new SaleTypeSelectFragment());
        dataList.add(saleDataFragment = new SaleDataFragment());
    }

    @Override
    protected void initEvent() {
        // Paging happens only through setCurrentItem, and disabling swipe-back keeps the exit
        // behind the goBack confirmation.
        viewPager.setNoScroll(true);
        mSwipeBackHelper.setSwipeBackEnable(false);
        // Uses dataList and saleDataFragment, so initData must run before this.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), dataList));

        // For example, a record with auditState "1" is not limited, so the data fragment is
        // flagged as initialised and shown directly, skipping type selection.
        if (!isEditLimit()) {
            saleDataFragment.setInit(true);
            viewPager.setCurrentItem(1);
        }
    }

    public SaleDataBean getSaleDataBean() {
        return saleDataBean;
    }

    /**
     * 打开当前
     */
    public static void open(BaseActivity baseActivity, SaleUpdateRes saleUpdateRes) {
        Intent intent = new Intent(baseActivity, SaleEnterInfoActivity.class);
        intent.putExtra(DATA, saleUpdateRes);
        baseActivity.getSwipeBackHelper().forward(intent);
    }

    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        // With two pages, "not 0" means the data page; the no-argument keyBoardShow checks for 1
        // explicitly.
        if (viewPager.getCurrentItem() != 0) {
            saleDataFragment.keyBoardShow(height);
        }
    }

    public void keyBoardShow() {
        if (viewPager.getCurrentItem() == 1) {
            saleDataFragment.keyBoardShow();
        }
    }

    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
        if (viewPager.getCurrentItem() != 0) {
            saleDataFragment.keyBoardHide(height);
        }
    }

    /**
     * 下一个
     */
    public void next(BaseFragment baseFragment) {
        saleDataFragment.next(baseFragment);
    }

    /**
     * 下一个
     */
    public void nextData(int type) {
        // Stores the chosen nature before init() so the data fragment rebuilds from the updated
        // bean, then shows page 1.
        saleDataBean.setMerchantNature(type);
        saleDataFragment.init();
        viewPager.setCurrentItem(1);
    }

    /**
     * 上一个
     */
    public void aboveEnter() {
        // A limited record returns to type selection; otherwise there is no earlier page, so the
        // user is asked to leave.
        if (isEditLimit()) {
            viewPager.setCurrentItem(0);
        } else {
            goBack();
        }
    }

    @Override
    public boolean goBack() {
        // The activity only closes when the dialog is confirmed; returning true right away reports
        // the back press as handled while the dialog is open.
        Sale.getDialogManager(this)
                .confirm(getResources().getString(R.string.str_edit_state), new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        mSwipeBackHelper.backward();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return true;
    }

    /**
     * 是否编辑限制
     */
    public boolean isEditLimit() {
        if (saleDataBean.isAdd()) {
            //添加状态
            return true;
        }

        // Assumes getUpdateBean() and its store data are present whenever the bean is not in add
        // state; a null auditState would throw here.
        String auditState = saleDataBean.getUpdateBean().getStoreUpdateVdo().getAuditState();
        if (auditState.equals("0") ||
                auditState.equals("2")) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded because a result may arrive before initData has created the fragment.
        if (saleDataFragment != null)
            saleDataFragment.onActivityResult(requestCode, resultCode, data);
    }
}
