/*
 * Builds and binds the checkout list for a new order: one address row, then for each store a
 * header, its product rows and a footer. The footer holds a remark, a coupon total and a
 * red-package amount. setOrder flattens the server response into dataList in that order, and
 * getItemViewType maps each item's class to a TYPE constant whose value is its index in
 * getLayoutId. The footer EditText writes typed remarks back into its BuyOrderAddRemarkBean, and
 * getRemakeList later reads those beans to pair each product's cart item id with its store's
 * remark. Address taps go to the listener, and setAddress updates the address row in place.
 */
package com.welvidor.app.buy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.bean.BuyOrderAddSingleBean;
import com.welvidor.app.buy.data.res.BuyAddressChildRes;
import com.welvidor.app.buy.data.res.BuyStoreRes;
import com.welvidor.app.buy.data.res.order.BuyOrderAddListChildRes;
import com.welvidor.app.buy.data.res.order.BuyOrderAddListRes;
import com.welvidor.app.buy.data.res.order.BuyOrderAddRes;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.ArrayList;
import java.util.List;

public class BuyOrderAddAdapter extends RecyclerMultipleAdapter<Object> {

    /**
     * These values index the layout array in getLayoutId, so they must stay in step with its
     * order.
     */
    private final int TYPE_TOP = 0;
    private final int TYPE_STORE = 1;
    private final int TYPE_PRODUCT = 2;
    private final int TYPE_BOTTOM = 3;

    /**
     * Once setOrder has run, this is the same object as dataList's first item. setAddress changes
     * its fields so the row updates without touching the list.
     */
    private BuyAddressChildRes addressRes;
    private BuyOrderAddRes buyOrderAddRes;
    private OnBuyOrderAddAdapterListener onBuyOrderAddAdapterListener;

