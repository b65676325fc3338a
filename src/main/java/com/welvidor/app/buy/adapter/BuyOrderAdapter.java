/*
 * Binds a flat list of order rows for a buyer's order list, where an order shows as a store
 * header, its product rows and an operation footer. getItemViewType maps each item's class to 0, 1
 * or 2, and getLayoutId returns layouts in that same index order, so onInitData can cast each item
 * by its view type. Footer rows hand their action buttons to a BuyOrderOperationManager built in
 * the constructor, and the isToDetail flag decides where row taps lead. Whether a footer is
 * visible can depend on the next footer in the list, found by scanning the shared dataList.
 */
package com.welvidor.app.buy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.MoneyTextView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.bean.BuyOrderOperationBean;
import com.welvidor.app.buy.data.bean.BuyOrderStoreBean;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.manager.BuyDataManager;
import com.welvidor.app.buy.manager.BuyOrderOperationManager;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.List;

public class BuyOrderAdapter extends RecyclerMultipleAdapter<Object> {

    /**
     * Kept for its swipe-back helper, which is passed along when a product row opens product
     * detail.
     */
    private BaseActivity activity;
    private BuyOrderOperationManager buyOrderOperationManager;
    /**
     * Starts true. When true, footer taps and product taps both open order detail. When false,
     * footer taps do nothing and product taps open product detail instead.
     */
    private boolean isToDetail;

    public BuyOrderAdapter(Context context,
                           BaseActivity activity,
                           BuyOrderOperationManager.OnBuyOrderOperationManagerListener onBuyOrderOperationManagerListener) {
        super(context);
        this.activity = activity;
        // The manager is built against the activity and gets the caller's listener, so footer
        // button actions are reported back to the screen that created the adapter.
        buyOrderOperationManager = new BuyOrderOperationManager(activity);
        buyOrderOperationManager.setOnBuyOrderOperationManagerListener(onBuyOrderOperationManagerListener);
        isToDetail = true;
    }

    @Override
    protected int[] getLayoutId() {
        // Array indices are the view types from getItemViewType: 0 store, 1 product, 2 operation.
        // Reordering one without the other binds rows to the wrong layout.
        return new int[]{
                R.layout.adapter_buy_order_store,
                R.layout.adapter_buy_order_product,
                R.layout.adapter_buy_order_operation,
        };
    }

    @Override
    protected void onInitData(Object data, int position, RecyclerBaseHolder holder, int viewType) {
        switch (viewType) {
            case 0:
                initStore((BuyOrderStoreBean) data, holder);
                break;
            case 1:
                initProduct((BuyOrderChildRes) data, holder);
                break;
            case 2:
                initOperation((BuyOrderOperationBean) data, holder);
                break;
        }
    }

    /**
     * Fills an order footer: date, item count, total and freight, the paid amount when the bean
     * asks for it, the action buttons, and a hint chosen by state.
     */
    private void initOperation(BuyOrderOperationBean bean, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_buy_order_operation_date, DateFormatUtils.format(bean.getDate()));
        holder.setText(R.id.ada_buy_order_operation_count, "共" + bean.getTotalCount() + "件");

        MoneyTextView priceView = (MoneyTextView) holder.getView(R.id.ada_buy_order_operation_price);
        priceView.setTextSize(R.dimen.dp_15, R.dimen.dp_10, R.dimen.dp_10);
        priceView.setMoney(bean.getTotalPrice());
        holder.setText(R.id.ada_buy_order_operation_freight, "运费：￥" + bean.getFreight());

        MoneyTextView priceViewPaid = (MoneyTextView) holder.getView(R.id.ada_buy_order_operation_price_yet);
        priceViewPaid.setTextSize(R.dimen.dp_15, R.dimen.dp_12, R.dimen.dp_10);
        priceViewPaid.setMoney(bean.getTotalPaid());
        // The paid amount and its label share the isShowPaid flag, so they appear or vanish
        // together.
        priceViewPaid.setVisibility(bean.isShowPaid() ? View.VISIBLE : View.GONE);
        holder.setShow(R.id.ada_buy_order_operation_price_hint, bean.isShowPaid());

        // The buttons live in an included layout, so their views are looked up under the include
        // rather than directly through the holder.
        LinearLayout operation = (LinearLayout) holder.getView(R.id.ada_buy_order_operation_include).findViewById(R.id.act_buy_order_detail_operation);
        View operationMore = holder.getView(R.id.ada_buy_order_operation_include).findViewById(R.id.act_buy_order_detail_operation_more);
        buyOrderOperationManager.updateBtn(operation, operationMore, bean);

