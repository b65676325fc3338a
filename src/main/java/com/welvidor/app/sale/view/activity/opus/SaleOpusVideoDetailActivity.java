/*
 * Adapts the inherited video detail pager to sale users. The collect and follow controls are
 * hidden, and likes, comments, product lists and the detail URL go to sale endpoints and screens.
 * The static openers build an intent with an "index" position and a "data" list. Sharing takes two
 * steps: onShareFriend opens the sale contact picker, and onActivityResult then shows a share
 * confirmation for the chosen friend. Confirming that sends the current work as an OPUS chat
 * message from the logged-in account.
 */
package com.welvidor.app.sale.view.activity.opus;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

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
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.common.view.activity.opus.video.OpusVideoDetailActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.view.activity.chat.SaleChatContactSelectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaleOpusVideoDetailActivity extends OpusVideoDetailActivity {

    @Override
    protected DialogManager getDialogManager() {
        // Supplies the sale dialog manager for this screen instead of a generic one.
        return Sale.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // These flags are set after super.initEvent, so the collect and follow controls stay
        // hidden for sale users.
        adapter.setShowCollect(false);
        adapter.setShowFollow(false);
    }

    public static void openOpus(Context activity, BGASwipeBackHelper helper, List<OpusRes> list, int pos) {
        Intent intent = new Intent(activity, SaleOpusVideoDetailActivity.class);
        intent.putExtra("index", pos);
        // The OpusRes list is converted with the inherited getBeanByOpus before it goes into the
        // "data" extra, so the extra holds the converted beans.
        intent.putExtra("data", (Serializable) getBeanByOpus(list));
        helper.forward(intent);
    }

    public static void openOpus(Context activity, BGASwipeBackHelper helper, OpusRes opusRes) {
        List<OpusRes> list = new ArrayList<>();
        list.add(opusRes);
        // A single work becomes a one-element list opened at index 0.
        openOpus(activity, helper, list, 0);
    }

    /**
     * Unlike openOpus, this puts the ProductItemRes list into "data" as it is and uses a plain
     * startActivity, so the type under "data" depends on which opener was used.
     */
    public static void start(Context activity, List<ProductItemRes> list, int pos) {
        Intent intent = new Intent(activity, SaleOpusVideoDetailActivity.class);
        intent.putExtra("index", pos);
        intent.putExtra("data", (Serializable) list);
        activity.startActivity(intent);
    }

    @Override
    public void onClickLike() {
        // Every like tap sends a request; no local state is toggled before the reply.
        requestLike();
    }

    @Override
    public void onClickEvaluate(OpusVideoDetailBean opusVideoDetailBean) {
        SaleOpusEvaluateActivity.open(this, opusVideoDetailBean.getId());
    }

    @Override
    protected void toProductList(List<ProductInfoRes> list) {
        SaleOpusProductListActivity.open(this, list);
    }

    private void requestLike() {
        OpusLikeBean bean = new OpusLikeBean();
        // The buyer id is the logged-in sale account's pid, and the opus id is the work currently
        // shown.
        bean.setBuyerId(Sale.getAccount().getPid());
        bean.setOpusId(getOpusId());

        OkGo.<OpusLikeBean>post(Url.saleLike())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<OpusLikeBean>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        // The server's reply bean goes to the inherited likeSuccess, which updates
                        // the display from it.
                        likeSuccess(data);
                    }
                });
    }

    @Override
    protected String getDetailUrl() {
        // Gives the base class the sale endpoint for loading a work's details.
        return Url.saleOpusDetail();
    }

    @Override
    public void onShareFriend() {
        // The chosen contact comes back later through onActivityResult, where the actual share is
        // built.
        SaleChatContactSelectActivity.open(context, mSwipeBackHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current work is read once, when the result arrives, and both inner listeners capture
        // that one value.
        OpusRes opusRes = getOpus();
        // The raw result goes to SaleChatContactSelectActivity.getData together with a listener;
        // onSelectFriend receives the chosen friend.
        SaleChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(final ChatFriendRes res) {
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView to, TextView title, ImageView userImg, ImageView img) {
                        to.setText(res.getShowName());
                        title.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(userImg, res.getHeadImg(), R.mipmap.img_user_default);
                        ImageLoadManager.setImageFillet(img, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        String name = Sale.getAccount().getNickname();
                        String imgUrl = Sale.getAccount().getHeadpic();

                        // Arguments in order: cover URL, OPUS content type, the work's body, the
                        // sender's IM id, nickname and avatar, then the recipient's id, display
                        // name and head image, and false.
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl(),
                                MessageType.MessageContentType.OPUS.getMsgContentType(),
                                opusRes.getBody(),
                                Common.getImId(),
                                name,
                                imgUrl,
                                res.getId(),
                                res.getShowName(),
                                res.getHeadImg(),
                                false
                        );

                        // The success toast appears as soon as sendSingleMessage returns; no
                        // delivery result is checked here.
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
