/*
 * Shared base for the sale app's single and group chat screens. It supplies the input-bar icons
 * and uses the signed-in sale account as the sender, giving its avatar, its nickname and the IM id
 * from Common. Taps on shared works, products and avatars go to the sale app's detail and profile
 * screens. SaleChatSingleActivity and SaleChatGroupActivity extend it and add the receiver id and
 * the chat type.
 */
package com.welvidor.app.sale.view.activity.chat;

import android.content.Context;
import android.content.Intent;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;
import com.welvidor.app.common.view.activity.chat.ChatRecyclerActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.view.activity.SaleProductDetailActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusArticleDetailActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusVideoDetailActivity;

public abstract class SaleChatActivity extends ChatRecyclerActivity {
    private static final String TAG = "SaleChatActivity";

    @Override
    protected void initEvent() {
        super.initEvent();
        // Runs after super.initEvent(), so the red-package option is hidden once the base event
        // setup has finished.
        tbbv.setRedPackage(false);
    }

    @Override
    protected int getVoiceIcon() {
        return R.mipmap.img_chat_voice_icon;
    }

    @Override
    protected int getEmojiIcon() {
        return R.mipmap.img_chat_emoji_icon;
    }

    @Override
    protected int getAddIcon() {
        return R.mipmap.img_chat_add_icon;
    }

    @Override
    protected int getKeyboardIcon() {
        return R.mipmap.img_chat_text_icon;
    }

    /**
     * Starts the given subclass with the friend stored under the key "SaleChatActivity". It calls
     * plain startActivity, unlike the open methods elsewhere in this package that forward through
     * the swipe-back helper.
     */
    public static void open(Context context, Class<? extends SaleChatActivity> cls, ChatFriendRes chatFriendRes) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(TAG, chatFriendRes);
        context.startActivity(intent);
    }

    @Override
    protected String getSendId() {
        // token type 3 is the sale account
        if (Common.getTypeToken() == 3) {
            // For any other token type the method returns null, so no sender IM id is supplied.
            return Common.getImId();
        } else {
            return null;
        }
    }

    @Override
    protected String getUserIcon() {
        return Sale.getAccount().getHeadpic();
    }

    @Override
    protected String getUserName() {
        return Sale.getAccount().getNickname();
    }

    @Override
    protected Class<? extends ChatProductActivity> getChatProductActivity() {
        return SaleChatProductActivity.class;
    }

    @Override
    protected Integer getGroupType() {
        return 1;
    }

    @Override
    protected Integer getSingleType() {
        return 1;
    }

    @Override
    public void toOpusVideo(OpusRes opusRes) {
        // Video works pass the whole OpusRes, while toOpusArticle passes only its pid.
        SaleOpusVideoDetailActivity.openOpus(this, mSwipeBackHelper, opusRes);
    }

    @Override
    public void toOpusArticle(OpusRes opusRes) {
        SaleOpusArticleDetailActivity.open(this, mSwipeBackHelper, opusRes.getPid());
    }

    @Override
    public void toProductDetail(ProductInfoRes productInfoRes) {
        SaleProductDetailActivity.open(this, productInfoRes);
    }

    @Override
    public void onIconClick(String pid) {
        // Avatar taps open the profile for the tapped pid rather than a chat.
        SaleChatSingleInfoActivity.open(this, pid);
    }
}