        holder.getView(R.id.ada_buy_order_operation_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on every bind but reads isToDetail at tap time, so
                // setToDetail takes effect without rebinding.
                if (!isToDetail) return;
                BuyOrderDetailActivity.open(context, bean.getPid());
            }
        });

        // For state "0", the footer hides when the next footer in the list carries the same
        // ordersSn, so orders sharing one serial show a single footer at the last of them. For
        // example, footers A and B both have sn S1: A's next is B, so A hides, while B has no
        // later footer, gets "" and shows. Other states always show the footer.
        if (bean.getState().equals("0")) {
            holder.setShow(R.id.ada_buy_order_operation_root, !bean.getOrdersSn().equals(getNextOrdersSn(bean)));
        } else {
            holder.setShow(R.id.ada_buy_order_operation_root, true);
        }

        // State "5" shows the complaint hint. Otherwise the same view shows only when
        // DataManager.isOrderRefund reports a refund case for the state and refund status, so the
        // second setShow decides visibility in that branch.
        boolean show = bean.getState().equals("5");
        holder.setShow(R.id.ada_buy_order_operation_hint, show);
        if (show) {
            holder.setText(R.id.ada_buy_order_operation_hint, "请在“我的-申诉”中及时查看处理结果");
        } else {
            boolean orderRefunds = DataManager.isOrderRefund(bean.getState(), bean.getRefundStatus());
            holder.setShow(R.id.ada_buy_order_operation_hint, orderRefunds);
            if (orderRefunds) {
                holder.setText(R.id.ada_buy_order_operation_hint, "卖家拒绝退款，为保证您的交易安全，请继续与卖家协商退款或申请平台介入");
            }
        }
    }

    /**
     * Product row. price2 first gets the show price. For discounted products it is overwritten
     * with the origin price, and the struck-through old price shows getPrice.
     */
    private void initProduct(BuyOrderChildRes res, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_buy_order_product_title, res.getName());
        holder.setText(R.id.ada_buy_order_product_count, "x" + res.getQuantity());
        MoneyTextView priceView = (MoneyTextView) holder.getView(R.id.ada_buy_order_product_price);
        priceView.setMoney(res.getShowPrice());
        holder.setText(R.id.ada_buy_order_product_price2, "￥" + res.getShowPrice());
        holder.setImageFillet(R.id.ada_buy_order_product_img, res.getThumbnail(), R.mipmap.img_product_default, 5);
        holder.getView(R.id.ada_buy_order_product_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isToDetail) {
                    BuyOrderDetailActivity.open(context, res.getOrderId());
                } else {
                    BuyProductDetailActivity.open(context, activity.getSwipeBackHelper(), res.getProductId());
                }
            }
        });
        holder.setText(R.id.ada_buy_order_product_spec, BuyDataManager.getSpecShow(res.getSpecifications()));
        boolean isTicket = DataManager.isTicketProduct(res.getProductDiscountType());//限时特价
        holder.setShow(R.id.ada_buy_order_product_price_old, isTicket);
        holder.setShow(R.id.ada_buy_order_product_ticket_tag, isTicket);
        if (isTicket) {
            holder.setText(R.id.ada_buy_order_product_price2, "￥" + res.getOriginPrice());//活动价
            holder.setText(R.id.ada_buy_order_product_price_old, "￥" + res.getPrice());//原价
            ViewLoadManager.setStrikethrough((TextView) holder.getView(R.id.ada_buy_order_product_price_old));
            // When the two prices are equal there is no markdown to show, so the tag and old price
            // made visible above are hidden again.
            if (res.getPrice().equals(res.getOriginPrice())) {
                holder.setShow(R.id.ada_buy_order_product_ticket_tag, false);
                holder.setShow(R.id.ada_buy_order_product_price_old, false);
            }
        }
    }

    /**
     * Store header: name, logo and state label, plus a tap that opens the store's detail screen by
     * its id.
     */
    private void initStore(BuyOrderStoreBean bean, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_buy_order_store_name, bean.getName());
        holder.setImageFillet(R.id.ada_buy_order_store_logo, bean.getLogo(), R.mipmap.img_store_default, 3);
        holder.setText(R.id.ada_buy_order_store_state, bean.getStateName());
        holder.getView(R.id.ada_buy_order_store_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyStoreDetailActivity.open(context, bean.getId());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // An item of any other class gets -1, which has no entry in getLayoutId.
        Object obj = dataList.get(position);
        if (obj instanceof BuyOrderStoreBean) {
            return 0;
        } else if (obj instanceof BuyOrderChildRes) {
            return 1;
        } else if (obj instanceof BuyOrderOperationBean) {
            return 2;
        }
        return -1;
    }

    /**
     * Replaces the whole list with product items, so every row binds as view type 1 and no store
     * or footer rows appear.
     */
    public void setData(List<BuyOrderChildRes> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public BuyOrderOperationManager getBuyOrderOperationManager() {
        return buyOrderOperationManager;
    }

    /**
     * Later footer binds use the replacement. The constructor's listener was set only on the
     * manager created there.
     */
    public void setBuyOrderOperationManager(BuyOrderOperationManager buyOrderOperationManager) {
        this.buyOrderOperationManager = buyOrderOperationManager;
    }

    public boolean isToDetail() {
        return isToDetail;
    }

    public void setToDetail(boolean toDetail) {
        isToDetail = toDetail;
    }

    /**
     * Finds the ordersSn of the first operation bean after self, skipping store and product items
     * in between, or returns "" when none follows. indexOf matches by equals. If self is absent it
     * returns -1, which the increment turns into 0, so the scan then covers the whole list.
     */
    public String getNextOrdersSn(BuyOrderOperationBean self) {
        int findIndex = dataList.indexOf(self);
        findIndex++;
        while (findIndex < dataList.size()) {
            if (dataList.get(findIndex) instanceof BuyOrderOperationBean) {
                return ((BuyOrderOperationBean) dataList.get(findIndex)).getOrdersSn();
            }
            findIndex++;
        }
        return "";
    }

}
