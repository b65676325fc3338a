/*
 * Shows a product detail screen for buying, built on the shared product detail screen, with cart,
 * purchase, share, report and store-chat actions added. The static open overloads pack a
 * ProductDetailBean under the "ProductDetailActivity" extra, plus an optional SHARE flag, and
 * start this screen either directly or through a swipe-back helper. The actions read state owned
 * by the superclass: res for the loaded product, skuId, exteId and count for the chosen selection,
 * and the dialogs. Most account-bound actions first run Buy.isLogin with a callback, and the
 * action itself runs only in that callback's onSuccess.
 */
package com.welvidor.app.buy.view.activity.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.im.MessageType;
import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.share.sdk.ShareParams;
import com.welvidor.app.assembly.share.view.dialog.ShareConfirmDialog;
import com.welvidor.app.assembly.share.view.dialog.ShareDialog;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.bean.BuyOrderAddSingleBean;
import com.welvidor.app.buy.data.res.BuyCartRes;
import com.welvidor.app.buy.data.res.BuyShareRes;
import com.welvidor.app.buy.manager.BuyHttpManager;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactSelectActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderAddActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.data.bean.ProductDetailShowBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.PriceManager;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.common.view.activity.product.ProductDetailActivity;

/**
 * 商品详情Activity
 */
public class BuyProductDetailActivity extends ProductDetailActivity implements BuyShoppingManager.OnBuyShoppingAddManager, ShareDialog.OnShareDialogListener {

	/**
	 * Intent extra key for showing share controls; initEvent reads it with a default of true, so
	 * overloads that never put it still show sharing.
	 */
	private static String SHARE = "SHARE";
	private BuyShoppingManager buyShoppingManager;
	private BuyHttpManager buyHttpManager;

	@Override
	protected void initData() {
		super.initData();
		// buyShoppingManager has to exist before initEvent registers this activity as its add
		// listener.
		buyShoppingManager = new BuyShoppingManager(this);
		buyHttpManager = new BuyHttpManager();
	}


	@Override
	protected void initEvent() {
		super.initEvent();

		// The same flag drives both the adapter's share entry and the detail dialog's share
		// button, so the two stay in step.
		boolean showShare = getIntent().getBooleanExtra(SHARE, true);
		adapter.setShare(showShare);

		buyMenuV.setVisibility(View.VISIBLE);

		productDetailDialog.setShowConfirm(true);
		productDetailDialog.setShowShare(showShare);

		buyShoppingManager.setOnBuyShoppingAddManager(this);
	}

	public static void open(Context context, ProductInfoRes productInfoRes) {
		// Delegates with showShare set to true.
		open(context, productInfoRes, true);
	}

	public static void open(Context context, ProductInfoRes productInfoRes, boolean showShare) {
		Intent intent = new Intent(context, BuyProductDetailActivity.class);
		ProductDetailBean bean = new ProductDetailBean();
		bean.setPid(productInfoRes.getPid());
		bean.setItemSource(productInfoRes.getItemSource());
		bean.setOpusId(productInfoRes.getOpusId());
		bean.setPromotionId(productInfoRes.getPromotionId());
		bean.setSourceUserId(productInfoRes.getSourceUserId());
		intent.putExtra("ProductDetailActivity", bean);
		intent.putExtra(SHARE, showShare);
		context.startActivity(intent);
	}

	/**
	 * Field names differ from ProductInfoRes here: the product id comes from getProductsId, the
	 * promotion id from getPid and the source user from getAuthorId; no SHARE extra is put, so
	 * sharing defaults to shown.
	 */
	public static void open(Context context, ProductItemRes productItemRes) {
		Intent intent = new Intent(context, BuyProductDetailActivity.class);
		ProductDetailBean bean = new ProductDetailBean();
		bean.setPid(productItemRes.getProductsId());
		bean.setItemSource(productItemRes.getItemSource());
		bean.setOpusId(productItemRes.getOpusId());
		bean.setPromotionId(productItemRes.getPid());
		bean.setSourceUserId(productItemRes.getAuthorId());
		intent.putExtra("ProductDetailActivity", bean);
		context.startActivity(intent);
	}

