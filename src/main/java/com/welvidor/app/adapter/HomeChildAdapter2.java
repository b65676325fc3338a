/*
 * Binds a home feed list that mixes products and recommendations into a RecyclerView built on
 * RecyclerMultipleAdapter. getItemViewType picks a view type from the mode passed at construction
 * and from the item's class, and the type values line up with the positions of the layouts in
 * getLayoutId. onInitData unwraps the item and hands it to one binding method per type. Product
 * rows are bound by a ProductItemManager created on each bind, coupon rows by a single shared
 * BuyItemShowManager, and article rows directly on the holder. Cart additions from product rows
 * all go through one shared BuyShoppingManager that shows a toast on success.
 */
package com.welvidor.app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.welvidor.app.R;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.manager.BuyItemShowManager;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.data.res.RecommendRes;
import com.welvidor.app.view.activity.MainActivity;
import com.welvidor.app.view.activity.RecommendDetailActivity;

/**
 * 描述：首页 - 列表类 - 适配器2（商品类）
 */
public class HomeChildAdapter2 extends RecyclerMultipleAdapter<Object> {

    /**
     * Each view type value also serves as a position in the getLayoutId array, so 0, 1 and 2
     * select the first three layouts.
     */
    private final int TYPE_GOOD = 0;
    private final int TYPE_OPUS = 1;
    private final int TYPE_MONEY = 2;

    /**
     * These three are the only values getItemViewType returns.
     */
    private final int TYPE_GOOD_V = 3;
    private final int TYPE_OPUS_V = 4;
    private final int TYPE_TICKET_V = 5;
    private BuyItemShowManager buyItemShowManager;
    private BuyShoppingManager buyShoppingManager;
    private MainActivity activity;
    private boolean isSingle;
    /**
     * Fixed at construction: 2 turns every row into a coupon row, 0 sends product taps to the
     * recommendation detail screen, and any other value sends them to the product detail screen.
     */
    private int currentType;

    @Override
    protected int[] getLayoutId() {
        // The order must match the type constants, because each type value is an index into this
        // array. Index 5 reuses the same discount layout as index 3, so coupon rows are laid out
        // like product cards.
        return new int[]{R.layout.adapter_product_item_discount, R.layout.adapter_buy_item_opus, R.layout.adapter_buy_item_money, R.layout.adapter_product_item_discount_v, R.layout.adapter_buy_item_opus_v2, R.layout.adapter_product_item_discount_v};
    }

