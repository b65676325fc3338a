/*
 * Builds the row of action buttons for one buyer order and carries out what each button triggers.
 * updateBtn turns an order detail, or a prepared BuyOrderOperationBean, into buttons chosen by the
 * order's status code. It stores the bean as the row's tag so that click handlers read the current
 * order from there. A click either opens another activity, asks for confirmation and then posts to
 * the server, or fetches logistics records first. Successful cancel, check and confirm posts
 * notify the optional listener and then post a BuyOrderRefreshEvent on the default EventBus; two
 * static helpers map status and type codes to display labels.
 */
package com.welvidor.app.buy.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyOrderOperationBean;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailAddressRes;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.buy.view.activity.BuyEvaluateAddActivity;
import com.welvidor.app.buy.view.activity.BuyLogisticsActivity;
import com.welvidor.app.buy.view.activity.BuyLogisticsDetailActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealAddActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealDetailActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyRefundActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderPayActivity;
import com.welvidor.app.buy.view.pop.OrderOperationPop;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.DialogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyOrderOperationManager {

    /**
     * Host activity; it inflates the buttons, resolves their colors, opens every target screen and
     * is handed to each DialogCallback.
     */
    private BaseActivity activity;
    private DialogManager dialogManager;
    /**
     * Created once per manager; the logistics lookup goes through it, and cancel() forwards to it.
     */
    private BuyHttpManager buyHttpManager;

    public BuyOrderOperationManager(BaseActivity activity) {
        this.activity = activity;
        this.dialogManager = Buy.getDialogManager(activity);
        this.buyHttpManager = new BuyHttpManager();
    }

    /**
     * Copies the fields the buttons need out of a detail response, then hands off to the bean
     * overload. The product title and image come from the first order item and stay unset when
     * ListUtil.isNull reports the item list as empty. getStorePo() must not return null, or the
     * store-name line throws a NullPointerException.
     */
    public void updateBtn(LinearLayout mainLL, View moreV, BuyOrderDetailRes detailRes) {
        BuyOrderOperationBean bean = new BuyOrderOperationBean();
        bean.setPid(detailRes.getPid());
        bean.setTotalPrice(detailRes.getTotalAmount());
        bean.setTotalPaid(detailRes.getTotalAmountPaid());
        bean.setFreight(detailRes.getFreight());
        bean.setTotalCount(detailRes.getQuantity());
        bean.setOrdersSn(detailRes.getOrdersSn());
        bean.setSn(detailRes.getSn());
        bean.setStoreName(detailRes.getStorePo().getName());

        if (!ListUtil.isNull(detailRes.getOrderItemPoList())) {
            bean.setProductTitle(detailRes.getOrderItemPoList().get(0).getName());
            bean.setProductImage(detailRes.getOrderItemPoList().get(0).getThumbnail());
        }

        bean.setRefundStatus(detailRes.getRefundStatus());
        bean.setState(detailRes.getStatus());
        bean.setCheckTime(detailRes.getCheckTime());

        updateBtn(mainLL, moreV, bean);
    }

    /**
     * Rebuilds the row from scratch on each call: old buttons are removed, the tag is replaced and
     * the more view is hidden, so only state "3" with refund can show it. Buttons appear left to
     * right in the order they are added. For example, state "3" with refund false gives four
     * buttons (refund, delay, logistics, confirm). With refund true it gives appeal, refund and
     * confirm, plus the more view. A state with no case, such as "7", adds nothing.
     */
    public void updateBtn(LinearLayout mainLL, View moreV, BuyOrderOperationBean bean) {
        mainLL.removeAllViews();
        // Every button handler reads this tag at click time, so a row that is reused for another
        // order acts on the bean from the latest call.
        mainLL.setTag(bean);
        moreV.setVisibility(View.GONE);

        // refund decides whether the appeal button or the more menu appears for states "2", "3"
        // and "6". showLogistics only gates the logistics button for states "11", "12" and "13".
        boolean refund = DataManager.isOrderRefund(bean.getState(), bean.getRefundStatus());
        boolean showLogistics = bean.isShowLogistics();

        // This is a switch on a String, so a null state throws a NullPointerException here.
        switch (bean.getState()) {
            case "0":
                mainLL.addView(getOrderCancel(mainLL));
                mainLL.addView(getOrderPay(mainLL));
                break;
            case "2":
                if (refund) {
                    mainLL.addView(getOrderAppeal(mainLL));
                }
                mainLL.addView(getOrderRefund(mainLL));
                mainLL.addView(getOrderUrge(mainLL));
                break;
            case "3":
                if (refund) {
                    moreV.setVisibility(View.VISIBLE);
                    mainLL.addView(getOrderAppeal(mainLL));
                    mainLL.addView(getOrderRefund(mainLL));
                    mainLL.addView(getOrderConfirm(mainLL));
                    // Unlike the buttons, this listener captures bean directly instead of reading
                    // the tag. It is replaced each time this branch runs. In every other case
                    // moreV is GONE, so it cannot receive clicks.
                    moreV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderOperationPop orderOperationPop = new OrderOperationPop(activity);
                            // Popup indexes follow this argument order: index 0 runs orderDelay
                            // and index 1 runs orderLogistics. Any other index does nothing.
                            orderOperationPop.setData("延迟收货", "查看物流");
                            orderOperationPop.setOnOrderOperationPopListener(new OrderOperationPop.OnOrderOperationPopListener() {
                                @Override
                                public void onClick(int index) {
                                    switch (index) {
                                        case 0:
                                            orderDelay(bean);
                                            break;
                                        case 1:
                                            orderLogistics(bean);
                                            break;
                                    }
                                }
                            });
                            orderOperationPop.showPop(moreV, R.dimen.dp_1);
                        }
                    });
                } else {
                    moreV.setVisibility(View.GONE);
                    mainLL.addView(getOrderRefund(mainLL));
                    mainLL.addView(getOrderDelay(mainLL));
                    mainLL.addView(getOrderLogistics(mainLL));
                    mainLL.addView(getOrderConfirm(mainLL));
                }
                break;
            case "5":
                mainLL.addView(getOrderAppealDetail(mainLL));
                break;
            case "6":
                if (refund) {
                    mainLL.addView(getOrderAppeal(mainLL));
                }
                mainLL.addView(getOrderLogistics(mainLL));
                mainLL.addView(getOrderRefund(mainLL));
                mainLL.addView(getOrderCheck(mainLL));
                break;
            case "11":
                if (showLogistics) {
                    mainLL.addView(getOrderLogistics(mainLL));
                }
                mainLL.addView(getOrderEvaluate(mainLL));
                break;
            case "12":
                if (showLogistics) {
                    mainLL.addView(getOrderLogistics(mainLL));
                }
                mainLL.addView(getOrderEvaluateAgain(mainLL));
                break;
            case "13":
                if (showLogistics) {
                    mainLL.addView(getOrderLogistics(mainLL));
                }
                break;
            case "15":
                mainLL.addView(getOrderAppeal(mainLL));
                mainLL.addView(getOrderRefund(mainLL));
                break;
        }

        // With no buttons the row becomes INVISIBLE rather than GONE, so it still takes up its
        // layout space.
        mainLL.setVisibility(mainLL.getChildCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shown only for state "5"; it opens the appeal progress screen with the order's pid.
     */
    private View getOrderAppealDetail(LinearLayout mainLL) {
        return getBtn(mainLL, "申诉进度", R.drawable.shape_order_operation_btn_background_off, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                BuyAppealDetailActivity.open(activity, bean.getPid());
            }
        });
    }

    /**
     * Unlike most buttons, this one passes the whole bean rather than a single id.
     */
    private View getOrderAppeal(LinearLayout mainLL) {
        return getBtn(mainLL, "平台介入", R.drawable.shape_order_operation_btn_background_off, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                BuyAppealAddActivity.open(activity, bean);
            }
        });
    }

    /**
     * Opens the same screen as getOrderEvaluate; the two differ only in TYPE_TWO versus TYPE_ONE.
     * This button is used for state "12" and the other for "11".
     */
    private View getOrderEvaluateAgain(LinearLayout mainLL) {
        return getBtn(mainLL, "追评", R.drawable.shape_order_operation_btn_background_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                BuyEvaluateAddActivity.open(activity, bean.getPid(), BuyEvaluateAddActivity.TYPE_TWO);
            }
        });
    }

    private View getOrderEvaluate(LinearLayout mainLL) {
        return getBtn(mainLL, "评价", R.drawable.shape_order_operation_btn_background_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                BuyEvaluateAddActivity.open(activity, bean.getPid(), BuyEvaluateAddActivity.TYPE_ONE);
            }
        });
    }

    /**
     * Reads the bean when the button is clicked, before the dialog opens, whereas getOrderCheck
     * and getOrderCancel read it inside onConfirm. Only onConfirm posts the request; dismissing
     * the dialog does nothing.
     */
    private View getOrderConfirm(LinearLayout mainLL) {
        return getBtn(mainLL, "确认收货", R.drawable.shape_order_operation_btn_background_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                dialogManager.confirm("确定要收货吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        requestOrderConfirm(bean.getPid());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    private View getOrderLogistics(LinearLayout mainLL) {
        return getBtn(mainLL, "查看物流", R.drawable.shape_order_operation_btn_background_off, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                orderLogistics(bean);
            }
        });
    }

    /**
     * Shared by the logistics button and the second entry of the more menu. On failure the server
     * message is shown as a toast. With more than one record the list screen opens; otherwise the
     * first record goes straight to the detail screen. For example, a single shipment skips the
     * list.
     */
    private void orderLogistics(BuyOrderOperationBean bean) {
        buyHttpManager.getLogisticsList(bean.getPid(), new DialogCallback<List<BuyOrderDetailAddressRes>>(activity) {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(List<BuyOrderDetailAddressRes> data) {
                if (data.size() > 1) {
                    BuyLogisticsActivity.open(activity, data);
                } else {
                    BuyLogisticsDetailActivity.open(activity, data.get(0));
                }
            }
        });
    }

    /**
     * Used only in state "6". The confirm dialog guards the post, and the tag is read at the
     * moment of confirmation.
     */
    private View getOrderCheck(LinearLayout mainLL) {
        return getBtn(mainLL, "核验无误", R.drawable.shape_order_operation_btn_background_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.confirm("确定要验收吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                        requestOrderCheck(bean.getPid());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * The refund screen gets both the pid and the sn, while most other actions send only the pid.
     */
    private View getOrderRefund(LinearLayout mainLL) {
        return getBtn(mainLL, "申请退款", R.drawable.shape_order_operation_btn_background_off, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                BuyRefundActivity.open(activity, bean.getPid(), bean.getSn());
            }
        });
    }

    /**
     * No confirmation step: every click posts a new urge request right away.
     */
    private View getOrderUrge(LinearLayout mainLL) {
        return getBtn(mainLL, "催单", R.drawable.shape_order_operation_btn_background_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                requestOrderUrge(bean.getPid());
            }
        });
    }

    private View getOrderDelay(LinearLayout mainLL) {
        return getBtn(mainLL, "延迟收货", R.drawable.shape_order_operation_btn_background_off, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                orderDelay(bean);
            }
        });
    }

    /**
     * Single path for both the delay button and the more-menu entry. It posts with no confirm
     * dialog.
     */
    private void orderDelay(BuyOrderOperationBean bean) {
        requestOrderDelay(bean.getPid());
    }

    /**
     * Cancellation is keyed by ordersSn, not by pid like the other server actions. The bean is
     * read only after the user confirms.
     */
    private View getOrderCancel(LinearLayout mainLL) {
        return getBtn(mainLL, "取消订单", R.drawable.shape_order_operation_btn_background_off, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.confirm("确定要取消订单吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                        requestOrderCancel(bean.getOrdersSn());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Passes the activity's swipe-back helper along with the bean to the payment screen.
     */
    private View getOrderPay(LinearLayout mainLL) {
        return getBtn(mainLL, "付款", R.drawable.shape_order_operation_btn_background_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyOrderOperationBean bean = (BuyOrderOperationBean) mainLL.getTag();
                BuyOrderPayActivity.open(activity, activity.getSwipeBackHelper(), bean);
            }
        });
    }

    /**
     * Inflates one button with mainLL as the parent but without attaching it. The layout params
     * therefore come from the row, and the caller adds the view itself with addView. Text color
     * follows the background: the off drawable gets col_font_66, and any other drawable gets
     * col_buy_main.
     */
    private View getBtn(LinearLayout mainLL, String name, int drawableRes, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_buy_order_operation, mainLL, false);
        TextView submitTV = view.findViewById(R.id.v_buy_order_operation_btn);
        submitTV.setText(name);
        submitTV.setBackgroundResource(drawableRes);

        if (drawableRes == R.drawable.shape_order_operation_btn_background_off) {
            submitTV.setTextColor(activity.getResources().getColor(R.color.col_font_66));
        } else {
            submitTV.setTextColor(activity.getResources().getColor(R.color.col_buy_main));
        }

        submitTV.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * 订单类型名称
     */
    public static String getOrderTypeName(String orderType) {
        // Codes other than "0", "1", "7" and "10" return the empty string. A null code throws from
        // the String switch. This mapping is separate from getStateName even where the labels
        // match.
        String name = "";
        switch (orderType) {
            case "0":
                name = "待付款";
                break;
            case "1":
                name = "待收货";
                break;
            case "7":
                name = "已完成";
                break;
            case "10":
                name = "已取消";
                break;
        }
        return name;
    }

    /**
     * 订单状态名称
     */
    public static String getStateName(String state) {
        // "7" and "13" fall through to the same completed label, and any unlisted code yields "".
        // Codes "8", "10" and "16" have labels here, but updateBtn adds no buttons for them.
        String name = "";
        switch (state) {
            case "0":
                name = "待付款";
                break;
            case "2":
                name = "待发货";
                break;
            case "3":
                name = "卖家已发货";
                break;
            case "5":
                name = "已冻结";
                break;
            case "6":
                name = "待核验";
                break;
            case "11":
                name = "待评价";
                break;
            case "12":
                name = "已评价";
                break;
            case "7":
            case "13":
                name = "已完成";
                break;
            case "8":
                name = "退款中";
                break;
            case "10":
                name = "交易取消";
                break;
            case "15":
                name = "卖家拒绝退款";
                break;
            case "16":
                name = "已退款";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Optional; while it is null, success is reported only through the toast and the
     * BuyOrderRefreshEvent.
     */
    private OnBuyOrderOperationManagerListener onBuyOrderOperationManagerListener;

    public void setOnBuyOrderOperationManagerListener(OnBuyOrderOperationManagerListener onBuyOrderOperationManagerListener) {
        this.onBuyOrderOperationManagerListener = onBuyOrderOperationManagerListener;
    }

    /**
     * Each method is called only after its own server post succeeds, and before the refresh event
     * is posted. Urge and delay have no callback here.
     */
    public interface OnBuyOrderOperationManagerListener {
        void onOrderCancelSuccess();

        void onOrderCheckSuccess();

        void onOrderConfirmSuccess();
    }

    /**
     * Posts the cancel keyed by ordersSn and tags the request with this manager. Failures show the
     * server message as a toast. On success it shows a toast, then calls the listener, then posts
     * the refresh event, in that order.
     */
    private void requestOrderCancel(String orderSn) {
        ((PostRequest) OkGo.post(Url.buyOrderCancel())
                .tag(this)
                .params("ordersSn", orderSn))
                .execute(new DialogCallback<Object>(activity) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object none) {
                        ToastUtil.show("取消成功");
                        if (onBuyOrderOperationManagerListener != null) {
                            onBuyOrderOperationManagerListener.onOrderCancelSuccess();
                        }
                        EventBus.getDefault().post(new BuyOrderRefreshEvent());
                    }
                });
    }

    /**
     * Same shape as the cancel request, keyed by pid. Success runs the toast, then
     * onOrderCheckSuccess, then the refresh event.
     */
    private void requestOrderCheck(String pid) {
        ((PostRequest) OkGo.post(Url.buyOrderCheck())
                .tag(this)
                .params("pid", pid))
                .execute(new DialogCallback<Object>(activity) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object none) {
                        ToastUtil.show("已核验");
                        if (onBuyOrderOperationManagerListener != null) {
                            onBuyOrderOperationManagerListener.onOrderCheckSuccess();
                        }
                        EventBus.getDefault().post(new BuyOrderRefreshEvent());
                    }
                });
    }

    /**
     * Success shows a hint dialog instead of a toast. It posts no refresh event and calls no
     * listener, because the order's state is left as it was.
     */
    private void requestOrderUrge(String pid) {
        ((PostRequest) OkGo.post(Url.buyOrderUrge())
                .tag(this)
                .params("pid", pid))
                .execute(new DialogCallback<Object>(activity) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object none) {
                        dialogManager.hint("商家已收到您的讯息");
                    }
                });
    }

    /**
     * Success shows only a toast. Neither the listener nor the refresh event fires, so any
     * displayed order data is not reloaded by this path.
     */
    private void requestOrderDelay(String pid) {
        ((PostRequest) OkGo.post(Url.buyOrderDelay())
                .tag(this)
                .params("pid", pid))
                .execute(new DialogCallback<Object>(activity) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object none) {
                        ToastUtil.show("已延期");
                    }
                });
    }

    /**
     * Same sequence as check: toast, then onOrderConfirmSuccess if a listener is set, then the
     * BuyOrderRefreshEvent for other screens.
     */
    private void requestOrderConfirm(String pid) {
        ((PostRequest) OkGo.post(Url.buyOrderConfirm())
                .tag(this)
                .params("pid", pid))
                .execute(new DialogCallback<Object>(activity) {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object none) {
                        ToastUtil.show("已确认收货");

                        if (onBuyOrderOperationManagerListener != null) {
                            onBuyOrderOperationManagerListener.onOrderConfirmSuccess();
                        }

                        EventBus.getDefault().post(new BuyOrderRefreshEvent());
                    }
                });
    }

    /**
     * Forwards to buyHttpManager.cancel(). The logistics lookup is the only request in this class
     * that goes through that manager.
     */
    public void cancel() {
        buyHttpManager.cancel();
    }
}
