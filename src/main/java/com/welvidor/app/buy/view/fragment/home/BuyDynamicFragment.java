/*
 * Shows a paged feed of updates from followed authors. PageLoadManager asks for pages through
 * getData; requestData fetches 25 items per page with OkGo and hands the page content and the
 * total count back to the manager, or reports failure. The inner adapter binds each item into one
 * of three layouts: an opus card, a product card drawn by ProductItemManager, or a block of one to
 * three design images. The choice depends on the opus type and the default flag. Taps open
 * article, video or product detail screens, and the design helpers are fragment methods that use
 * its getActivity and getBackHelper.
 */
package com.welvidor.app.buy.view.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.dynamic.BuyDynamicRes;
import com.welvidor.app.buy.manager.BuyJumpManager;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoDetailActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own page listener, so pageLoadManager can call back getData with each page
 * number it wants.
 */
public class BuyDynamicFragment extends BaseFragment implements PageLoadManager.OnPageLoadListener {

    /**
     * Created in initData and handed to pageLoadManager in initEvent, so initData has to run
     * first.
     */
    private BuyDynamicAdapter adapter;
    private PageLoadManager pageLoadManager;


    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);
        titleView.setWhiteTheme("关注动态");
    }

    @Override
    protected void initData() {
        // The manager is built from this fragment; the adapter and the listener are attached to it
        // later, in initEvent.
        pageLoadManager = new PageLoadManager(this);

        adapter = new BuyDynamicAdapter(getActivity());
    }

    @Override
    protected void initEvent() {
        // Binds the adapter and registers this fragment as the page listener. Both objects come
        // from initData, so calling this before initData would pass nulls.
        pageLoadManager.init(adapter,this);

        // Text for the load view when the feed has no entries.
        pageLoadManager.getLoadView().setEmptyHint("您的关注还没有最新动态哟");

        // Starts loading; pages are then requested through getData, which this class implements.
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    private void requestData(int pageNum) {
        ((GetRequest) OkGo.get(Url.buyDynamicList()))
                .tag(this)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .execute(new BaseCallback<PageRes<BuyDynamicRes>>() {

                    @Override
                    protected void onSuccess(PageRes<BuyDynamicRes> res) {
                        // Hands both the entries of this page and the server's total count to the
                        // manager.
                        pageLoadManager.updateData(res.getContent(),res.getTotalCount());
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The error message is discarded; only the manager's failure state is set.
                        pageLoadManager.fail();
                    }
                });
    }

    /**
     * Binds BuyDynamicRes entries into adapter_buy_dynamic rows. It also listens to the product
     * card helper for detail, store and cart taps, and to the cart manager for add success.
     */
    private class BuyDynamicAdapter extends RecyclerCommonAdapter<BuyDynamicRes> implements ProductItemManager.OnProductItemManagerListener, BuyShoppingManager.OnBuyShoppingAddManager{

        private ProductItemManager productItemManager;
        private BuyShoppingManager buyShoppingManager;

        private ViewLoadManager viewLoadManager = new ViewLoadManager();

        public BuyDynamicAdapter(Context context) {
            super(context);

            // Both helpers share the adapter's context, which the product detail screen also uses
            // from toDetail.
            productItemManager = new ProductItemManager(context);
            buyShoppingManager = new BuyShoppingManager(context);

            productItemManager.setOnProductItemManagerListener(this);
            buyShoppingManager.setOnBuyShoppingAddManager(this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_dynamic;
        }

        @Override
        protected void onInitData(BuyDynamicRes dynamic, int position, RecyclerBaseHolder holder) {
            // Runs on every bind, before any branch reads these fields. productsId takes
            // productId, and pid takes productIdOne, so the article branch later opens with
            // productIdOne.
            dynamic.setProductsId(dynamic.getProductId());
            dynamic.setPid(dynamic.getProductIdOne());

            // The author header is always shown, whatever layout follows.
            holder.setShow(R.id.ada_buy_dynamic_top_root,true);
            //商户icon
            ViewLoadManager.setIcon((ImageView)holder.getView(R.id.ada_buy_dynamic_icon),dynamic.getAuthorImg(),dynamic.getAuthorType());
            //商户名字
            holder.setText(R.id.ada_buy_dynamic_name,dynamic.getAuthor());
            //粉丝数量
            holder.setText(R.id.ada_buy_dynamic_fan_count, NumberUtil.formatNum(dynamic.getFocusonNum()));
            //好评度，商家关注
            holder.setShow(R.id.ada_buy_dynamic_favorite_rate_hint, DataManager.isAuthorStore(dynamic.getAuthorType()));
            // The rating hint and value are shown only for store authors. setRatio still fills the
            // value for other authors even though the view stays hidden.
            holder.setShow(R.id.ada_buy_dynamic_favorite_rate,DataManager.isAuthorStore(dynamic.getAuthorType()));
            ViewLoadManager.setRatio((TextView) holder.getView(R.id.ada_buy_dynamic_favorite_rate), dynamic.getPraiseRate());
            //跳转到作者主页
            holder.getView(R.id.ada_buy_dynamic_top_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's home with the whole entry, captured from this bind.
                    BuyJumpManager.jumpAuthorHome(context,dynamic);
                }
            });

            //作品
            if (dynamic.getOpusType().equals(1) || dynamic.getOpusType().equals(2)){
                // Opus types 1 and 2 are works. Exactly one of the three roots is made visible,
                // because a recycled row may still show the layout from its previous entry.
                holder.setShow(R.id.ada_buy_dynamic_opus_root,true);
                holder.setShow(R.id.ada_buy_dynamic_store_root,false);
                holder.setShow(R.id.ada_buy_dynamic_design_root,false);

                holder.setText(R.id.ada_buy_dynamic_opus_see,NumberUtil.formatNum(dynamic.getHits()));
                holder.setText(R.id.ada_buy_dynamic_opus_like,NumberUtil.formatNum(dynamic.getLikeNum()));
                holder.setText(R.id.ada_buy_dynamic_opus_comment,NumberUtil.formatNum(dynamic.getCommentNum()));
                // Cover image with corner radius 5 and the default product image as placeholder.
                holder.setImageFillet(R.id.ada_buy_dynamic_opus_img, dynamic.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                // The tag is shown only for type 2, the type that opens the video screen below.
                holder.setShow(R.id.ada_buy_dynamic_opus_tag,dynamic.getOpusType().equals(2));
                holder.setText(R.id.ada_buy_dynamic_opus_title,dynamic.getTitle());
                holder.getView(R.id.ada_buy_dynamic_opus_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer opus type is unboxed for the switch. Type 1 opens the article by
                        // pid, which is productIdOne; type 2 passes the whole entry to the video
                        // screen.
                        switch (dynamic.getOpusType()){
                            case 1:
                                BuyOpusArticleDetailActivity.open(context,getBackHelper(),dynamic.getPid());
                                break;

                            case 2:
                                BuyOpusVideoDetailActivity.open(context,getBackHelper(),dynamic);
                                break;
                        }
                    }
                });
            }
            //普通商品
            else if (dynamic.getOpusType().equals(5)){
                // Opus type 5 shows the product card, using the same holder as the default-store
                // branch.
                holder.setShow(R.id.ada_buy_dynamic_opus_root,false);
                holder.setShow(R.id.ada_buy_dynamic_store_root,true);
                holder.setShow(R.id.ada_buy_dynamic_design_root,false);
                // Copies the three discount values into the ratio fields before the entry is
                // handed to productItemManager.
                dynamic.setRatioOne(dynamic.getDiscountOne());
                dynamic.setRatioTwo(dynamic.getDiscountTwo());
                dynamic.setRatioThree(dynamic.getDiscountThree());
                productItemManager.setProduct(holder,dynamic);
            }
            //默认作者店铺
            else if (dynamic.isDefault()){
                // Reached only when the opus type is not 1, 2 or 5 and the entry is flagged
                // default.
                holder.setShow(R.id.ada_buy_dynamic_opus_root,false);
                holder.setShow(R.id.ada_buy_dynamic_store_root,true);
                holder.setShow(R.id.ada_buy_dynamic_design_root,false);
                dynamic.setRatioOne(dynamic.getDiscountOne());
                dynamic.setRatioTwo(dynamic.getDiscountTwo());
                dynamic.setRatioThree(dynamic.getDiscountThree());
                // Unlike the type 5 branch, productsId is overwritten with productIdOne, replacing
                // the productId set at the top of the bind.
                dynamic.setProductsId(dynamic.getProductIdOne());
                productItemManager.setProduct(holder,dynamic);
            }
            //设计作者店铺
            else {
                // Every other entry falls to the design block, with the opus and product roots
                // hidden.
                holder.setShow(R.id.ada_buy_dynamic_opus_root,false);
                holder.setShow(R.id.ada_buy_dynamic_store_root,false);
                holder.setShow(R.id.ada_buy_dynamic_design_root,true);

                // Types 0, 1 and 2 pick the one, two and three image layouts. Any other value
                // matches no case, so no image is loaded and the visibility of the three design
                // sub-roots is left as it was.
                switch (dynamic.getType()){
                    case 0:
                        initDesign1(holder,dynamic,position);
                        holder.setShow(R.id.ada_store_detail_design_1_root,true);
                        holder.setShow(R.id.ada_store_detail_design_2_root,false);
                        holder.setShow(R.id.ada_store_detail_design_3_root,false);
                        break;
                    case 1:
                        initDesign2(holder,dynamic,position);
                        holder.setShow(R.id.ada_store_detail_design_1_root,false);
                        holder.setShow(R.id.ada_store_detail_design_2_root,true);
                        holder.setShow(R.id.ada_store_detail_design_3_root,false);
                        break;
                    case 2:
                        initDesign3(holder,dynamic,position);
                        holder.setShow(R.id.ada_store_detail_design_1_root,false);
                        holder.setShow(R.id.ada_store_detail_design_2_root,false);
                        holder.setShow(R.id.ada_store_detail_design_3_root,true);
                        break;
                }
            }
        }

        //跳转商品详情
        @Override
        public void toDetail(ProductItemBean bean) {
            // Called by productItemManager when the card is tapped; opens detail with the card's
            // product resource.
            BuyProductDetailActivity.open(context,bean.getProductItemRes());
        }

        @Override
        public void toStore(ProductItemBean bean) {

        }

        //添加到购物车
        @Override
        public void toCart(ProductItemBean bean) {
            // Adds the card's product to the cart; on success the cart manager calls back
            // onAddCartSuccess.
            buyShoppingManager.addCart(bean.getProductItemRes());
        }

        //加入购物车成功
        @Override
        public void onAddCartSuccess() {
            // Runs through the listener set in the constructor.
            ToastUtil.show("添加成功");
        }
    }

    //单图设计
    private void initDesign1(RecyclerBaseHolder holder, final BuyDynamicRes dynamic, int position) {
        // A single large image whose tap opens the product in productIdOne.
        ImageLoadManager.setBigImage((ImageView)holder.getView(R.id.ada_store_detail_design_1),dynamic.getLayoutUrlOne(),0);
        holder.getView(R.id.ada_store_detail_design_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and the empty string, so an entry
                // without a first product id shows its image but the tap does nothing.
                if (TextUtils.isEmpty(dynamic.getProductIdOne())){
                    return;
                }
                BuyProductDetailActivity.open(getActivity(),getBackHelper(),dynamic.getProductIdOne());
            }
        });
    }

    //双图设计
    private void initDesign2(RecyclerBaseHolder holder, BuyDynamicRes res, int position) {
        // Two images, each with its own tap area; slots 0 and 1 map to productIdOne and
        // productIdTwo in initDesignClick.
        ImageLoadManager.setBigImage((ImageView)holder.getView(R.id.ada_store_detail_design_2_img1),res.getLayoutUrlOne(),0);
        ImageLoadManager.setBigImage((ImageView)holder.getView(R.id.ada_store_detail_design_2_img2),res.getLayoutUrlTwo(),0);

        initDesignClick(res,holder,0,R.id.ada_store_detail_design_2_root_1);
        initDesignClick(res,holder,1,R.id.ada_store_detail_design_2_root_2);
    }

    //三图设计
    private void initDesign3(RecyclerBaseHolder holder, BuyDynamicRes res, int position) {
        // Three images, with slots 0 to 2 mapped to the first, second and third product ids.
        ImageLoadManager.setBigImage((ImageView)holder.getView(R.id.ada_store_detail_design_3_img1),res.getLayoutUrlOne(),0);
        ImageLoadManager.setBigImage((ImageView)holder.getView(R.id.ada_store_detail_design_3_img2),res.getLayoutUrlTwo(),0);
        ImageLoadManager.setBigImage((ImageView)holder.getView(R.id.ada_store_detail_design_3_img3),res.getLayoutUrlThree(),0);

        initDesignClick(res,holder,0,R.id.ada_store_detail_design_3_root_1);
        initDesignClick(res,holder,1,R.id.ada_store_detail_design_3_root_2);
        initDesignClick(res,holder,2,R.id.ada_store_detail_design_3_root_3);
    }

    //设计图点击跳转商品详情
    private void initDesignClick(BuyDynamicRes res, RecyclerBaseHolder holder, int position, int resId) {
        // Starts empty, so a slot outside 0 to 2 leaves no id and the tap does nothing.
        String productId = "";
        switch (position){
            case 0:
                productId = res.getProductIdOne();
                break;
            case 1:
                productId = res.getProductIdTwo();
                break;
            case 2:
                productId = res.getProductIdThree();
                break;
        }
        // productId is reassigned in the switch, so it is not effectively final. The anonymous
        // listener needs a final copy to capture it.
        final String finalProductId = productId;

        holder.getView(resId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or null ids make the tap do nothing instead of opening a detail screen.
                if (TextUtils.isEmpty(finalProductId)){
                    return;
                }
                BuyProductDetailActivity.open(getActivity(),getBackHelper(),finalProductId);
            }
        });
    }

    /**
     * 构建数据列表
     *
     * @return List<BuyDynamicRes>
     */
    private List<BuyDynamicRes> getDataList(){
        // Builds four hand-made entries with opus types 1, 2, 7 and 3, with the counts set as
        // strings.
        List<BuyDynamicRes> target = new ArrayList<>();
        BuyDynamicRes dynamicRes1 = new BuyDynamicRes();

        //一条正常的文章
        dynamicRes1.setOpusType(1);
        // Author type 1, so the rating views stay hidden for this entry when bound.
        dynamicRes1.setAuthorType(1);
        dynamicRes1.setCoveimgUrl("https://dss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=3087389875,970525696&fm=55&app=54&f=JPEG?w=1140&h=640");
        dynamicRes1.setAuthorImg("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2796144188,439704386&fm=26&gp=0.jpg");
        dynamicRes1.setAuthor("测试作者");
        dynamicRes1.setFocusonNum("120");
        dynamicRes1.setCommentNum("23");
        dynamicRes1.setLikeNum("23333333");
        dynamicRes1.setHits("2232");
        dynamicRes1.setTitle("特斯拉向车主致歉:已成立处理小组");

        BuyDynamicRes dynamicRes2 = new BuyDynamicRes();

        //一条正常视频
        dynamicRes2.setOpusType(2);
        dynamicRes2.setAuthorType(2);
        dynamicRes2.setCoveimgUrl("https://t12.baidu.com/it/u=3411836804,140602126&fm=30&app=106&f=JPEG?w=312&h=208&s=5EB03FC5022045115700E9C2030060B3");
        dynamicRes2.setAuthorImg("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3312778826,2433580215&fm=26&gp=0.jpg");
        dynamicRes2.setAuthor("测试店铺");
        dynamicRes2.setPraiseRate("30");
        dynamicRes2.setFocusonNum("343434333");
        dynamicRes2.setTitle("美国白人警察跪杀黑人案宣判，谋杀罪名成立！拜登表态");

        //一条普通商品
        BuyDynamicRes dynamicRes3 = new BuyDynamicRes();
        // By onInitData's rules, type 7 is not the product branch; it shows the product card only
        // if isDefault is true, and otherwise the design block.
        dynamicRes3.setOpusType(7);
        dynamicRes3.setAuthorType(2);
        dynamicRes3.setFocusonNum("343434333");
        dynamicRes3.setPraiseRate("60");
        dynamicRes3.setProductImages("https://h2.appsimg.com/a.appsimg.com/upload/merchandise/pdcvis/603466/2020/0925/80/c91d2268-f637-4ae3-a523-04145028a206_420_531.jpg");
        dynamicRes3.setPrice("900");
        dynamicRes3.setDiscountOne("8.4");
        dynamicRes3.setPromotionsId("1");
        dynamicRes3.setName("红米Redmi 9A 5000mAh大电量八核处理器超大屏3D曲面智能手机");
        dynamicRes3.setAuthor("测试店铺");
        dynamicRes3.setAuthorImg("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3312778826,2433580215&fm=26&gp=0.jpg");

        //一条网店
        BuyDynamicRes dynamicRes4 = new BuyDynamicRes();
        // Type 3 follows the same path as type 7: the default check first, then the design block.
        dynamicRes4.setOpusType(3);
        dynamicRes4.setAuthorType(2);
        dynamicRes4.setFocusonNum("343434333");
        dynamicRes4.setPraiseRate("60");
        dynamicRes4.setCoveimgUrl("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1725340245,2397117074&fm=26&gp=0.jpg");
        dynamicRes4.setPrice("900");
        dynamicRes4.setDiscountOne("8.4");
        dynamicRes4.setPromotionsId("1");
        dynamicRes4.setName("红米Redmi 9A 5000mAh大电量八核处理器超大屏3D曲面智能手机");
        dynamicRes4.setAuthor("测试店铺");
        dynamicRes4.setAuthorImg("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3312778826,2433580215&fm=26&gp=0.jpg");

        // Returned in this order: article, video, then the two entries of types 7 and 3.
        target.add(dynamicRes1);
        target.add(dynamicRes2);
        target.add(dynamicRes3);
        target.add(dynamicRes4);

        return target;
    }

}
