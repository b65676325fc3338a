/*
 * Shows search results as list rows of five kinds. getItemViewType turns each result's opus type,
 * and for merchants its merchant type, into a view-type code. onInitData then hands the row to the
 * matching BuyItemShowManager method, which fills the holder. One manager, built from the activity
 * in the constructor, serves every row and can be reached through getItemShowManager.
 */
package com.welvidor.app.buy.adapter;

import android.text.TextUtils;

import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.BuySearchResultRes;
import com.welvidor.app.buy.manager.BuyItemShowManager;
import com.welvidor.app.buy.view.activity.search.BuySearchResultActivity;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.DataManager;

/**
 * description：搜索结果适配器
 */
public class BuySearchResultAdapter extends RecyclerMultipleAdapter<BuySearchResultRes> {

    /**
     * View-type codes run from 0 to 4. getItemViewType only ever returns these five, and
     * onInitData has a branch for each.
     */
    private final int TYPE_GOOD = 0;//默认类型
    private final int TYPE_VIDEO = 1;//视频，图集
    private final int TYPE_ART = 2;//文章
    private final int TYPE_STORE_BIG = 3;//商家大
    private final int TYPE_STORE_SMALL = 4;//商家小


    private int currentType;

    private BuyItemShowManager itemShowManager;

    public BuySearchResultAdapter(BuySearchResultActivity activity, int currentType) {
        super(activity);
        this.currentType = currentType;
        itemShowManager = new BuyItemShowManager(activity);
    }

    @Override
    protected int[] getLayoutId() {
        // Layouts are listed in TYPE_ order from 0 to 4, so video (1) and article (2) rows share
        // the opus layout.
        return new int[]{R.layout.adapter_product_item_discount, R.layout.adapter_buy_item_opus, R.layout.adapter_buy_item_opus, R.layout.adapter_buy_item_store_big, R.layout.adapter_buy_item_store_small};
    }

    @Override
    public int getItemViewType(int position) {
        BuySearchResultRes buySearchResultRes = dataList.get(position);
        // Opus type 1 gives TYPE_ART, 2 gives TYPE_VIDEO and 4 is a merchant. Any other value,
        // such as 0 or 3, falls through to the product row.
        switch (buySearchResultRes.getOpusType()) {
            case 1://图集
                return TYPE_ART;
            case 2://视频
                return TYPE_VIDEO;
            case 4://商家
                // A merchant is big only when its merchant type is non-empty and
                // DataManager.isStoreBig accepts it. An empty type skips that call and yields the
                // small row.
                if (!TextUtils.isEmpty(buySearchResultRes.getMerchantType()) && DataManager.isStoreBig(buySearchResultRes.getMerchantType()))
                    return TYPE_STORE_BIG;
                return TYPE_STORE_SMALL;
            default://商品
                return TYPE_GOOD;
        }
    }

    @Override
    protected void onInitData(BuySearchResultRes data, int position, RecyclerBaseHolder holder, int viewType) {
        switch (viewType) {
            case TYPE_VIDEO:
                initVid(data, position, holder);
                break;
            case TYPE_GOOD:
                initGood(data, position, holder);
                break;
            case TYPE_ART:
                initArt(data, position, holder);
                break;
            case TYPE_STORE_BIG:
            case TYPE_STORE_SMALL://店铺
                // Both store kinds share one path, and viewType is passed on so the manager can
                // tell big from small.
                initSto(data, position, holder, viewType);
                break;
        }
    }

    /**
     * 设置店铺
     */
    private void initSto(BuySearchResultRes data, int position, RecyclerBaseHolder holder, int viewType) {
        itemShowManager.setStore(data, position, holder, viewType);
    }

    /**
     * 设置商品
     */
    private void initGood(ProductItemRes data, int position, RecyclerBaseHolder holder) {
        itemShowManager.setProduct(data, position, holder);
    }

    /**
     * 设置文章
     */
    private void initArt(ProductItemRes data, int position, RecyclerBaseHolder holder) {
        itemShowManager.setArticle(data, position, holder);
    }

    /**
     * 设置视频,图集
     */
    private void initVid(ProductItemRes data, int position, RecyclerBaseHolder holder) {
        itemShowManager.setVideo(data, position, holder);
    }

    public BuyItemShowManager getItemShowManager() {
        return itemShowManager;
    }
}