	/**
	 * Forwards through the caller's swipe-back helper instead of calling startActivity, so the
	 * transition follows the swipe-back setup.
	 */
	public static void open(BaseActivity context, ProductDetailBean bean) {
		Intent intent = new Intent(context, BuyProductDetailActivity.class);
		intent.putExtra("ProductDetailActivity", bean);
		context.getSwipeBackHelper().forward(intent);
	}

	/**
	 * Only the product id is known here, so the other bean fields stay unset.
	 */
	public static void open(Context context, BGASwipeBackHelper swipeBackHelper, String productId) {
		Intent intent = new Intent(context, BuyProductDetailActivity.class);
		ProductDetailBean bean = new ProductDetailBean();
		bean.setPid(productId);
		intent.putExtra("ProductDetailActivity", bean);
		swipeBackHelper.forward(intent);
	}

	/**
	 * Copies the cart line's sku, insurance service, their names, quantity and price, so the
	 * screen reopens with the selection already made in the cart.
	 */
	public static void open(Context context, BuyCartRes cartRes) {
		Intent intent = new Intent(context, BuyProductDetailActivity.class);
		ProductDetailBean bean = new ProductDetailBean();
		bean.setPid(cartRes.getProductId());
		bean.setItemSource(cartRes.getItemSource());
		bean.setOpusId(cartRes.getOpusId());
		bean.setPromotionId(cartRes.getPromotionId());
		bean.setSourceUserId(cartRes.getSourceUserId());
		bean.setSkuId(cartRes.getSkuId());
		bean.setDelayInsuranceServiceId(cartRes.getDelayInsuranceServiceId());
		bean.setSkuName(cartRes.getSkuNameBySkuId());
		bean.setDelayInsuranceServiceName(cartRes.getExteNameByExteId());
		bean.setCount(cartRes.getQuantity());
		bean.setPrice(cartRes.getPrice());
		intent.putExtra("ProductDetailActivity", bean);
		context.startActivity(intent);
	}

