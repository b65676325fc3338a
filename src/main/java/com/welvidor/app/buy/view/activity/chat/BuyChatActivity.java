/*
 * Abstract base for buy-side chat screens built on ChatRecyclerActivity. It fills in toolbar
 * icons, the sender's IM id, avatar and nickname from the buy account, and routes taps on shared
 * works, products and avatars to buy detail screens. Subclasses supply the receiver and chat type.
 * They may also override the user name and the message type codes, as the group and guide screens
 * do.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoDetailActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;
import com.welvidor.app.common.view.activity.chat.ChatRecyclerActivity;

public abstract class BuyChatActivity extends ChatRecyclerActivity {

    private static final String TAG = BuyChatActivity.class.getSimpleName();

    /**
     * initView, initData and initEvent only delegate to the parent, so subclasses that call super
     * get the parent behaviour unchanged.
     */
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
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

    @Override
    protected String getSendId() {
        String id = null;
        // only a buyer token sends with its own IM id
        if (Common.getTypeToken() == 1) {
            id = Common.getImId();
        }
        return id;
    }

    @Override
    protected String getUserIcon() {
        return Buy.getAccount().getHeadpic();
    }

    @Override
    protected String getUserName() {
        return Buy.getAccount().getNickname();
    }

    @Override
    protected Class<? extends ChatProductActivity> getChatProductActivity() {
        return BuyChatProductActivity.class;
    }

    /**
     * Single and group type codes are both 1 here; BuyChatGuideActivity overrides the single code
     * to 5.
     */
    @Override
    protected Integer getSingleType() {
        return 1;
    }

    @Override
    protected Integer getGroupType() {
        return 1;
    }

    @Override
    public void toOpusVideo(OpusRes opusRes) {
        BuyOpusVideoDetailActivity.openOpus(this, mSwipeBackHelper, opusRes);
    }

    @Override
    public void toOpusArticle(OpusRes opusRes) {
        // Articles are opened by pid alone, while videos receive the whole OpusRes.
        BuyOpusArticleDetailActivity.open(this, mSwipeBackHelper, opusRes.getPid());
    }

    @Override
    public void toProductDetail(ProductInfoRes productInfoRes) {
        // Product detail is opened without the swipe-back helper, unlike the works screens.
        BuyProductDetailActivity.open(this, productInfoRes);
    }

    @Override
    public void onIconClick(String id) {
        // The id passed in belongs to the tapped user and opens their info screen.
        BuyChatSingleInfoActivity.open(this, id);
    }
}