    public BuyOrderAddAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Object object = dataList.get(position);
        if (object instanceof BuyAddressChildRes) {
            return TYPE_TOP;
        } else if (object instanceof BuyStoreRes) {
            return TYPE_STORE;
        } else if (object instanceof BuyOrderAddListChildRes) {
            return TYPE_PRODUCT;
        } else if (object instanceof BuyOrderAddRemarkBean) {
            return TYPE_BOTTOM;
        }
        return -1;
    }

    @Override
    protected int[] getLayoutId() {
        return new int[]{
                R.layout.adapter_buy_order_add_address,
                R.layout.adapter_buy_order_add_store,
                R.layout.adapter_buy_order_add_product,
                R.layout.adapter_buy_order_add_bottom,
        };
    }

    @Override
    protected void onInitData(Object data, int position, RecyclerBaseHolder holder, int viewType) {
        switch (viewType) {
            case TYPE_TOP:
                initTop(holder, (BuyAddressChildRes) data);
                break;
            case TYPE_STORE:
                initStore(holder, (BuyStoreRes) data);
                break;
            case TYPE_PRODUCT:
                initProduct(holder, (BuyOrderAddListChildRes) data);
                break;
            case TYPE_BOTTOM:
                initBottom(holder, (BuyOrderAddRemarkBean) data, position);
                break;
        }
    }

    private void initStore(RecyclerBaseHolder holder, BuyStoreRes res) {
        holder.setImageFillet(R.id.ada_buy_order_add_store_logo, res.getMerchantLogo(), R.mipmap.img_store_default, 2);
        holder.setText(R.id.ada_buy_order_add_store_name, res.getName());
    }

    /**
     * Binds a store footer. A recycled EditText keeps its earlier listeners, so the old watcher
     * must go before setText runs. Otherwise that call would fire the old watcher and copy this
     * bean's remark into the bean bound previously.
     */
    private void initBottom(RecyclerBaseHolder holder, BuyOrderAddRemarkBean data, int index) {
        EditText editText = (EditText) holder.getView(R.id.ada_buy_order_add_bottom_remake);
        // drop the watcher left over from the previous binding of this recycled view
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        holder.setText(R.id.ada_buy_order_add_bottom_remake, data.getRemark());
        // The new watcher is added only after setText, so filling the field does not echo back
        // into the bean. It is stored in the tag so the next rebind can remove it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches store the typed text, with an empty field stored as "". A remark
                // that is never typed stays null.
                if (s.length() > 0) {
                    data.setRemark(s.toString());
                } else {
                    data.setRemark("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);

        // The coupon row shows only for a non-empty total, and the red-package line is evaluated
        // only inside that branch.
        boolean showTicket = !TextUtils.isEmpty(data.getTotalTicket());
        holder.setShow(R.id.ada_buy_order_add_bottom_ticket, showTicket);
        if (showTicket) {
            holder.setText(R.id.ada_buy_order_add_bottom_ticket_money, "￥" + data.getTotalTicket());

            boolean showRed = false;
            // parseDouble throws on null or non-numeric text, which leaves showRed false. For
            // example, "0.00" parses to 0 and hides the line, while "2.5" shows ￥2.5.
            try {
                showRed = Double.parseDouble(data.getTotalBuyRedPackage()) > 0;
            } catch (Exception e) {

            }
            holder.setShow(R.id.ada_buy_order_add_bottom_buy_red_package_root, showRed);
            if (showRed) {
                holder.setText(R.id.ada_buy_order_add_bottom_buy_red_package, "￥" + data.getTotalBuyRedPackage());
            }
        }
    }

    /**
     * Product row. The price text is set without a currency sign. Discounted products also get a
     * struck-through old price from getPrice, which is hidden again along with the tag when it
     * equals the origin price.
     */
    private void initProduct(RecyclerBaseHolder holder, BuyOrderAddListChildRes res) {
        holder.setImageFillet(R.id.ada_buy_order_add_product_img, res.getThumbnail(), R.mipmap.img_product_default, 5);
        holder.setText(R.id.ada_buy_order_add_product_name, res.getName());
        holder.setText(R.id.ada_buy_order_add_product_spec, res.getSpecificationsShow());
        holder.setText(R.id.ada_buy_order_add_product_etxe, res.getDelayInsuranceServiceName());
        holder.setShow(R.id.ada_buy_order_add_product_etxe, !TextUtils.isEmpty(res.getDelayInsuranceServiceName()));
        holder.setText(R.id.ada_buy_order_add_product_price, res.getShowPrice());
        holder.setText(R.id.ada_buy_order_add_product_count, "x" + res.getQuantity());

        boolean isTicket = DataManager.isTicketProduct(res.getProductDiscountType());//限时特惠
        holder.setShow(R.id.ada_buy_order_add_product_ticket_tag, isTicket);
        holder.setShow(R.id.ada_buy_order_add_product_price_old, isTicket);
        if (isTicket) {
            ViewLoadManager.setStrikethrough((TextView) holder.getView(R.id.ada_buy_order_add_product_price_old));
            holder.setText(R.id.ada_buy_order_add_product_price_old, "￥" + res.getPrice());
            if (res.getPrice().equals(res.getOriginPrice())) {
                holder.setShow(R.id.ada_buy_order_add_product_ticket_tag, false);
                holder.setShow(R.id.ada_buy_order_add_product_price_old, false);
            }
        }
    }

    private void initTop(RecyclerBaseHolder holder, BuyAddressChildRes res) {
        // An address without a pid counts as unselected: the name and phone block hides and the
        // main line shows a prompt to pick an address. This is what the empty bean from setOrder
        // shows when the response has no address.
        if (TextUtils.isEmpty(res.getPid())) {
            holder.setShow(R.id.ada_buy_order_add_address_top, false);
            holder.setText(R.id.ada_buy_order_add_address_main, "请选择收货地址");
        } else {
            holder.setShow(R.id.ada_buy_order_add_address_top, true);
            holder.setText(R.id.ada_buy_order_add_address_name, res.getConsignee());
            holder.setText(R.id.ada_buy_order_add_address_phone, res.getPhone());
            // The text returned by ViewLoadManager.setAddress for the province, region and area
            // gets the street address appended, and the result becomes the main line.
            String address = ViewLoadManager.setAddress(
                    (TextView) holder.getView(R.id.ada_buy_order_add_address_main),
                    res.getProvinceId(),
                    res.getProvincename(),
                    res.getRegionname(),
                    res.getAreaname(),
                    ""
            ) + res.getAddress();
            holder.setText(R.id.ada_buy_order_add_address_main, address);
        }

        // The listener field is read at tap time, so it may be set after binding. Taps with no
        // listener do nothing.
        holder.getView(R.id.ada_buy_order_add_address_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyOrderAddAdapterListener != null) {
                    onBuyOrderAddAdapterListener.onAddressClick();
                }
            }
        });
    }

    /**
     * Rebuilds the list from scratch. A missing address becomes an empty bean, so the address row
     * is always first and setAddress has an object to fill.
     */
    public void setOrder(BuyOrderAddRes buyOrderAddRes) {
        this.buyOrderAddRes = buyOrderAddRes;

        dataList.clear();

        addressRes = buyOrderAddRes.getReceiverAddress();
        if (ObjectUtil.isNull(addressRes)) {
            addressRes = new BuyAddressChildRes();
        }
        dataList.add(addressRes);

        // A response with no per-store list is treated as a single store: its lone getOrdersInfo
        // is wrapped in a new list, which is stored back on the response.
        if (ListUtil.isNull(buyOrderAddRes.getOrdersInfoPoList())) {
            buyOrderAddRes.setOrdersInfoPoList(new ArrayList<>());
            buyOrderAddRes.getOrdersInfoPoList().add(buyOrderAddRes.getOrdersInfo());
        }

        // Each store block is its store, then its products, then a new footer bean. getRemakeList
        // relies on every footer following its own products.
        for (BuyOrderAddListRes res : buyOrderAddRes.getOrdersInfoPoList()) {
            dataList.add(res.getStorePo());
            dataList.addAll(res.getOrderItemPoList());

            BuyOrderAddRemarkBean remarkBean = new BuyOrderAddRemarkBean();
            remarkBean.setTotalBuyRedPackage(res.getBuyRedEnvelope());
            remarkBean.setTotalTicket(res.getCouponRecordSum());
            dataList.add(remarkBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies fields into the existing address bean instead of swapping it, because dataList holds
     * that same object. setOrder must run first, since addressRes is null before then.
     */
    public void setAddress(BuyAddressChildRes address) {
        addressRes.setAddress(address.getAddress());
        addressRes.setPid(address.getPid());
        addressRes.setPhone(address.getPhone());
        addressRes.setAreaId(address.getAreaId());
        addressRes.setAreaname(address.getAreaname());
        addressRes.setConsignee(address.getConsignee());
        addressRes.setIsdefault(address.getIsdefault());
        addressRes.setProvinceId(address.getProvinceId());
        addressRes.setProvincename(address.getProvincename());
        addressRes.setRegionname(address.getRegionname());
        notifyDataSetChanged();
    }

    public BuyAddressChildRes getAddress() {
        return addressRes;
    }

    public void setOnBuyOrderAddAdapterListener(OnBuyOrderAddAdapterListener onBuyOrderAddAdapterListener) {
        this.onBuyOrderAddAdapterListener = onBuyOrderAddAdapterListener;
    }

    public interface OnBuyOrderAddAdapterListener {
        void onAddressClick();
    }

    /**
     * Per-store footer state. The remark is filled by the EditText watcher, and the two amounts
     * are set by setOrder from the store's red envelope and coupon sum.
     */
    private class BuyOrderAddRemarkBean {
        private String remark;
        private String totalTicket;
        private String totalBuyRedPackage;//购物返红包金额

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTotalTicket() {
            return totalTicket;
        }

        public void setTotalTicket(String totalTicket) {
            this.totalTicket = totalTicket;
        }

        public String getTotalBuyRedPackage() {
            return totalBuyRedPackage;
        }

        public void setTotalBuyRedPackage(String totalBuyRedPackage) {
            this.totalBuyRedPackage = totalBuyRedPackage;
        }
    }

    /**
     * Returns the remark of the first footer in the list only, or null when the list has no
     * footers.
     */
    public String getRemake() {
        for (Object object : dataList) {
            if (object instanceof BuyOrderAddRemarkBean)
                return ((BuyOrderAddRemarkBean) object).getRemark();
        }
        return null;
    }

    /**
     * The walk goes from the end, so each footer's remark is seen before the products above it.
     * For example, [address, storeA, p1, p2, footerA "fast", storeB, p3, footerB ""] yields p3
     * with "", then p2 and p1 with "fast". The JSON array of pid (cart item id) and memo comes out
     * in that reversed order, and address and store items are skipped.
     */
    public String getRemakeList() {
        List<BuyOrderAddSingleBean> remarkHashMap = new ArrayList<>();
        String currentRemark = "";
        // walk backwards so each product picks up the remark of the store block that follows it
        for (int i = 0; i < dataList.size(); i++) {
            Object object = dataList.get(dataList.size() - 1 - i);
            if (object instanceof BuyOrderAddRemarkBean) {
                currentRemark = ((BuyOrderAddRemarkBean) object).getRemark();
            } else if (object instanceof BuyOrderAddListChildRes) {
                BuyOrderAddListChildRes buyOrderAddListChildRes = (BuyOrderAddListChildRes) object;
                BuyOrderAddSingleBean singleBean = new BuyOrderAddSingleBean();
                singleBean.setPid(buyOrderAddListChildRes.getCartitemId());
                singleBean.setMemo(currentRemark);
                remarkHashMap.add(singleBean);
            }
        }
        // A remark that was never typed stays null, and Gson leaves null fields out of its output
        // by default.
        Gson gson = new Gson();
        return gson.toJson(remarkHashMap);
    }
}