	@Override
	public void onShareClick() {
		// Requires login, then fetches a share path for the current product before any dialog
		// opens; on failure the message is only toasted.
		Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
			@Override
			public void onSuccess() {
				buyHttpManager.buyShareData(res.getPid(), new DialogCallback<BuyShareRes>(context) {
					@Override
					protected void onFail(String message) {
						ToastUtil.show(message);
					}

					@Override
					protected void onSuccess(BuyShareRes buyShareRes) {
						ShareParams params = new ShareParams();
						params.setText(res.getName());
						params.setImagePath(res.getProductImages());
						params.setUrl(buyShareRes.getSharePath());
						//分享标题中显示红包信息
						String title = PriceManager.getShareRedPackageSection(res.getSkuPoList(),res.getProductDiscountPo(),res.getShaneRedEnvelope());
						dialogManager.share(BuyProductDetailActivity.this, title, params, BuyProductDetailActivity.this);
					}
				});
			}
		});
	}

	@Override
	public DialogManager getDialogManager() {
		return Buy.getDialogManager(context);
	}

	@Override
	protected void onAddCart() {
		// Uses the superclass's current bean and selection; success comes back through
		// onAddCartSuccess as the registered listener.
		buyShoppingManager.addCart(bean, skuId, exteId, count);
	}

	@Override
	protected void onBuy() {
		Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
			@Override
			public void onSuccess() {
				buyShow();
			}
		});
	}

	private void buyShow() {
		// The sku price is refreshed before the show bean is built, so the dialog shows the price
		// for the current selection.
		updateSkuPrice();
		productDetailDialog.setData(getShowBean(0));
		productDetailDialog.show();
	}

	@Override
	protected void onReport() {

		// The type passed to the listener is ignored; any choice leads to the report screen, with
		// a login step first when the user is logged out.
		dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
			@Override
			public void onCancelClick(int type) {
				if (Buy.isLogin()) {
					BuyReportAddActivity.open(context, res);
				} else {
					Buy.isLogin(context, new BuyLoginManager.OnBuyLoginManagerListener() {
						@Override
						public void onSuccess() {
							BuyReportAddActivity.open(context, res);
						}
					});
				}
			}
		});
	}

	@Override
	public void onAddCartSuccess() {
		ToastUtil.show("添加成功");
	}

	@Override
	public void onOrderAdd(Integer count, String skuId, String exteId) {
		// String.valueOf turns the count into text for the order bean, for example 3 becomes "3"
		// and a null Integer becomes "null".
		BuyOrderAddActivity.open(context, getBuyOrderAddSingleBean(String.valueOf(count), skuId, exteId));
	}

	@Override
	public void onStoreClick() {
		BuyStoreDetailActivity.open(this, res.getStoreId());
	}

	@Override
	protected void onChatStore() {
		// Builds a chat partner for the store: userId is this user's IM id, id is the store id,
		// and name and logo come from the store data, which must be loaded.
		Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
			@Override
			public void onSuccess() {
				ChatFriendRes chatFriendRes = new ChatFriendRes();
				chatFriendRes.setUserId(Common.getImId());
				chatFriendRes.setId(res.getStoreId());
				chatFriendRes.setName(res.getStorePo().getName());
				chatFriendRes.setHeadImg(res.getStorePo().getMerchantLogo());
				BuyChatServiceActivity.open(context, mSwipeBackHelper, res.getProductInfoRes(), chatFriendRes, res.getStoreId());
			}
		});
	}

	@Override
	public void onUpdateSpec(ProductDetailShowBean bean, String specName) {

	}

	@Override
	public void onUpdateExte(ProductDetailShowBean bean, String exteName) {

	}

	/**
	 * Merges the loaded product's source, opus, promotion and source-user ids with the chosen
	 * quantity, sku and insurance service id into one single-item order.
	 */
	public BuyOrderAddSingleBean getBuyOrderAddSingleBean(String count, String skuId, String exteId) {
		BuyOrderAddSingleBean bean = new BuyOrderAddSingleBean();
		bean.setItemSource(res.getItemSource());
		bean.setOpusId(res.getOpusId());
		bean.setProductId(res.getPid());
		bean.setQuantity(count);
		bean.setPromotionId(res.getPromotionId());
		bean.setSkuId(skuId);
		bean.setDelayInsuranceServiceId(exteId);
		bean.setSourceUserId(res.getSourceUserId());
		return bean;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases requests started through buyHttpManager, such as the share-data request from
		// onShareClick.
		buyHttpManager.cancel();
	}

	@Override
	public void onShareFriend() {
		// Requires login before opening the contact picker; the picked friend comes back through
		// onActivityResult.
		Buy.isLogin(this, new BuyLoginManager.OnBuyLoginManagerListener() {
			@Override
			public void onSuccess() {
				BuyChatContactSelectActivity.open(context, mSwipeBackHelper);
			}
		});
	}

	@Override
	protected boolean isShowChat() {
		return true;
	}

	@Override
	protected boolean isShowMore() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getData decodes the picker result and calls onSelectFriend only for a selection, which
		// then asks for confirmation before anything is sent.
		BuyChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
			@Override
			public void onSelectFriend(final ChatFriendRes chatFriendRes) {
				dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
					@Override
					public void onUpdateData(TextView nameV, final TextView contentV, final ImageView coverV, final ImageView contentV2) {
						nameV.setText(chatFriendRes.getShowName());

						contentV.setText(res.getName());

						//头像
						ImageLoadManager.setIcon(coverV, chatFriendRes.getHeadImg(), R.mipmap.img_user_default);
						//内容图片
						ImageLoadManager.setImageFillet(contentV2, res.getProductImages(), R.mipmap.img_product_default, 5);
					}

					@Override
					public void onConfirm() {
						// Sender name and avatar come from the current account, which the login
						// step in onShareFriend makes available.
						String name = Buy.getAccount().getNickname();
						String headImg = Buy.getAccount().getHeadpic();
						ProductInfoRes productInfoRes = res.getProductInfoRes();
						// The current account is marked as sharer on the product info before its
						// body is taken as the goods message content.
						productInfoRes.setSharePeople(Buy.getAccount().getPid());
						// Sends a one-to-one GOODS message from this user's IM id to the picked
						// friend, with the product image and the product info body.
						ChatMessageManager.sendSingleMessage(res.getProductImages(), MessageType.MessageContentType.GOODS.getMsgContentType(), productInfoRes.getBody(), Common.getImId(), name, headImg, chatFriendRes.getId(), chatFriendRes.getShowName(), chatFriendRes.getHeadImg(), false);
						ToastUtil.show("分享成功");
					}

					@Override
					public void onCancel() {

					}
				});
			}
		});
	}
}
