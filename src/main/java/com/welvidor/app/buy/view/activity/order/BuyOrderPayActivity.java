/*
 * Lets the user pay for one or more orders. Each open overload builds a BuyOrderPayBean and passes
 * it as a serializable extra under TAG; one overload also passes the BACK flag. initData reads the
 * bean and creates the managers. initEvent wires the listeners and calls updateEvent, which shows
 * the waiting amount, loads the payment types into radioLayout (rows are bound through initItem)
 * and asks for red package money. Confirm either pays directly or goes through
 * floatingButtonManager.check, whose toPay callback pays. Every onResume queries the pay status by
 * ordersSn, and status "2" posts a refresh event, shows a hint and leaves the page.
 */
package com.welvidor.app.buy.view.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.bean.BuyOrderOperationBean;
import com.welvidor.app.buy.data.bean.BuyOrderPayBean;
import com.welvidor.app.buy.data.res.order.BuyOrderAddListChildRes;
import com.welvidor.app.buy.data.res.order.BuyOrderCreateRes;
import com.welvidor.app.buy.data.res.pay.BuyPayTypeRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.buy.manager.BuyOrderPayManager;
import com.welvidor.app.buy.view.activity.setting.BuySettingPasswordRedPackageActivity;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.FloatingButtonManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付 页面
 */
public class BuyOrderPayActivity extends BuyBaseActivity implements RadioLayout.OnRadioLayoutListener, View.OnClickListener {
    /**
     * Also serves as the intent extra key under which the BuyOrderPayBean travels.
     */
    private static final String TAG = "BuyOrderPayActivity";
    private BuyOrderPayManager buyOrderPayManager;
    private FloatingButtonManager floatingButtonManager;
    private DialogManager dialogManager;
    private RadioLayout radioLayout;//支付方式
    private List<BuyPayTypeRes> payTypeList;
    private TextView priceTV;//待支付金额
    private BuyOrderPayBean bean;
    /**
     * Extra key for the boolean that decides whether leaving this page also opens the order
     * detail; only the create-response open overload sets it, so the other entries read false.
     */
    private static final String BACK = "BACK";
    private boolean isShowOrderDetail;//是否需要跳转到订单详情
    /**
     * Set only by the toPay callback and consumed once by the delayed check in onStop.
     */
    private boolean isStartAlipay;//是否刚启动支付宝
    /**
     * The pay type chosen at the last confirm; it stays null until confirm is pressed, so toPay
     * does nothing before then.
     */
    private BuyPayTypeRes payTypeRes;

    public static void open(BaseActivity activity, BuyOrderPayBean bean) {
        // Forwards a ready-made bean without the BACK extra, so the page will not open the order
        // detail on exit.
        Intent intent = new Intent(activity, BuyOrderPayActivity.class);
        intent.putExtra(TAG, bean);
        activity.getSwipeBackHelper().forward(intent);
    }

    /**
     * @param buyOrderPayBean 订单主要信息
     */
    public static void open(Context context, BGASwipeBackHelper helper, BuyOrderOperationBean buyOrderPayBean) {
        // Maps the operation bean onto a pay bean: pid becomes orderId, totalPrice becomes amount
        // and totalPaid becomes amountPaid.
        Intent intent = new Intent(context, BuyOrderPayActivity.class);
        BuyOrderPayBean bean = new BuyOrderPayBean();
        bean.setOrderId(buyOrderPayBean.getPid());
        bean.setAmount(buyOrderPayBean.getTotalPrice());
        bean.setAmountPaid(buyOrderPayBean.getTotalPaid());
        bean.setOrdersSn(buyOrderPayBean.getOrdersSn());
        intent.putExtra(TAG, bean);
        helper.forward(intent);
    }

