/*
 * Runs a three-step licence form that has two page sets, one for an individual merchant and one
 * for an organisation, each held in its own no-swipe pager. init() reads the merchant nature from
 * the activity's shared StoreDataBean and points mainVP and fragmentList at the matching pager and
 * list. Child pages call next(), which passes the page's values to the bean's nextXxx check and
 * then moves the pager and the step indicator forward. On the last page, next() submits the data
 * to the add or update endpoint instead. above() steps back, and the keyboard methods resize a
 * spacer at the bottom of the current page. init() must run before next, above or the keyboard
 * methods, because they read mainVP and fragmentList, which it sets.
 */
package com.welvidor.app.store.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.adapter.ViewPagerAdapter;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.NoScrollViewPager;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.bank.BankRes;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.bank.BankSelectActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.bean.StoreAddBean;
import com.welvidor.app.store.data.bean.StoreDataBean;
import com.welvidor.app.store.data.bean.StoreUpdateBean;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.event.StoreUpdateSuccessEvent;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class StoreDataFragment extends BaseFragment implements ConfirmDialog.OnConfirmDialogListener {

    private final static String POS = "POS";
    private TitleView titleView;
    private String title;
    private StoreEnterInfoActivity activity;
    private ConfirmDialog dialog;
    /**
     * Holds the same list as fragmentPerList or fragmentOrgList, whichever setPerState or
     * setOrgState chose last; next() and getScrollView index into it.
     */
    private List<BaseFragment> fragmentList;//所有界面
    private List<BaseFragment> fragmentPerList;//所有个人界面
    private List<BaseFragment> fragmentOrgList;//所有组织界面
    /**
     * 进度控制
     */
    private List<List<View>> progressList;
    /**
     * Alias for mainPerVP or mainOrgVP, assigned only by setPerState or setOrgState; it stays null
     * until init() matches a merchant nature.
     */
    private NoScrollViewPager mainVP;//当前的主导航
    private NoScrollViewPager mainPerVP;//个商户的主导航
    private NoScrollViewPager mainOrgVP;//组织的主导航

    private DialogManager dialogManager;
    /**
     * Shown after a successful submit in both the add and the update branch; dismissing it closes
     * the activity.
     */
    private String hint = "提交成功！预计3-5个工作日内审核（节假日顺延），请耐心等待";
    /**
     * Last keyboard height given to keyBoardShow(int); keyBoardShow() reuses it, and keyBoardHide
     * receives it but always collapses the spacer to zero.
     */
    private int height;

    /**
     * 个体商户使用
     */
    private StoreDataPer1Fragment per1Fragment;
    private StoreDataPer2Fragment per2Fragment;
    private StoreDataPer3Fragment per3Fragment;
    /**
     * 公司使用
     */
    private StoreDataOrg1Fragment org1Fragment;
    private StoreDataOrg2Fragment org2Fragment;
    private StoreDataOrg3Fragment org3Fragment;

    private StoreDataBean storeDataBean;

    /**
     * Starts at -1, and initData sets it to 0; init() then jumps to this page and step.
     */
    private int currentPos = -1;//记录当前的位置


    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_data;
    }

    @Override
    protected void initView() {
        /**
         * 初始化步骤
         */
        progressList = new ArrayList<>();
        // Steps 1 and 2 each hold two views, and step 3 holds one; setCurrentProgress selects
        // every view of one step as a group.
        List<View> progress1 = new ArrayList<>();
        progress1.add(getView().findViewById(R.id.act_store_data_progress1));
        progress1.add(getView().findViewById(R.id.act_store_data_progress1_next));

        List<View> progress2 = new ArrayList<>();
        progress2.add(getView().findViewById(R.id.act_store_data_progress2));
        progress2.add(getView().findViewById(R.id.act_store_data_progress2_next));

        List<View> progress3 = new ArrayList<>();
        progress3.add(getView().findViewById(R.id.act_store_data_progress3));

        progressList.add(progress1);
        progressList.add(progress2);
        progressList.add(progress3);

        /**
         * 组织或者个体的区分
         */
        mainOrgVP = getView().findViewById(R.id.act_store_data_main_org);
        mainPerVP = getView().findViewById(R.id.act_store_data_main_per);
    }

    @Override
    protected void initData() {
        dialogManager = Store.getDialogManager(getActivity());
        // The host must be a StoreEnterInfoActivity, otherwise this cast throws
        // ClassCastException.
        activity = (StoreEnterInfoActivity) getActivity();
        titleView = new TitleView(this);
        currentPos = 0;

        // The bean is shared with the activity and the child pages, and isAdd() decides both this
        // title and which endpoint requestConfirm uses.
        storeDataBean = activity.getStoreDataBean();
        if (storeDataBean.isAdd()) {
            title = "证照资料";
        } else {
            title = "修改证照资料";
        }

    }

    @Override
    protected void initEvent() {
        // The back arrow goes through above(), so it moves one page back before it leaves the
        // activity.
        titleView.setWhiteTheme(title)
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        above();
                    }
                });


    }

    public void init() {
        // "1" selects the organisation pages and "0" the individual pages. Any other value changes
        // nothing, so on a first call mainVP stays null and the block below is skipped. A null
        // nature makes the string switch throw.
        switch (storeDataBean.getMerchantNature()) {
            case "1":
                setOrgState();
                break;
            case "0":
                setPerState();
                break;
        }

        if (mainVP != null) {
            // Clears the indicator to step 0 first. With currentPos 0 from initData, both calls
            // select step 0 and the pager shows its first page.
            setCurrentProgress(0);
            if (currentPos >= 0) {
                setCurrentProgress(currentPos);
                mainVP.setCurrentItem(currentPos);
            }
        }
    }

    public void next(BaseFragment fragment) {
        // Stays true for any fragment that matches no branch, so such a page always advances.
        boolean confirmFlag = true;//其他的分支可以直接跳转
        if (fragment instanceof StoreDataOrg1Fragment) {
            StoreDataOrg1Fragment org1Fragment = (StoreDataOrg1Fragment) fragment;
            // The bean's nextOrg1 receives the page's fields, and its boolean result decides
            // whether the flow moves on; false keeps the user on this page.
            confirmFlag = storeDataBean.nextOrg1(org1Fragment.getCompanyName(), org1Fragment.getCompanyAddress(),
                    org1Fragment.getDateType(), org1Fragment.getDate(),
                    org1Fragment.getCode(), org1Fragment.getNumber());
        } else if (fragment instanceof StoreDataOrg2Fragment) {
            StoreDataOrg2Fragment org2Fragment = (StoreDataOrg2Fragment) fragment;
            confirmFlag = storeDataBean.nextOrg2(org2Fragment.getName(), org2Fragment.getCard(), org2Fragment.getDateT(), org2Fragment.getDate(),
                    org2Fragment.getPhone(), org2Fragment.getCompanyPhone(),
                    org2Fragment.getBank(), org2Fragment.getProvince(), org2Fragment.getCity(), org2Fragment.getBranch(), org2Fragment.getAssount(), org2Fragment.getAssountNumber());
        } else if (fragment instanceof StoreDataOrg3Fragment) {
            StoreDataOrg3Fragment org3Fragment = (StoreDataOrg3Fragment) fragment;
            confirmFlag = storeDataBean.nextOrg3(org3Fragment.getBusinessLicense(), org3Fragment.getProve(),
                    org3Fragment.getCardOn(), org3Fragment.getCardOff(), org3Fragment.getCertificates());
            // On the last organisation page, a passing check submits instead of advancing and
            // returns before the keyboard is hidden.
            if (confirmFlag) {
                requestConfirm();
                return;
            }
        }

        // A separate chain: an organisation fragment matches none of these branches, so the
        // confirmFlag from above carries through.
        if (fragment instanceof StoreDataPer1Fragment) {
            StoreDataPer1Fragment per1Fragment = (StoreDataPer1Fragment) fragment;
            confirmFlag = storeDataBean.nextPer1(per1Fragment.getNumberName(), per1Fragment.getAddress(),
                    per1Fragment.getDateType(), per1Fragment.getDate()
                    , per1Fragment.getCode(), per1Fragment.getNumber());
        } else if (fragment instanceof StoreDataPer2Fragment) {//银行
            StoreDataPer2Fragment per2Fragment = (StoreDataPer2Fragment) fragment;
            confirmFlag = storeDataBean.nextPer2(per2Fragment.getName(), per2Fragment.getCard(), per2Fragment.getDateT(), per2Fragment.getDate(),
                    per2Fragment.getPhone(), per2Fragment.getAssountNumber());
        } else if (fragment instanceof StoreDataPer3Fragment) {
            StoreDataPer3Fragment per3Fragment = (StoreDataPer3Fragment) fragment;
            confirmFlag = storeDataBean.nextPer3(per3Fragment.getBusinessLicense(), per3Fragment.getCertificates(),
                    per3Fragment.getCardOn(), per3Fragment.getCardOff());
            // On the last individual page, a passing check submits instead of advancing.
            if (confirmFlag) {
                requestConfirm();
                return;
            }
        }

        // Runs before the page switch, so keyBoardHide collapses the spacer of the page that is
        // being left.
        SoftKeyBoardManager.hideSoftKeyboard(getActivity());
        keyBoardHide(height);

        if (confirmFlag) {
            //切换到下一个
            int cur = fragmentList.indexOf(fragment);
            Log.e("cur", "cur=" + cur);
            mainVP.setCurrentItem(cur + 1);
            setCurrentProgress(cur + 1);
        }
    }

    /**
     * Chooses between the first-time add request and the update request from isAdd(). Both
     * requests go out with a loading-dialog callback and tag(this), so onDestroy can cancel them.
     */
    private void requestConfirm() {
        if (storeDataBean.isAdd()) {
            final StoreAddBean bean = storeDataBean.getAddBean();
            Log.e("首次提交的数据", "提交证照资料");
            OkGo.<Object>post(Url.storeData())
                    .tag(this)
                    .upJson(bean.getBody())
                    .execute(new DialogCallback<Object>(getActivity()) {
                        @Override
                        protected void onFail(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        protected void onSuccess(Object s) {
                            // The add branch posts the success event before it shows the hint;
                            // dismissing the hint leaves through the swipe-back helper.
                            EventBus.getDefault().post(new StoreUpdateSuccessEvent());
                            dialogManager.hint(hint, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    activity.getSwipeBackHelper().backward();
                                }
                            });
                        }
                    });
        } else {
            StoreUpdateBean storeUpdateBean = storeDataBean.getUpdateBean();
            //避免重复添加
            Set<String> set = new LinkedHashSet<>();
            set.addAll(storeUpdateBean.getStoreUpdateVdo().getChangeList());
            set.addAll(storeUpdateBean.getStoreUpdateVdo().getMerchantExtendUpdate().getChangeList());
            set.addAll(storeUpdateBean.getStoreUpdateVdo().getMerchantProvepicUpdate().getChangeList());

            storeUpdateBean.getStoreUpdateVdo().setModiFields(new Gson().toJson(set));
            // Copies the nested update objects into their Vdo setters before getBody() builds the
            // request.
            storeUpdateBean.getStoreUpdateVdo().setMerchantProvepicUpdateVdo(storeUpdateBean.getStoreUpdateVdo().getMerchantProvepicUpdate());
            storeUpdateBean.getStoreUpdateVdo().setMerchantExtendUpdateVdo(storeUpdateBean.getStoreUpdateVdo().getMerchantExtendUpdate());

            Log.e("后续修改的数据", "提交证照资料修改");
            OkGo.<Object>post(Url.storeUpdateData())
                    .tag(this)
                    .upJson(storeUpdateBean.getBody())
                    .execute(new DialogCallback<Object>(getActivity()) {
                        @Override
                        protected void onFail(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        protected void onSuccess(Object s) {
                            // Unlike the add branch, this branch shows the hint first and posts
                            // the success event afterwards.
                            dialogManager.hint(hint, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    activity.getSwipeBackHelper().backward();
                                }
                            });
                            EventBus.getDefault().post(new StoreUpdateSuccessEvent());
                        }
                    });
        }
    }


    /**
     * 向上一页操作(不一定就是上一页)
     */
    private void above() {
        SoftKeyBoardManager.hideSoftKeyboard(getActivity());
        keyBoardHide(height);

        // At index 0 (or below), control goes back to the activity's aboveEnter. Otherwise the
        // pager and the step indicator move back by one, for example from 2 to 1.
        int current = mainVP.getCurrentItem();
        if (current <= 0) {
            activity.aboveEnter();
        } else {
            current--;
            mainVP.setCurrentItem(current);
            setCurrentProgress(current);
        }
    }

    /**
     * Example: cur 1 selects both views of the second step and deselects the rest. A cur outside
     * 0..2 deselects all of them.
     */
    private void setCurrentProgress(int cur) {
        for (int i = 0; i < progressList.size(); i++) {
            List<View> l = progressList.get(i);
            for (View v : l) {
                if (i == cur) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
            }
        }
    }

    private void confirmDialog() {
        // The dialog is created once and reused, and its confirm callback comes back to onConfirm
        // below.
        if (dialog == null) {
            dialog = new ConfirmDialog(getActivity());
            dialog.setOnRadioDialogListener(this);
        }
        dialog.show(getResources().getString(R.string.str_edit_state));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Confirming the dialog leaves the activity through the swipe-back helper.
        activity.getSwipeBackHelper().backward();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so submit callbacks do not run after it
        // is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Returns {scrollView, spacer} for the page shown. The third pages match no branch, so both
     * entries are null there, and either entry can be null when the page itself returns null.
     */
    private View[] getScrollView() {
        BaseFragment fragment = fragmentList.get(mainVP.getCurrentItem());
        ScrollView s = null;
        View keyBoardView = null;
        if (fragment instanceof StoreDataPer1Fragment) {
            StoreDataPer1Fragment f = (StoreDataPer1Fragment) fragment;
            s = f.getScrollView();
            keyBoardView = f.getKeyBoardView();
        } else if (fragment instanceof StoreDataPer2Fragment) {
            StoreDataPer2Fragment f = (StoreDataPer2Fragment) fragment;
            s = f.getScrollView();
            keyBoardView = f.getKeyBoardView();
        } else if (fragment instanceof StoreDataOrg1Fragment) {
            StoreDataOrg1Fragment f = (StoreDataOrg1Fragment) fragment;
            s = f.getScrollView();
            keyBoardView = f.getKeyBoardView();
        } else if (fragment instanceof StoreDataOrg2Fragment) {
            StoreDataOrg2Fragment f = (StoreDataOrg2Fragment) fragment;
            s = f.getScrollView();
            keyBoardView = f.getKeyBoardView();
        }
        return new View[]{s, keyBoardView};
    }

    public StoreDataRes getStoreDataRes() {
        return storeDataBean.getCommonDataRes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bank choice is forwarded only when the merchant nature counts as a company; for an
        // individual merchant this callback does nothing further.
        BankSelectActivity.getData(requestCode, resultCode, data, new BankSelectActivity.OnBankSelectActivityListener() {
            @Override
            public void onBankSelect(BankRes res) {
                Log.e("银行选择结果", "银行选择结果");
                if (DataManager.isCompanyNature(storeDataBean.getMerchantNature())) {
                    org2Fragment.setBankInfo(res);
                }
            }
        });
    }

    public void keyBoardShow() {
        keyBoardShow(height);
    }

    /**
     * Stores the height, shows the spacer at that height, and then scrolls. The cast requires the
     * spacer's parent to be a LinearLayout.
     */
    public void keyBoardShow(int keyBoardHeight) {
        this.height = keyBoardHeight;
        View[] views = getScrollView();
        final ScrollView v1 = (ScrollView) views[0];
        View keyBoardView = views[1];
        if (keyBoardView != null) {
            keyBoardView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyBoardView.getLayoutParams();
            params.height = keyBoardHeight;
            keyBoardView.setLayoutParams(params);
        }

        if (v1 != null) {
            // The scroll is posted so that it runs after the new spacer height has been laid out.
            v1.post(new Runnable() {
                @Override
                public void run() {
                    //滚动到底部
                    v1.scrollTo(0, v1.getChildAt(0).getHeight());
                }
            });
        }

    }

    public void keyBoardHide(int keyBoardHeight) {
        // Any exception, for example fragmentList still being null before init(), is swallowed,
        // which makes hiding a no-op.
        try {
            View[] views = getScrollView();
            View keyBoardView = views[1];
            if (keyBoardView != null) {

                keyBoardView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyBoardView.getLayoutParams();

                params.height = 0;
                keyBoardView.setLayoutParams(params);
            }
        } catch (Exception e) {

        }

    }


    /**
     * 个人
     */
    private void setPerState() {
        // The pages and the adapter are built only while the list is empty, so later calls just
        // switch back to them. The offscreen limit of 3 keeps all pages alive, so field values
        // survive page changes. With swiping off, only next() and above() move between pages.
        if (ListUtil.isNull(fragmentPerList)) {
            fragmentPerList = new ArrayList<>();
            per1Fragment = new StoreDataPer1Fragment();
            per2Fragment = new StoreDataPer2Fragment();
            per3Fragment = new StoreDataPer3Fragment();

            fragmentPerList.add(per1Fragment);
            fragmentPerList.add(per2Fragment);
            fragmentPerList.add(per3Fragment);

            if (mainPerVP != null) {
                mainPerVP.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentPerList));
                mainPerVP.setOffscreenPageLimit(fragmentPerList.size());
                mainPerVP.setNoScroll(true);
            }
        }
        mainVP = mainPerVP;
        fragmentList = fragmentPerList;
        mainOrgVP.setVisibility(View.GONE);
        mainPerVP.setVisibility(View.VISIBLE);
    }

    /**
     * 组织
     */
    private void setOrgState() {
        // Same as setPerState but for the organisation pages, and it is the only place
        // org1Fragment to org3Fragment get assigned.
        if (ListUtil.isNull(fragmentOrgList)) {
            fragmentOrgList = new ArrayList<>();

            org1Fragment = new StoreDataOrg1Fragment();
            org2Fragment = new StoreDataOrg2Fragment();
            org3Fragment = new StoreDataOrg3Fragment();

            fragmentOrgList.add(org1Fragment);
            fragmentOrgList.add(org2Fragment);
            fragmentOrgList.add(org3Fragment);

            if (mainOrgVP != null) {
                mainOrgVP.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentOrgList));
                mainOrgVP.setOffscreenPageLimit(fragmentOrgList.size());
                mainOrgVP.setNoScroll(true);
            }
        }
        mainVP = mainOrgVP;
        fragmentList = fragmentOrgList;

        mainOrgVP.setVisibility(View.VISIBLE);
        mainPerVP.setVisibility(View.GONE);
    }

}
