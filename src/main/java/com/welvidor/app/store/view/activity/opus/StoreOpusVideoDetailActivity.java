/*
 * Store-side version of the opus video detail screen. It plugs the store's dialog manager and
 * detail URL into the parent, hides collect and follow on the adapter, and sends like, evaluate
 * and product-list clicks to store endpoints and screens. openOpus turns a list or a single
 * OpusRes into an Intent with "index" and "data" extras and starts this activity. Sharing to a
 * friend takes two steps: onShareFriend opens the store contact picker, then onActivityResult
 * takes the chosen friend, shows a share-confirm dialog filled from the friend and the opus, and
 * on confirm sends the opus as an IM message.
 */
package com.welvidor.app.store.view.activity.opus;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletor.chat.im.MessageType;
import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.share.view.dialog.ShareConfirmDialog;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.OpusVideoDetailBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.common.view.activity.opus.video.OpusVideoDetailActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.view.activity.chat.StoreChatContactSelectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreOpusVideoDetailActivity extends OpusVideoDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        // The parent gets its DialogManager through this hook, so this screen gets the store's
        // one.
        return Store.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        // The parent's event setup runs first, then collect and follow are switched off for the
        // items this store screen shows.
        super.initEvent();
        adapter.setShowCollect(false);
        adapter.setShowFollow(false);
    }

    public static void openOpus(Context context, List<OpusRes> beans, int position) {
        Intent intent = new Intent(context, StoreOpusVideoDetailActivity.class);
        intent.putExtra("index", position);
        // getBeanByOpus converts the OpusRes list into the parent's bean list. The cast is needed
        // for putExtra and throws ClassCastException at runtime if that list is not Serializable.
        intent.putExtra("data", (Serializable) getBeanByOpus(beans));
        context.startActivity(intent);
    }

    public static void openOpus(Context context, OpusRes opus) {
        // A single opus becomes a one-element list opened at index 0.
        List<OpusRes> opusBeans = new ArrayList<>();
        opusBeans.add(opus);
        openOpus(context, opusBeans, 0);
    }

    @Override
    public void onClickLike() {
        requestLike();
    }

    @Override
    public void onClickEvaluate(OpusVideoDetailBean bean) {
        StoreOpusEvaluateActivity.open(this, bean.getId());
    }

    @Override
    protected void toProductList(List<ProductInfoRes> products) {
        StoreOpusProductListActivity.open(this, products);
    }

    private void requestLike() {
        OpusLikeBean bean = new OpusLikeBean();
        // The liker is the logged-in account's merchant pid. The opus is the one currently shown.
        bean.setBuyerId(Store.getAccount().getMerchantInfo().getPid());
        bean.setOpusId(getOpusId());
        // The request is tagged with this activity so it can be cancelled by tag. On failure the
        // server message is toasted. On success the returned bean goes to the parent's
        // likeSuccess.
        OkGo.<OpusLikeBean>post(Url.storeLike())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<OpusLikeBean>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean bean) {
                        likeSuccess(bean);
                    }
                });
    }

    @Override
    protected String getDetailUrl() {
        // The parent loads detail data from this store endpoint.
        return Url.storeOpusDetail();
    }

    @Override
    public void onShareFriend() {
        // The picked contact comes back through onActivityResult below.
        StoreChatContactSelectActivity.open(context, mSwipeBackHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The opus is read once when the result arrives, and both dialog callbacks close over this
        // same value.
        OpusRes opusRes = getOpus();
        // The raw activity result is handed to the picker's getData, which reports the chosen
        // friend through onSelectFriend.
        StoreChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(ChatFriendRes res) {
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView name, TextView title, ImageView head, ImageView image) {
                        name.setText(res.getShowName());
                        title.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(head, res.getHeadImg(), R.mipmap.img_user_default);
                        // The cover is drawn with rounded corners of radius 5, with a default
                        // product image as placeholder.
                        ImageLoadManager.setImageFillet(image, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        // The sender name and avatar start as the staff name and user head
                        // picture. merchantType 1 replaces them with the store-entry name and
                        // logo. Type 2 assigns the same staff values again. So any other type, for
                        // example 3, keeps the staff defaults.
                        String friendName = Store.getStore().getStaff().getStaffName();
                        String headImg = Store.getStore().getUserInfo().getHeadpic();
                        int merchantType = Store.getStore().getMerchantType();
                        if (merchantType == 1) {
                            friendName = Store.getStoreEnter().getName();
                            headImg = Store.getStoreEnter().getMerchantLogo();
                        } else if (merchantType == 2) {
                            friendName = Store.getStore().getStaff().getStaffName();
                            headImg = Store.getStore().getUserInfo().getHeadpic();
                        }
                        // Sends the cover URL, the OPUS content type and the opus body from this
                        // user's IM id, name and avatar to the chosen friend's id, name and
                        // avatar.
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl()
                                , MessageType.MessageContentType.OPUS.getMsgContentType()
                                , opusRes.getBody()
                                , Common.getImId()
                                , friendName
                                , headImg
                                , res.getId()
                                , res.getShowName()
                                , res.getHeadImg()
                                , true);
                        // The toast follows the send call directly and does not wait on any
                        // delivery result.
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
