/*
 * Sale-side variant of the article detail screen: it supplies the sale dialog manager, detail URL
 * and sale-specific screens for products and comments. Likes go to the sale like endpoint with the
 * account pid as buyer. Sharing to a friend is a round trip: onShareFriend opens the contact
 * picker, and onActivityResult receives the chosen friend, shows a share confirmation filled with
 * friend and work details, and on confirm sends a chat message carrying the work.
 */
package com.welvidor.app.sale.view.activity.opus;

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
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.view.activity.chat.SaleChatContactSelectActivity;

public class SaleOpusArticleDetailActivity extends OpusArticleDetailActivity {

    public static void open(Context context, String opusId) {
        Intent intent = new Intent(context, SaleOpusArticleDetailActivity.class);
        // The id goes under "DATA_ID" and a false flag under the class-name key, both as literal
        // strings.
        intent.putExtra("DATA_ID", opusId);
        intent.putExtra("OpusArticleDetailActivity", false);
        // Started with plain startActivity, since only a Context is available here rather than a
        // swipe-back helper.
        context.startActivity(intent);
    }

    @Override
    protected DialogManager getDialogManager() {
        return Sale.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // INVISIBLE hides the follow control but keeps its layout space, so the neighbouring views
        // stay put.
        followV.setVisibility(View.INVISIBLE);
        // The activity itself is the click listener, so these clicks go through its inherited
        // onClick handling.
        likeV.setOnClickListener(this);
        evaluateV.setOnClickListener(this);
    }

    @Override
    protected void toProductList() {
        SaleOpusProductListActivity.open(this, opusRes.getOpusInfoAssociatedProductList());
    }

    @Override
    protected void onEvaluate() {
        SaleOpusEvaluateActivity.open(this, opusId);
    }

    @Override
    protected void onFollow() {

    }

    @Override
    protected void onUserInfo() {

    }

    @Override
    protected void onLike() {
        requestLike();
    }

    private void requestLike() {
        // The request body holds only two fields: the current account's pid as buyer id and the
        // work's id.
        OpusLikeBean opusLikeBean = new OpusLikeBean();
        opusLikeBean.setBuyerId(Sale.getAccount().getPid());
        opusLikeBean.setOpusId(opusId);
        OkGo.<OpusLikeBean>post(Url.saleLike())
                .tag(this)
                .upJson(opusLikeBean.getBody())
                .execute(new BaseCallback<OpusLikeBean>() {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(OpusLikeBean data) {
                        // The parsed like result goes to the inherited likeSuccess, which updates
                        // the screen.
                        likeSuccess(data);
                    }
                });
    }

    @Override
    protected String getDetailUrl() {
        return Url.saleOpusDetail();
    }

    @Override
    protected void onCollect() {

    }

    @Override
    public void onShareFriend() {
        SaleChatContactSelectActivity.open(context, mSwipeBackHelper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getData decides from the request and result codes whether this result came from the
        // contact picker, calling onSelectFriend only with a chosen friend.
        SaleChatContactSelectActivity.getData(requestCode, resultCode, data, new ChatContactSelectActivity.OnChatContactSelectActivityListener() {
            @Override
            public void onSelectFriend(final ChatFriendRes res) {
                dialogManager.shareConfirm(new ShareConfirmDialog.OnShareConfirmDialogListener() {
                    @Override
                    public void onUpdateData(TextView nameTV, TextView messageTV, ImageView headIV, ImageView headBgIV) {
                        nameTV.setText(res.getShowName());
                        messageTV.setText(opusRes.getTitle());
                        ImageLoadManager.setIcon(headIV, res.getHeadImg(), R.mipmap.img_user_default);
                        // The cover image is shown with corner value 5 and the product placeholder
                        // while loading or on failure.
                        ImageLoadManager.setImageFillet(headBgIV, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
                    }

                    @Override
                    public void onConfirm() {
                        String nickname = Sale.getAccount().getNickname();
                        String headPic = Sale.getAccount().getHeadpic();
                        // The message has the OPUS content type, with the work's cover and body,
                        // sent from the current IM id, nickname and avatar to the friend's id,
                        // name and avatar.
                        ChatMessageManager.sendSingleMessage(opusRes.getCoveimgUrl(), MessageType.MessageContentType.OPUS.getMsgContentType(), opusRes.getBody(),
                                Common.getImId(), nickname, headPic, res.getId(), res.getShowName(), res.getHeadImg(), false);
                        // The toast shows right after the send call, without waiting for any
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
