/*
 * Binds a store page's list rows in one of three modes chosen by setType: design tiles, products,
 * or works (opus). getItemViewType combines the mode, the isSingle and isDefaultDesign flags and,
 * for design rows, each item's own type into a number from 0 to 6. These numbers match the order
 * of the seven layouts in getLayoutId and the cases in onInitData, which casts the row's data to
 * the class that mode expects. Clicks on design tiles and works go out through
 * OnStoreDetailAdapterListener, while product rows are drawn by a ProductItemManager whose
 * callbacks go to the hosting activity.
 */
package com.welvidor.app.common.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.store.StoreDetailDesignRes;
import com.welvidor.app.common.manager.PriceManager;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.view.activity.store.StoreDetailActivity;

public class StoreDetailAdapter extends RecyclerMultipleAdapter<Object> {

    /**
     * Mode values for setType; the type field defaults to 0, so a new adapter starts in design
     * mode.
     */
    public static final int TYPE_DESIGN = 0;
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_OPUS = 2;

    private StoreDetailActivity activity;
    /**
     * True picks the plain product and work layouts (view types 3 and 5), false picks their _v
     * variants (4 and 6).
     */
    private boolean isSingle;
    /**
     * Read only in design mode: when true, every row is treated as a product instead of a design
     * tile.
     */
    private boolean isDefaultDesign;
    /**
     * Current mode, one of the TYPE_ constants; any other value makes getItemViewType return -1,
     * which no case in onInitData binds.
     */
    private int type;
    private PriceManager priceManager;
    private ProductItemManager productItemManager;
    private OnStoreDetailAdapterListener onStoreDetailAdapterListener;

    /**
     * Row click callbacks: design tiles pass a product id, and works pass the whole OpusRes, sent
     * to video or article by its opus type.
     */
    public interface OnStoreDetailAdapterListener {
        void toProductDetail(String productId);

        void toArticleDetail(OpusRes opusRes);

        void toVideoDetail(OpusRes opusRes);
    }

    public StoreDetailAdapter(StoreDetailActivity activity, boolean isSingle) {
        super(activity);
        this.activity = activity;
        this.priceManager = new PriceManager();
        productItemManager = new ProductItemManager(context);
        // The activity is registered as the manager's listener, so product row events go to it
        // rather than to OnStoreDetailAdapterListener.
        productItemManager.setOnProductItemManagerListener(activity);
        this.isSingle = isSingle;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: mode TYPE_OPUS with isSingle false gives 6, which selects adapter_opus_list_v
        // and is bound by initOpus.
        switch (type) {
            case TYPE_DESIGN:
                if (isDefaultDesign) {
                    return isSingle ? 3 : 4;
                } else {
                    // The cast requires design items in the list; their getType value 0, 1 or 2
                    // picks design layout 1, 2 or 3, and any other value matches no case in
                    // onInitData.
                    StoreDetailDesignRes res = (StoreDetailDesignRes) getDataList().get(position);
                    return res.getType();
                }
            case TYPE_PRODUCT:
                return isSingle ? 3 : 4;
            case TYPE_OPUS:
                return isSingle ? 5 : 6;
        }
        return -1;
    }

    @Override
    protected int[] getLayoutId() {
        return new int[]{
                R.layout.adapter_store_detail_design_1,
                R.layout.adapter_store_detail_design_2,
                R.layout.adapter_store_detail_design_3,
                R.layout.adapter_product_item_discount,
                R.layout.adapter_product_item_discount_v,
                R.layout.adapter_opus_list,
                R.layout.adapter_opus_list_v,
        };
    }

    @Override
    protected void onInitData(Object data, int position, RecyclerBaseHolder holder, int viewType) {
        // Each cast relies on getItemViewType having picked the view type from the same mode as
        // the data list, so design mode with isDefaultDesign arrives here as ProductInfoRes.
        switch (viewType) {
            case 0://样式1
                initDesign1(holder, (StoreDetailDesignRes) data, position);
                break;
            case 1://样式2
                initDesign2(holder, (StoreDetailDesignRes) data, position);
                break;
            case 2://样式3
                initDesign3(holder, (StoreDetailDesignRes) data, position);
                break;
            case 3://商品列表
            case 4:
                initProduct(holder, (ProductInfoRes) data, position);
                break;
            case 5://作品列表
            case 6:
                initOpus(holder, (OpusRes) data, position);
                break;
        }
    }