    public HomeChildAdapter2(BaseActivity activity, boolean isSingle, int currentType) {
        super(activity);
        // The activity passed in must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) activity;
        this.isSingle = isSingle;
        this.buyItemShowManager = new BuyItemShowManager(activity);
        buyShoppingManager = new BuyShoppingManager(activity);
        this.currentType = currentType;
        // The success listener is registered once here, so every cart addition from any row shows
        // the same toast.
        buyShoppingManager.setOnBuyShoppingAddManager(new BuyShoppingManager.OnBuyShoppingAddManager() {
            @Override
            public void onAddCartSuccess() {
                ToastUtil.show("添加成功");
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with currentType 2, the item's class is ignored and 5 is returned. Otherwise a
        // ProductInfoRes gives 3, a RecommendRes whose type is "0" gives 4, and any other
        // RecommendRes or object falls back to 3.
        if (currentType == 2) {
            return TYPE_TICKET_V;
        } else {
            Object obj = dataList.get(position);
            if (obj instanceof ProductInfoRes) {
                return TYPE_GOOD_V;
            } else if (obj instanceof RecommendRes && ((RecommendRes) obj).getType().equals("0")) {
                return TYPE_OPUS_V;
            } else {
                return TYPE_GOOD_V;
            }
        }
    }

    @Override
    protected void onInitData(Object obj, int position, RecyclerBaseHolder holder, int type) {
        // A RecommendRes can carry both a product and an article, so both are extracted and the
        // view type decides which one is used. A bare ProductInfoRes leaves opus null, and an
        // object of any other class leaves both null.
        ProductInfoRes product = null;
        OpusRes opus = null;
        if (obj instanceof RecommendRes) {
            RecommendRes recommendRes = (RecommendRes) obj;
            product = recommendRes.getProduct();
            opus = recommendRes.getOpus();
        } else if (obj instanceof ProductInfoRes) {
            product = (ProductInfoRes) obj;
        }
        switch (type) {
            case TYPE_GOOD:
            case TYPE_GOOD_V:
                initGood(product, position, holder);
                break;
            case TYPE_OPUS:
            case TYPE_OPUS_V:
                initOpus(opus, holder, position);
                break;
            case TYPE_MONEY:
                break;
            case TYPE_TICKET_V:
                initTicket(holder, product);
                break;
        }
    }

    /**
     * 初始化代金劵
     */
    private void initMoney(ProductItemRes res, RecyclerBaseHolder holder) {
        holder.setImageResources(R.id.ada_buy_item_money_background, res.getOpusType());
        holder.setText(R.id.ada_buy_item_money_content, res.getContent());
        holder.setText(R.id.ada_buy_item_money_author, res.getImage());
        holder.setShow(R.id.ada_buy_item_money_author, !TextUtils.isEmpty(res.getImage()));
        holder.setText(R.id.ada_buy_item_money_intro, res.getAuthorImg());
        holder.setText(R.id.ada_buy_item_money_bottom, res.getAuthor());
        holder.setShow(R.id.ada_buy_item_money_bottom, !TextUtils.isEmpty(res.getAuthor()));
        holder.setShow(R.id.ada_buy_item_money_bottom_btn, !TextUtils.isEmpty(res.getAuthor()));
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
     * 初始化商品
     */
    private void initGood(ProductInfoRes item, final int position, RecyclerBaseHolder holder) {
        // A new manager is built on each bind, so its listener captures this row's position and
        // its own item rather than whichever item the recycled holder showed before.
        ProductItemManager productItemManager = new ProductItemManager(context);
        productItemManager.setOnProductItemManagerListener(new ProductItemManager.OnProductItemManagerListener() {
            @Override
            public void toDetail(ProductItemBean productItemBean) {
                // In mode 0, the whole data list and this index are passed on, which lets the
                // detail screen start at this row within the full feed.
                if (currentType == 0) {
                    RecommendDetailActivity.open(context, dataList, position);
                } else {
                    BuyProductDetailActivity.open(context, productItemBean.getProductInfoRes());
                }
            }

            @Override
            public void toStore(ProductItemBean productItemBean) {
                BuyStoreDetailActivity.open(context, productItemBean.getStoreId());
            }

            @Override
            public void toCart(ProductItemBean t) {
                // The shared manager's success callback, set in the constructor, shows the toast.
                buyShoppingManager.addCart(t.getProductInfoRes());
            }
        });
        productItemManager.setProduct(holder, item);
    }


    /**
     * 初始化文章布局控件
     */
    private void initOpus(final OpusRes item, RecyclerBaseHolder holder, final int position) {
        holder.setImage(R.id.ada_buy_item_opus_img, item.getCoveimgUrl(), R.mipmap.img_product_default);
        holder.setText(R.id.ada_buy_item_opus_title, item.getTitle());
        holder.setText(R.id.ada_buy_item_opus_user_name, item.getAuthor());
        holder.setText(R.id.ada_buy_item_opus_like_count, NumberUtil.formatNum(item.getLikeNum()));
        holder.getView(R.id.ada_buy_item_opus_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same recommendation detail screen that product taps open in mode 0,
                // with the full list and this row's index.
                RecommendDetailActivity.open(context, dataList, position);
            }
        });
        // The play marker is shown only when the article's type equals 2.
        holder.setShow(R.id.ada_buy_item_opus_play, item.getOpusType().equals(2));
        // Authors of type 2 fall back to the store placeholder, and all others to the user icon.
        holder.setImageCircle(R.id.ada_buy_item_opus_user_icon, item.getAuthorImg(), item.getAuthorType().equals(2) ? R.mipmap.img_store_default : R.mipmap.img_opus_user_icon);
    }

    /**
     * 初始化优惠券
     */
    private void initTicket(RecyclerBaseHolder holder, final ProductInfoRes item) {
        // Every coupon row reuses the one BuyItemShowManager built in the constructor, with the
        // product and holder passed in on each bind.
        buyItemShowManager.setProduct(item, holder);
    }
}