    /**
     * @param bean    订单主要信息
     * @param isBack  是否需要跳转到订单详情
     */
    public static void open(Context context, BGASwipeBackHelper helper, BuyOrderCreateRes bean, boolean isBack) {
        Intent intent = new Intent(context, BuyOrderPayActivity.class);
        BuyOrderPayBean orderCreateBean = new BuyOrderPayBean();
        orderCreateBean.setAmount(bean.getAmountPayable());
        orderCreateBean.setAmountPaid(bean.getAmountPaid());
        orderCreateBean.setOrdersSn(bean.getOrdersSn());
        //没有单个订单信息时，把多个订单id用逗号拼接
        if (ObjectUtil.isNull(bean.getOrdersInfo())) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bean.getOrdersInfoPoList().size(); i++) {
                // The separator is appended after every element except the last.
                if (i < bean.getOrdersInfoPoList().size() - 1) {
                    stringBuffer.append(((BuyOrderAddListChildRes) bean.getOrdersInfoPoList().get(i)).getPid() + ",");
                } else {
                    stringBuffer.append(((BuyOrderAddListChildRes) bean.getOrdersInfoPoList().get(i)).getPid());
                }
            }
            orderCreateBean.setOrderId(stringBuffer.toString());
        } else {
            orderCreateBean.setOrderId(bean.getOrdersInfo().getPid());
        }

        intent.putExtra(TAG, orderCreateBean);
        intent.putExtra(BACK, isBack);
        helper.forward(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_order_pay;
    }

    @Override
    protected void initView() {
        radioLayout = findViewById(R.id.act_buy_order_pay_radio);
        priceTV = findViewById(R.id.act_buy_order_pay_price);
    }

    @Override
    protected void initData() {
        // Must run before BuyOrderPayManager is built, because the manager is constructed with the
        // current bean.
        updateBean();
        isShowOrderDetail = getIntent().getBooleanExtra(BACK, false);
        dialogManager = Buy.getDialogManager(this);
        buyOrderPayManager = new BuyOrderPayManager(this, bean);
        floatingButtonManager = new FloatingButtonManager(this, Buy.getDialogManager(this));
    }

    private void updateBean() {
        bean = (BuyOrderPayBean) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        StatusBarUtil.setStatusBarDarkFont(this, false);
        radioLayout.setOnRadioLayoutListener(this);
        radioLayout.setOrientation(1);
        findViewById(R.id.act_buy_order_pay_confirm).setOnClickListener(this);
        findViewById(R.id.act_buy_order_pay_exit).setOnClickListener(this);

        floatingButtonManager.setOnFloatingButtonManagerListener(new FloatingButtonManager.OnFloatingButtonManagerListener() {
            @Override
            public void toPay() {
                // Guards the case where the callback fires before any pay type has been confirmed.
                if (payTypeRes != null) {
                    buyOrderPayManager.pay(payTypeRes);
                    // Marks that a payment was just started, so that onStop can show the floating
                    // window once the app goes to the background.
                    isStartAlipay = true;
                }
            }
        });
        // Runs after the listeners are wired, so the first load of pay types and red package money
        // uses the configured radioLayout.
        updateEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the bean from the new intent and refreshes the price, pay types and red package;
        // isShowOrderDetail keeps the value read in initData.
        updateBean();
        updateEvent();
    }

    private void updateEvent() {
        priceTV.setText(bean.getWaitAmount());
        Log.e("id--", "=" + bean.getOrderId());
        requestPayType();
        buyOrderPayManager.getRedPackageMoney();
    }

    private void requestPayType() {
        buyHttpManager.getPayType(new BaseCallback<List<BuyPayTypeRes>>() {
            @Override
            protected void onSuccess(List<BuyPayTypeRes> data) {
                payTypeList = data;
                // Clearing first means that repeated loads, for example after onNewIntent, replace
                // the rows instead of adding more.
                radioLayout.removeAllViews();
                // Adds one row per pay type; each row is then bound by position in initItem.
                radioLayout.addItem(R.layout.view_buy_order_pay, payTypeList.size());
            }

            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void initItem(View view, int pos) {
        ImageView icon = view.findViewById(R.id.v_buy_order_pay_img);
        TextView name = view.findViewById(R.id.v_buy_order_pay_txt);
        // Shows img_pay_default for the icon as its default image.
        ImageLoadManager.setImage(icon, payTypeList.get(pos).getIcon(), R.mipmap.img_pay_default);
        name.setText(payTypeList.get(pos).getContent());
        // The manager gets the row view last, after the icon and name are set.
        buyOrderPayManager.initItem(payTypeList.get(pos), view);
    }

    @Override
    public void onItemClick(int pos) {
        buyOrderPayManager.itemClick(payTypeList.get(pos));
    }

    @Override
    public void onClick(View v) {
        // Exit opens the order detail first when the flag is set, then goes back.
        if (v.getId() == R.id.act_buy_order_pay_exit) {
            if (isShowOrderDetail) {
                BuyOrderDetailActivity.open(this, bean.getOrderId());
            }
            mSwipeBackHelper.backward();
        } else if (v.getId() == R.id.act_buy_order_pay_confirm) {
            // Confirm does nothing until the pay type list has loaded with at least one entry.
            if (!ListUtil.isNull(payTypeList)) {
                payTypeRes = payTypeList.get(radioLayout.getCurrentPos());
                // Only pid "2" goes through floatingButtonManager.check, and the actual payment
                // then happens in the toPay callback, which also sets isStartAlipay; other types
                // pay at once and leave that flag untouched.
                if (payTypeRes.getPid().equals("2")) {
                    floatingButtonManager.check();
                } else {
                    buyOrderPayManager.pay(payTypeRes);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkGo requests tagged with this activity, so their callbacks do not
        // touch a destroyed page.
        OkGo.getInstance().cancelTag(this);
        floatingButtonManager.closeFloatingWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (BuySettingPasswordRedPackageActivity.getResult(requestCode, resultCode)) {
            buyOrderPayManager.showPassword();
        }
        // Forwarded for every result, whether or not the password step above matched.
        floatingButtonManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Waits 1000 ms so the check runs after the page has really left the foreground; the
        // window appears only when the app is in the background and a payment was just started,
        // and clearing the flag limits it to one showing per payment.
        priceTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AppUtil.isAppOnForeground()) {
                    if (isStartAlipay) {
                        floatingButtonManager.showFloatingWindow();
                        isStartAlipay = false;
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查看订单状态
        Log.e("重置订单状态", "xxx");
        // Re-checked on every resume, including the first display and each return from paying, so
        // a finished payment is noticed without user action.
        requestOrderStatus();
        // Hides the floating window whenever the page is visible again.
        floatingButtonManager.closeFloatingWindow();
    }

    private void requestOrderStatus() {
        // Looks up the status by ordersSn, which covers both single-order and comma-joined
        // multi-order beans.
        buyHttpManager.getOrderPayStatus(bean.getOrdersSn(), new DialogCallback<String>(this) {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(String data) {
                // Any other status is ignored, and the page stays open for another attempt.
                if (data.equals("2")) {//支付成功
                    // Posted before the hint, so listening lists refresh while the dialog is still
                    // showing.
                    EventBus.getDefault().post(new BuyOrderRefreshEvent());
                    // Navigation waits until the user dismisses the hint.
                    dialogManager.hint("订单支付成功", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (isShowOrderDetail) {
                                BuyOrderDetailActivity.open(BuyOrderPayActivity.this, bean.getOrderId());
                            }
                            mSwipeBackHelper.backward();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected boolean goBack() {
        // System back follows the same rule as the exit button: open the order detail when
        // flagged, then go back normally.
        if (isShowOrderDetail) {
            BuyOrderDetailActivity.open(this, bean.getOrderId());
        }
        return super.goBack();
    }
}