    /**
     * 初始化样式1的数据
     *
     * @param holder
     * @param res
     * @param position
     */
    private void initDesign1(final RecyclerBaseHolder holder, final StoreDetailDesignRes res, int position) {
        //加载图片
        ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_store_detail_design_1), res.getLayoutUrlOne(), 0);
        //点击图片
        holder.getView(R.id.ada_store_detail_design_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tile without a product id is still shown but ignores clicks.
                if (!TextUtils.isEmpty(res.getProductsIdOne())) {
                    onStoreDetailAdapterListener.toProductDetail(res.getProductsIdOne());
                }
            }
        });
    }

    /**
     * 初始化样式2的数据
     *
     * @param holder
     * @param res
     * @param position
     */
    private void initDesign2(final RecyclerBaseHolder holder, final StoreDetailDesignRes res, int position) {
        //加载图片
        ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_store_detail_design_2_img1), res.getLayoutUrlOne(), 0);
        ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_store_detail_design_2_img2), res.getLayoutUrlTwo(), 0);
        //初始化点击事件
        initDesignClick(res, holder, 0, R.id.ada_store_detail_design_2_root_1);
        // Each click area gets the product id at the same index as its image, so the second area
        // opens getProductsIdTwo.
        initDesignClick(res, holder, 1, R.id.ada_store_detail_design_2_root_2);
    }

    /**
     * 初始化样式3的数据
     *
     * @param holder
     * @param res
     * @param position
     */
    private void initDesign3(final RecyclerBaseHolder holder, final StoreDetailDesignRes res, int position) {
        //加载图片
        ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_store_detail_design_3_img1), res.getLayoutUrlOne(), 0);
        ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_store_detail_design_3_img2), res.getLayoutUrlTwo(), 0);
        ImageLoadManager.setBigImage((ImageView) holder.getView(R.id.ada_store_detail_design_3_img3), res.getLayoutUrlThree(), 0);
        //初始化点击事件
        initDesignClick(res, holder, 0, R.id.ada_store_detail_design_3_root_1);
        initDesignClick(res, holder, 1, R.id.ada_store_detail_design_3_root_2);
        // Three areas use indices 0 to 2, the full range that initDesignClick maps to product ids.
        initDesignClick(res, holder, 2, R.id.ada_store_detail_design_3_root_3);
    }

    /**
     * 初始化样式的公共点击事件
     *
     * @param res      点击数据
     * @param holder   view容器
     * @param position 位置下标
     * @param id       视图id
     */
    private void initDesignClick(final StoreDetailDesignRes res, final RecyclerBaseHolder holder, int position, int id) {
        //区域id
        String tid = "";
        // The index picks one of the three product id slots; any other index leaves the id empty,
        // so that area's click does nothing.
        switch (position) {
            case 0:
                tid = res.getProductsIdOne();
                break;
            case 1:
                tid = res.getProductsIdTwo();
                break;
            case 2:
                tid = res.getProductsIdThree();
                break;
        }
        // The id is read once at bind time and captured by the listener; rebinding the holder
        // replaces the view's single click listener with one for the new item.
        final String finalProductId = tid;
        holder.getView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(finalProductId)) return;
                onStoreDetailAdapterListener.toProductDetail(finalProductId);
            }
        });
    }

    /**
     * 显示样式名字
     *
     * @param res
     * @param holder
     * @param position
     * @param id
     */
    private void initDesignName(StoreDetailDesignRes res, RecyclerBaseHolder holder, int position, int id) {
        String text = "";
        switch (position) {
            case 0:
                text = res.getProductsNameOne();
                break;
            case 1:
                text = res.getProductsNameTwo();
                break;
            case 2:
                text = res.getProductsNameThree();
                break;
        }
        boolean showView = !TextUtils.isEmpty(text);
        holder.setShow(id, showView);
        if (showView) {
            holder.setText(id, text);
        }
    }

    /**
     * 初始化商品列表
     *
     * @param holder
     * @param res
     * @param position
     */
    private void initProduct(RecyclerBaseHolder holder, ProductInfoRes res, int position) {
        //清空店铺信息
        res.setStoreId(null);
        // The store fields are cleared on the list item itself before ProductItemManager draws it,
        // so they also stay null on that object afterwards.
        res.setStoreName(null);
        // The cart flag is read from the activity on every bind instead of being stored in the
        // adapter.
        productItemManager.setProduct(holder, res, activity.isShowCart());
    }

    /**
     * 初始化作品列表
     *
     * @param holder
     * @param opusRes
     * @param position
     */
    private void initOpus(RecyclerBaseHolder holder, final OpusRes opusRes, int position) {
        holder.setText(R.id.ada_opus_list_name, opusRes.getTitle());
        // Only the sales count gets a literal label prefix; the other counts show just the
        // NumberUtil formatted number.
        holder.setText(R.id.ada_opus_list_product, "销量：" + NumberUtil.formatNum(opusRes.getProductSaleNum()));
        holder.setText(R.id.ada_opus_list_see, NumberUtil.formatNum(opusRes.getHits()));
        holder.setText(R.id.ada_opus_list_like, NumberUtil.formatNum(opusRes.getLikeNum()));
        holder.setText(R.id.ada_opus_list_comment, NumberUtil.formatNum(opusRes.getCommentNum()));
        holder.setImageFillet(R.id.ada_opus_list_img, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
        // The selection and state markers are always hidden on this page.
        holder.setShow(R.id.ada_opus_list_select, false);
        // Opus type 2 marks a video: it shows the video tag here and sends the click to
        // toVideoDetail, while every other type opens as an article.
        holder.setShow(R.id.ada_opus_list_video_tag, opusRes.getOpusType().equals(2));
        holder.setShow(R.id.ada_opus_list_state, false);
        holder.getView(R.id.ada_opus_list_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set are ignored.
                if (onStoreDetailAdapterListener == null) return;
                //判断是否是视频
                if (opusRes.getOpusType().equals(2)) {
                    onStoreDetailAdapterListener.toVideoDetail(opusRes);
                } else {
                    onStoreDetailAdapterListener.toArticleDetail(opusRes);
                }
            }
        });
    }

    public int getType() {
        return type;
    }

    /**
     * Changes the mode only; the data list must hold items of that mode's class, because
     * getItemViewType and onInitData cast by it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnStoreDetailAdapterListener(OnStoreDetailAdapterListener onStoreDetailAdapterListener) {
        this.onStoreDetailAdapterListener = onStoreDetailAdapterListener;
    }

    public boolean isDefaultDesign() {
        return isDefaultDesign;
    }

    /**
     * Takes effect only while the mode is TYPE_DESIGN, and the list must then hold ProductInfoRes
     * items.
     */
    public void setDefaultDesign(boolean defaultDesign) {
        isDefaultDesign = defaultDesign;
    }
}
