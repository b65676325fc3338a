/*
 * Binds home list items into one of six row layouts and hands the actual view filling to
 * BuyItemShowManager. getItemViewType picks the type. When the list type is 2 every row is a
 * coupon row; otherwise the item's opus type chooses between a work row and a product row, and
 * isSingle chooses the full-screen layout or the _v variant. onInitData then sorts the item into
 * ProductItemRes or ProductInfoRes and routes it by view type. A BuyShoppingManager created in the
 * constructor shows a toast when adding to cart succeeds.
 */
package com.welvidor.app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.welvidor.app.R;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.manager.BuyItemShowManager;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.view.activity.MainActivity;

/**
 * Home Item 的Adapter
 */
public class HomeChildAdapter extends RecyclerMultipleAdapter<Object> {


    private MainActivity activity;
    private BuyItemShowManager buyItemShowManager;
    private BuyShoppingManager buyShoppingManager;
    private boolean isSingle;
    private final int TYPE_GOOD = 0;
    private final int TYPE_OPUS = 1;
    private final int TYPE_MONEY = 2;
    private final int TYPE_GOOD_V = 3;
    private final int TYPE_OPUS_V = 4;
    private final int TYPE_TICKET_V = 5;// 优惠卷

    private int currentType;// 当前列表类型

    /**
     * The activity must be a MainActivity because it is cast to one; passing any other
     * BaseActivity throws ClassCastException here.
     */
    public HomeChildAdapter(BaseActivity activity, boolean isSingle, int currentType) {
        super(activity);
        this.activity = (MainActivity) activity;
        this.isSingle = isSingle;
        buyItemShowManager = new BuyItemShowManager(activity);
        buyShoppingManager = new BuyShoppingManager(activity);
        this.currentType = currentType;
        // Each successful cart add reported by this manager shows the same fixed toast.
        buyShoppingManager.setOnBuyShoppingAddManager(new BuyShoppingManager.OnBuyShoppingAddManager() {
            @Override
            public void onAddCartSuccess() {
                ToastUtil.show("添加成功");
            }
        });
    }


    /**
     * Layouts are listed in the order of the TYPE_ values 0 to 5, and the two _V product and
     * coupon types share one discount layout, so reordering this array or the constants changes
     * which layout a type gets.
     */
    @Override
    protected int[] getLayoutId() {
        return new int[]{
                R.layout.adapter_product_item_discount,
                R.layout.adapter_buy_item_opus,
                R.layout.adapter_buy_item_money,
                R.layout.adapter_product_item_discount_v,
                R.layout.adapter_buy_item_opus_v2,
                R.layout.adapter_product_item_discount_v,
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A coupon list returns before the cast below, so its rows need not be ProductItemRes.
        if (currentType == 2) {//优惠券列表
            return TYPE_TICKET_V;
        }
        // Example: opus type 2 with isSingle false gives TYPE_OPUS_V (4); any type other than 1 or
        // 2 becomes a product row, so type 0 with isSingle true gives TYPE_GOOD (0).
        switch (((ProductItemRes) dataList.get(position)).getOpusType()) {
            case 1:// 文章
            case 2:// 视频
                return isSingle ? TYPE_OPUS : TYPE_OPUS_V;
            default:
                return isSingle ? TYPE_GOOD : TYPE_GOOD_V;
        }
    }

    @Override
    protected void onInitData(Object mData, int position, RecyclerBaseHolder holder, int viewType) {
        ProductItemRes itemRes = null;
        ProductInfoRes infoRes = null;
        // At most one of the two locals is set: product and work rows read itemRes, and coupon
        // rows read infoRes.
        if (mData instanceof ProductItemRes) {
            itemRes = (ProductItemRes) mData;
        } else if (mData instanceof ProductInfoRes) {
            infoRes = (ProductInfoRes) mData;
        }
        switch (viewType) {
            case TYPE_GOOD_V://图片 -- 产品
            case TYPE_GOOD:// 全屏 -- 产品
                initGood(itemRes, position, holder);
                break;
            case TYPE_TICKET_V:// 优惠券 -> 产品
                initTicket(holder, infoRes);
                break;
            // Work rows split again by opus type: 1 is an article, and since only types 1 and 2
            // reach this case, every other value takes the video branch.
            case TYPE_OPUS_V:
            case TYPE_OPUS:// 作品
                // 文章
                if (itemRes.getOpusType().equals(1)) {
                    initArt(itemRes, position, holder);
                }
                //视频
                else {
                    initVid(itemRes, position, holder);
                }
                break;
        }
    }

    /**
     * 钱 -> 没有了
     *
     * @param itemRes ProductItemRes
     * @param holder  RecyclerBaseHolder
     * @deprecated
     */
    private void initMoney(ProductItemRes itemRes, RecyclerBaseHolder holder) {
        holder.setImageResources(R.id.ada_buy_item_money_background, itemRes.getOpusType());
        holder.setText(R.id.ada_buy_item_money_content, itemRes.getContent());
        holder.setText(R.id.ada_buy_item_money_author, itemRes.getImage());
        holder.setShow(R.id.ada_buy_item_money_author, !TextUtils.isEmpty(itemRes.getImage()));
        holder.setText(R.id.ada_buy_item_money_intro, itemRes.getAuthorImg());
        holder.setText(R.id.ada_buy_item_money_bottom, itemRes.getAuthor());
        holder.setShow(R.id.ada_buy_item_money_bottom, !TextUtils.isEmpty(itemRes.getAuthor()));
        holder.setShow(R.id.ada_buy_item_money_bottom_btn, !TextUtils.isEmpty(itemRes.getAuthor()));
        holder.getView(R.id.act_product_detail_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toRecommend();
            }
        });
        holder.getView(R.id.act_product_detail_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.enter();
            }
        });
    }

    /**
     * The bind helpers only forward the item, its position and the holder to BuyItemShowManager,
     * which fills the row.
     */
    private void initGood(ProductItemRes item, int position, RecyclerBaseHolder holder) {
        buyItemShowManager.setProduct(item, position, holder);
    }

    private void initArt(ProductItemRes item, int position, RecyclerBaseHolder holder) {
        buyItemShowManager.setArticle(item, position, holder);
    }

    private void initVid(ProductItemRes item, int position, RecyclerBaseHolder holder) {
        buyItemShowManager.setVideo(item, position, holder);
    }

    private void initTicket(RecyclerBaseHolder holder, ProductInfoRes item) {
        // The setProduct overload that takes a ProductInfoRes and no position, used for coupon
        // rows.
        buyItemShowManager.setProduct(item, holder);
    }
}
