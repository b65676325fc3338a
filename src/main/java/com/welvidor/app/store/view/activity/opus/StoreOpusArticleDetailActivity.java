/*
 * Shows one article opus for a store. The base detail activity loads the opus from getDetailUrl
 * and calls the on* hooks, and each hook here goes to a store endpoint or screen; collect and
 * follow do nothing. Liking posts the merchant's pid with the opus id and hands the server reply
 * to likeSuccess. Sharing takes two steps: onShareFriend opens the contact picker, then
 * onActivityResult takes the chosen friend, shows a confirm dialog and sends the opus as a single
 * chat message.
 */
package com.welvidor.app.store.view.activity.opus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleDetailActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.view.activity.chat.StoreChatContactSelectActivity;

public class StoreOpusArticleDetailActivity extends OpusArticleDetailActivity {

    public static void open(Context context, String opusId) {
        Intent intent = new Intent(context, StoreOpusArticleDetailActivity.class);
        // The opus id goes under "DATA_ID", and a true flag is keyed by the base class name.
        intent.putExtra("DATA_ID", opusId);
        intent.putExtra("OpusArticleDetailActivity", true);
        context.startActivity(intent);
    }

    @Override
    protected DialogManager getDialogManager() {
        return Store.getDialogManager(this);
    }

    @Override
    protected void onCollect() {
        //店铺无收藏功能
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // INVISIBLE rather than GONE keeps the follow view's space in the layout, so nearby views
        // don't shift while following is off for stores.
        followV.setVisibility(View.INVISIBLE);
        likeV.setOnClickListener(this);
        evaluateV.setOnClickListener(this);
    }

    @Override
    protected void toProductList() {
        // The opus's associated products are handed to the store product list, which carries them
        // in its intent as a Serializable extra.
        StoreOpusProductListActivity.open(this, opusRes.getOpusInfoAssociatedProductList());
    }

    @Override
    protected void onEvaluate() {
        StoreOpusEvaluateActivity.open(this, opusId);
    }

    @Override
    protected void onFollow() {
        //店铺无关注功能
    }

    @Override
    protected void onLike() {
        requestLike();
    }

    private void requestLike() {
        OpusLikeBean bean = new OpusLikeBean();
        // The buyer id field carries the logged-in merchant's pid. Account and merchant info must
        // be non-null here or this line throws.
        bean.setBuyerId(Store.getAccount().getMerchantInfo().getPid());
        bean.setOpusId(opusId);
        OkGo.<OpusLikeBean>post(Url.storeLike())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new BaseCallback<OpusLikeBean>() {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean bean) {
                        // The reply bean from the server, not the request bean, is passed to the
                        // inherited likeSuccess.
                        likeSuccess(bean);
                    }
                });
    }

    @Override
    protected void onUserInfo() {

    }

    @Override
    protected String getDetailUrl() {
        return Url.storeOpusDetail();
    }

    /*分享*/

    @Override
    public void onShareFriend() {
        // This only opens the picker; the chosen friend comes back through onActivityResult below.
        StoreChatContactSelectActivity.open(this, mSwipeBackHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to getData with its request code, result code and data;
        // the listener receives the picked friend.
        StoreChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(ChatFriendRes res) {
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView nameView, TextView contentView, ImageView headImageView, ImageView iconImageView) {
                        // Fills the dialog preview with the friend's name and avatar, the opus
                        // title and its cover, which gets 5-radius corners; store mipmap images
                        // serve as placeholders.
                        nameView.setText(res.getShowName());
                        contentView.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(headImageView, res.getHeadImg(), R.mipmap.img_user_default);
                        ImageLoadManager.setImageFillet(iconImageView, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        // The sender defaults to the staff name and user head picture. Merchant
                        // type 1 switches to the store-enter name and merchant logo, and type 2
                        // sets the same staff values as the default. Any other type keeps the
                        // defaults; for example, type 1 sends as the merchant's name and logo.
                        String showname = Store.getStore().getStaff().getStaffName();
                        String headImg = Store.getStore().getUserInfo().getHeadpic();
                        switch (Store.getStore().getMerchantType()) {
                            case 1:
                                showname = Store.getStoreEnter().getName();
                                headImg = Store.getStoreEnter().getMerchantLogo();
                                break;
                            case 2:
                                showname = Store.getStore().getStaff().getStaffName();
                                headImg = Store.getStore().getUserInfo().getHeadpic();
                                break;
                        }
                        // Sends the opus body as an OPUS-typed message with the cover URL, from
                        // this app's IM id to the friend's id, name and avatar. The trailing true
                        // is passed as given.
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl(),
                                MessageType.MessageContentType.OPUS.getMsgContentType(),
                                opusRes.getBody(),
                                Common.getImId(),
                                showname,
                                headImg,
                                res.getId(),
                                res.getShowName(),
                                res.getHeadImg(),
                                true);
                        // The toast is shown right after the send call and does not wait on any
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
