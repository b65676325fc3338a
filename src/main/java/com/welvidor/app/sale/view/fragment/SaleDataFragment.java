/*
 * Runs a multi-step licence-data form inside SaleEnterInfoActivity. It shows either a two-page
 * personal pager or a three-page organisation pager, chosen by the bean's merchant nature, with a
 * row of step indicators kept matched to the visible page. Each child page calls next(this), which
 * hands the page's values to the matching SaleDataBean step method and advances on success; the
 * last page of each flow instead posts the collected data with OkGo, to the add or update URL
 * depending on isAdd(). init() reads the pagers found in initView and the bean set in initData, so
 * it needs both to have run first. Keyboard show and hide calls resize a spacer view in the
 * current page.
 */
package com.welvidor.app.sale.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.bank.BankSelectActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.bean.SaleAddBean;
import com.welvidor.app.sale.data.bean.SaleDataBean;
import com.welvidor.app.sale.data.bean.SaleUpdateBean;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleDataFragment extends BaseFragment implements ConfirmDialog.OnConfirmDialogListener {

    /**
     * Compared against saleDataBean.getMerchantNature() in init(), updateProgressState() and
     * onActivityResult() to pick the personal or organisation flow.
     */
    public static final int TYPE_PER = 0;
    public static final int TYPE_ORG = 1;

    /**
     * Alias of whichever of the two pagers below is active, assigned in setPerState/setOrgState;
     * it stays null until init() has picked a flow, and all page navigation goes through it.
     */
    private NoScrollViewPager mainVP;
    private NoScrollViewPager mainPerVP;
    private NoScrollViewPager mainOrgVP;

    private SaleEnterInfoActivity activity;
    private SaleDataOrg1Fragment org1Fragment;
    private SaleDataOrg2Fragment org2Fragment;
    private SaleDataOrg3Fragment org3Fragment;
    private SaleDataPer1Fragment per1Fragment;
    private SaleDataPer2Fragment per2Fragment;

    /**
     * Indicator groups in page order, so group i belongs to pager page i; rebuilt by
     * updateProgressState for the active flow.
     */
    private List<List<View>> progressList;
    private List<View> progress1, progress2, progress3;

    /**
     * Alias of the active flow's page list; next() uses its indexOf to find which page is
     * reporting, and getScrollView() indexes it by the current item.
     */
    private List<BaseFragment> fragmentList;
    private List<BaseFragment> fragmentPerList;
    private List<BaseFragment> fragmentOrgList;

    private DialogManager dialogManager;

    private TitleView titleView;
    private SaleDataBean saleDataBean;
    /**
     * Page that init() restores; -1 until initData sets it to 0, and init() only jumps when it is
     * non-negative.
     */
    private int currentPos = -1;
    private String title;

    /**
     * When true at initEvent time, init() runs there; set beforehand through setInit().
     */
    private boolean isInit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_data;
    }

    @Override
    protected void initView() {
        progressList = new ArrayList<>();

        // Steps 1 and 2 each pair an indicator with a second "_next" view that is selected
        // together with it; step 3 has only its indicator.
        progress1 = new ArrayList<>();
        progress1.add(getView().findViewById(R.id.act_store_data_progress1));
        progress1.add(getView().findViewById(R.id.act_store_data_progress1_next));

        progress2 = new ArrayList<>();
        progress2.add(getView().findViewById(R.id.act_store_data_progress2));
        progress2.add(getView().findViewById(R.id.act_store_data_progress2_next));

        progress3 = new ArrayList<>();
        progress3.add(getView().findViewById(R.id.act_store_data_progress3));

        // Both pagers are looked up here; setPerState/setOrgState later make exactly one of them
        // visible.
        mainOrgVP = getView().findViewById(R.id.act_sale_data_main_org);
        mainPerVP = getView().findViewById(R.id.act_sale_data_main_per);
    }

    @Override
    protected void initData() {
        dialogManager = Sale.getDialogManager(getActivity());
        titleView = new TitleView(this);

        // The cast requires the host to be SaleEnterInfoActivity; otherwise it throws
        // ClassCastException.
        activity = (SaleEnterInfoActivity) getActivity();
        saleDataBean = activity.getSaleDataBean();

        currentPos = 0;

        // Title text differs between a new submission and an edit of existing data.
        if (saleDataBean.isAdd()) {
            title = "证照资料";
        } else {
            title = "修改证照资料";
        }
    }

    @Override
    protected void initEvent() {
        titleView.setWhiteTheme(title)
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        above();
                    }
                });
        if (isInit) {
            init();
        }
    }

    /**
     * Chooses the bean step by the page's runtime type and passes that page's getters to it; the
     * step's boolean decides whether the pager advances. isSucc starts true, so a page type
     * matched by no branch still advances. Example: in the organisation flow Org2 is index 1; on
     * success cur becomes 2, the pager shows page 2 and indicator group 2 (progress3) is selected.
     */
    public void next(BaseFragment fragment) {
        boolean isSucc = true;

        if (fragment instanceof SaleDataOrg1Fragment) {
            SaleDataOrg1Fragment org1 = (SaleDataOrg1Fragment) fragment;
            isSucc = saleDataBean.nextOrg1(org1.getCompanyName(),
                    org1.getCompanyAddress(), org1.getDateType(), org1.getDate()
                    , org1.getCode(), org1.getNumber());
        } else if (fragment instanceof SaleDataOrg2Fragment) {
            SaleDataOrg2Fragment org2 = (SaleDataOrg2Fragment) fragment;
            isSucc = saleDataBean.nextOrg2(org2.getName(), org2.getCard(),
                    org2.getDateT(), org2.getDate(), org2.getPhone()
                    , org2.getCompanyPhone(), org2.getBank(), org2.getProvince()
                    , org2.getCity(), org2.getBranch(), org2.getAssount()
                    , org2.getAssountNumber());
        } else if (fragment instanceof SaleDataOrg3Fragment) {
            SaleDataOrg3Fragment org3 = (SaleDataOrg3Fragment) fragment;
            isSucc = saleDataBean.nextOrg3(org3.getBusinessLicense()
                    , org3.getProve(), org3.getCardOn(), org3.getCardOff());
            // The last organisation page submits instead of advancing; on failure it falls through
            // and stays on the page.
            if (isSucc) {
                requestConfirm();
                return;
            }
        }
        // A separate chain: an Org3 page that failed validation reaches here, matches neither
        // personal type and keeps isSucc false.
        if (fragment instanceof SaleDataPer1Fragment) {
            SaleDataPer1Fragment per1 = (SaleDataPer1Fragment) fragment;
            isSucc = saleDataBean.nextPer1(per1.getName(), per1.getCard(),
                    per1.getDateT(), per1.getDate(), per1.getAssountNumber());
        } else if (fragment instanceof SaleDataPer2Fragment) {
            SaleDataPer2Fragment per2 = (SaleDataPer2Fragment) fragment;
            isSucc = saleDataBean.nextPer2(per2.getCardOn(), per2.getCardOff());
            // The last personal page submits instead of advancing, just like Org3.
            if (isSucc) {
                requestConfirm();
                return;
            }
        }
        // Runs before the page change, so the spacer that keyBoardHide collapses is the one on the
        // page being left.
        SoftKeyBoardManager.hideSoftKeyboard(getActivity());
        keyBoardHide(height);
        if (isSucc) {
            int cur = fragmentList.indexOf(fragment);
            Log.e("cur", "cur=" + cur);
            mainVP.setCurrentItem(++cur);
            setCurrentProgress(cur);
        }
    }

    /**
     * Posts the whole form: the add body for a new submission, otherwise the update body.
     * tag(this) links the request to this fragment so onDestroy can cancel it. On success a hint
     * dialog is shown, and closing it leaves through the activity's swipe-back helper; on failure
     * the message is shown as a toast.
     */
    private void requestConfirm() {
        if (saleDataBean.isAdd()) {
            final SaleAddBean bean = saleDataBean.getAddBean();
            Log.e("首次提交资料", "提交证照资料");

            OkGo.<Object>post(Url.saleData())
                    .tag(this)
                    .upJson(bean.getBody())
                    .execute(new DialogCallback<Object>(getActivity()) {
                        @Override
                        protected void onFail(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        protected void onSuccess(Object data) {
                            dialogManager.hint("提交成功！请等待审核通过", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    activity.getSwipeBackHelper().backward();
                                }
                            });
                        }
                    });
        } else {
            SaleUpdateBean bean = saleDataBean.getUpdateBean();
            // The change list of the certificates (the form records its changes there) is
            // serialized into modiFields before getBody() is called, so the request body carries it.
            bean.getStoreUpdateVdo()
                    .setModiFields(new Gson()
                            .toJson(bean.getStoreUpdateVdo()
                                    .getMerchantExtendUpdate().getChangeList()));
            // The extend-update object is also assigned to its Vdo field, like modiFields, before
            // getBody() builds the request.
            bean.getStoreUpdateVdo()
                    .setMerchantExtendUpdateVdo(bean.getStoreUpdateVdo()
                            .getMerchantExtendUpdate());
            Log.e("后续修改的数据", "提交证照资料修改");
            OkGo.<Object>post(Url.saleUpdateData())
                    .tag(this)
                    .upJson(bean.getBody())
                    .execute(new DialogCallback<Object>(getActivity()) {
                        @Override
                        protected void onFail(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        protected void onSuccess(Object data) {
                            dialogManager.hint("提交成功！请等待审核通过", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    activity.getSwipeBackHelper().backward();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Back navigation for the title's left button: on page 0 control passes to
     * activity.aboveEnter(); otherwise the pager steps back one page and the matching indicator is
     * selected. The keyboard is hidden first, as in next().
     */
    private void above() {
        SoftKeyBoardManager.hideSoftKeyboard(getActivity());
        keyBoardHide(height);

        int item = mainVP.getCurrentItem();
        if (item <= 0) {
            activity.aboveEnter();
        } else {
            mainVP.setCurrentItem(--item);
            setCurrentProgress(item);
        }
    }

    /**
     * Selects every view in group pos and deselects every view in all other groups; a pos outside
     * the list deselects everything. Example: in the personal flow the list is [progress2,
     * progress3], so pos 1 lights progress3.
     */
    private void setCurrentProgress(int pos) {
        for (int i = 0; i < progressList.size(); i++) {
            List<View> views = progressList.get(i);
            for (View v : views) {
                if (i == pos) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onConfirm() {
        // Leaves the screen the same way a successful submission does.
        activity.getSwipeBackHelper().backward();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running that requestConfirm tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the organisation flow applies the chosen bank, to org2Fragment, which exists only
        // after setOrgState has run.
        BankSelectActivity.getData(requestCode, resultCode, data, new BankSelectActivity.OnBankSelectActivityListener() {
            @Override
            public void onBankSelect(BankRes res) {
                Log.e("银行选择结果", "银行选择结果");
                if (saleDataBean.getMerchantNature() == TYPE_ORG) {
                    org2Fragment.setBankInfo(res);
                }
            }
        });
    }

    /**
     * Returns the current page's scroll view and its keyboard spacer view; either may be null.
     */
    private View[] getScrollView() {
        // Only Per1, Org1 and Org2 supply views; on Per2 or Org3 both entries are null, so the
        // keyboard methods change nothing there.
        BaseFragment f = fragmentList.get(mainVP.getCurrentItem());
        ScrollView scroll = null;
        View keyBoardView = null;
        if (f instanceof SaleDataPer1Fragment) {
            SaleDataPer1Fragment p1 = (SaleDataPer1Fragment) f;
            scroll = p1.getScrollView();
            keyBoardView = p1.getKeyBoardView();
        } else if (f instanceof SaleDataOrg1Fragment) {
            SaleDataOrg1Fragment o1 = (SaleDataOrg1Fragment) f;
            scroll = o1.getScrollView();
            keyBoardView = o1.getKeyBoardView();
        } else if (f instanceof SaleDataOrg2Fragment) {
            SaleDataOrg2Fragment o2 = (SaleDataOrg2Fragment) f;
            scroll = o2.getScrollView();
            keyBoardView = o2.getKeyBoardView();
        }
        return new View[]{scroll, keyBoardView};
    }

    /**
     * Picks the flow for the bean's merchant nature, rebuilds the indicators and restores
     * currentPos. For a nature that is neither type, mainVP stays as it was (null on the first
     * call), the page restore is skipped and no indicator groups are added.
     */
    public void init() {
        int merchantNature = saleDataBean.getMerchantNature();
        switch (merchantNature) {
            case TYPE_PER:
                setPerState();
                break;
            case TYPE_ORG:
                setOrgState();
                break;
            default:
                break;
        }

        updateProgressState();

        if (mainVP != null) {
            setCurrentProgress(0);
            if (currentPos >= 0) {
                setCurrentProgress(currentPos);
                mainVP.setCurrentItem(currentPos);
            }
        }
    }

    private void setPerState() {
        // Pages and adapter are built once; later calls only re-point mainVP/fragmentList and swap
        // visibility. The offscreen limit equal to the page count keeps every page alive, so their
        // getters still have views when next() reads them.
        if (ListUtil.isNull(fragmentPerList)) {
            fragmentPerList = new ArrayList<>();
            fragmentPerList.add(per1Fragment = new SaleDataPer1Fragment());
            fragmentPerList.add(per2Fragment = new SaleDataPer2Fragment());
            if (mainPerVP != null) {
                mainPerVP.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragmentPerList));
                mainPerVP.setOffscreenPageLimit(fragmentPerList.size());
                mainPerVP.setNoScroll(true);
            }
        }

        mainVP = mainPerVP;
        fragmentList = fragmentPerList;

        // Needs both pagers from initView, since both visibilities are set.
        mainOrgVP.setVisibility(View.GONE);
        mainPerVP.setVisibility(View.VISIBLE);
    }

    private void setOrgState() {
        // Built once, like the personal pages; the third page has no field stored for keyboard
        // use.
        if (ListUtil.isNull(fragmentOrgList)) {
            fragmentOrgList = new ArrayList<>();
            fragmentOrgList.add(org1Fragment = new SaleDataOrg1Fragment());
            fragmentOrgList.add(org2Fragment = new SaleDataOrg2Fragment());
            fragmentOrgList.add(org3Fragment = new SaleDataOrg3Fragment());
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

    /**
     * The personal flow hides step 1 and relabels steps 2 and 3 as "1" and "2", so its numbering
     * starts at one; the organisation flow shows all three and labels them 2 and 3 after step 1.
     * The first group is then selected.
     */
    private void updateProgressState() {
        int merchantNature = saleDataBean.getMerchantNature();
        progressList.clear();

        TextView progress2Txt = progress2.get(0).findViewById(R.id.act_store_data_progress2_txt);
        TextView progress3Txt = progress3.get(0).findViewById(R.id.act_store_data_progress3_txt);

        switch (merchantNature) {
            case TYPE_PER:
                for (View v : progress1) {
                    v.setVisibility(View.GONE);
                }
                progress2Txt.setText("1");
                progress3Txt.setText("2");
                progressList.add(progress2);
                progressList.add(progress3);
                break;
            case TYPE_ORG:
                for (View v : progress1) {
                    v.setVisibility(View.VISIBLE);
                }
                progress2Txt.setText("2");
                progress3Txt.setText("3");
                progressList.add(progress1);
                progressList.add(progress2);
                progressList.add(progress3);
                break;
        }

        setCurrentProgress(0);
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * Last keyboard height passed to keyBoardShow(int); the no-argument overload and the
     * keyBoardHide calls in next() and above() reuse it.
     */
    private int height;

    /**
     * Grows the current page's spacer to the keyboard height so the content can scroll above the
     * keyboard, then scrolls to the content's full height. The scroll is posted so it runs after
     * the new spacer height is laid out. The LinearLayout.LayoutParams cast requires the spacer's
     * parent to be a LinearLayout, as Org1 arranges.
     */
    public void keyBoardShow(int height) {
        this.height = height;
        View[] views = getScrollView();
        final ScrollView scroll = (ScrollView) views[0];
        View keyBoardView = views[1];
        if (keyBoardView != null) {
            keyBoardView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) keyBoardView.getLayoutParams();
            layoutParams.height = height;
            keyBoardView.setLayoutParams(layoutParams);
        }
        if (scroll != null) {
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
                }
            });
        }
    }

    /**
     * Reapplies the last recorded height, for callers that don't have it; Org1's focus listener
     * calls keyBoardShow() on the activity, not this overload.
     */
    public void keyBoardShow() {
        keyBoardShow(height);
    }

    /**
     * Hides the current page's spacer and sets its height to 0.
     */
    public void keyBoardHide(int height) {
        View keyBoardView = getScrollView()[1];
        if (keyBoardView != null) {
            keyBoardView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) keyBoardView.getLayoutParams();
            layoutParams.height = 0;
            keyBoardView.setLayoutParams(layoutParams);
        }
    }
}
