/*
 * Runs the article and video opus pages against the class's shop server. The article test goes
 * through like, collect, share and comments in order on one page, so each step starts from the
 * state the last one left, and checks the counts both on screen and on the opus record. The video
 * test opens a video opus as a list does and then a chat's video page, waiting until each has a
 * playing VideoView. Screens opens and closes the screens; tap() and send() run the looper or
 * settle so results are in before assertions.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.awaitRows;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.assembly.share.view.dialog.ShareDialog;
import com.welvidor.app.buy.view.activity.BuySuggestActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactSelectActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoDetailActivity;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.view.activity.VideoDetailActivity;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.testing.Player;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.shop.ShopState;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * An opus page's like, collect and share (the share targets the app offers, a chat
 * friend picked from the contacts), its comments with a reply and their likes, and a video opus
 * playing, as a video of a chat does.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyOpusDetailTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * One per test instance; tearDown closes everything it opened.
     */
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private static JsonObject opus(String pid) {
        // The opus record whose pid matches, read straight from the server state.
        return SHOP.getServer().getState().find("opus", "pid", pid);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types a comment and sends it. */
    private static void send(android.app.Activity screen, String comment) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.act_opus_evaluate_edit_input)).setText(comment);
        tap(screen.findViewById(R.id.act_opus_evaluate_edit_send));
        Screens.settle();
    }

    /**
     * Depth-first over the view tree; returns the first VideoView in child order, or null when the
     * tree has none.
     */
    private static VideoView player(View view) {
        if (view instanceof VideoView) return (VideoView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anArticleIsLikedCollectedSharedAndCommented() throws Exception {
        screens.logIn("13800000001");
        // The article opus o3, passed by id as DATA_ID.
        BuyOpusArticleDetailActivity detail = screens.open(BuyOpusArticleDetailActivity.class, new Intent().putExtra("DATA_ID", "o3"));
        View like = detail.findViewById(R.id.act_article_detail_like), collect = detail.findViewById(R.id.act_article_detail_collect);
        TextView likes = detail.findViewById(R.id.act_article_detail_favorite_count);
        // Starts at 41 likes and already collected.
        await(() -> "41".contentEquals(likes.getText()) && collect.isSelected());
        // Liking goes 41 to 42 and selects the button; liking again goes back to 41. The server's
        // likeNum reads 41 afterwards.
        tap(like);
        await(() -> "42".contentEquals(likes.getText()) && like.isSelected());
        tap(like);
        await(() -> "41".contentEquals(likes.getText()) && !like.isSelected());
        tap(collect);
        // Collecting again clears the selected state.
        await(() -> !collect.isSelected());
        assertEquals("41", ShopState.str(opus("o3"), "likeNum"));

        // sharing asks for the link (counted on the opus) and offers the targets; QQ and Weibo are
        // not open yet, WeChat is handed the link
        tap(detail.findViewById(R.id.act_article_detail_share));
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // Opening the share dialog raises the opus's shareNum to 1.
        assertEquals("1", ShopState.str(opus("o3"), "shareNum"));
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView targets = share.findViewById(R.id.dia_share_main);
        assertEquals("微博", text(targets, 3, R.id.ada_share_name));
        tap(row(targets, 3).findViewById(R.id.ada_share_root));
        // Row 3 only shows a toast; the dialog stays open.
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());
        tap(row(targets, 1).findViewById(R.id.ada_share_root));
        // Row 1 closes the dialog.
        assertFalse(share.isShowing());
        // 好友: a friend picked in the chat's contacts gets the opus after a look at it
        tap(detail.findViewById(R.id.act_article_detail_share));
        Screens.settle();
        // targets still refers to the first dialog's list, so this relies on the screen showing
        // the same ShareDialog again.
        tap(row(targets, 0).findViewById(R.id.ada_share_root));
        // Row 0 starts the contact picker for a result. Its intent is popped here and answered
        // directly below.
        ShadowActivity.IntentForResult contacts = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(BuyChatContactSelectActivity.class.getName(), contacts.intent.getComponent().getClassName());
        // The friend as the picker would return it, built from JSON.
        ChatFriendRes amu = new Gson().fromJson("{\"id\":\"100002\",\"name\":\"阿木\"}", ChatFriendRes.class);
        // The friend travels under ChatContactSelectActivity's simple name as the extra key.
        shadowOf(detail).receiveResult(contacts.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(ChatContactSelectActivity.class.getSimpleName(), amu));
        // The confirm dialog shows the friend's name and the opus title before sending.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("阿木", ((TextView) confirm.findViewById(R.id.dia_share_confirm_name)).getText().toString());
        assertEquals("新茶上市：明前龙井", ((TextView) confirm.findViewById(R.id.dia_share_confirm_title)).getText().toString());
        tap(confirm.findViewById(R.id.dia_share_confirm_yes));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // comments: 阿木's with the store's reply; an empty one is not sent
        tap(detail.findViewById(R.id.act_article_detail_evaluate));
        BuyOpusEvaluateActivity comments = screens.next(BuyOpusEvaluateActivity.class);
        RecyclerView list = comments.findViewById(R.id.act_opus_evaluate_main);
        // One seeded comment, with a reply from the store marked by the author tag.
        awaitRows(list, 1);
        assertEquals("阿木", text(list, 0, R.id.ada_opus_evaluate_main_name));
        assertEquals("山泉茶舍", text(list, 0, R.id.ada_opus_evaluate_minor_user_name));
        assertTrue(row(list, 0).findViewById(R.id.ada_opus_evaluate_minor_author_tag).getVisibility() == View.VISIBLE);
        assertEquals("共1条回复", text(list, 0, R.id.ada_opus_evaluate_minor_total));
        // Counted before the empty send, so an equal count afterwards shows nothing was stored.
        int reviews = SHOP.getServer().getState().list("opusReviews").size();
        send(comments, "");
        assertEquals(reviews, SHOP.getServer().getState().list("opusReviews").size());
        send(comments, "好茶");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment goes on top as row 0 with the "me" tag, and the seeded one moves to row
        // 1. commentNum on the opus becomes 3.
        awaitRows(list, 2);
        assertEquals("好茶", text(list, 0, R.id.ada_opus_evaluate_content));
        assertTrue(row(list, 0).findViewById(R.id.ada_opus_evaluate_me_tag).getVisibility() == View.VISIBLE);
        assertEquals("3", ShopState.str(opus("o3"), "commentNum"));

        // a reply to 阿木, and a like of 阿木's comment
        tap(row(list, 1).findViewById(R.id.ada_opus_evaluate_reply));
        send(comments, "同感");
        await(() -> "共2条回复".equals(text(list, 1, R.id.ada_opus_evaluate_minor_total)));
        tap(row(list, 1).findViewById(R.id.ada_opus_evaluate_like));
        // The seeded comment's likes go to 3.
        await(() -> "3".equals(text(list, 1, R.id.ada_opus_evaluate_like_count)));

        // the replies page: the comment on top, its replies in order
        tap(row(list, 1).findViewById(R.id.ada_opus_evaluate_child));
        BuyOpusEvaluateDetailActivity replies = screens.next(BuyOpusEvaluateDetailActivity.class);
        RecyclerView thread = replies.findViewById(R.id.act_opus_evaluate_detail_main);
        // Row 0 is the reply total, then the replies in order: the store's first, the one just
        // sent second.
        awaitRows(thread, 3);
        assertEquals("相关回复共2条", text(thread, 0, R.id.ada_opus_evaluate_detail_total));
        assertEquals("谢谢喜欢，明前头采数量有限", text(thread, 1, R.id.ada_opus_evaluate_content));
        assertEquals("同感", text(thread, 2, R.id.ada_opus_evaluate_content));
    }

    @Test
    public void aVideoOpusPlays() throws Exception {
        // Installed before any screen opens, so the video pages get a playable VideoView.
        Player.install();
        screens.logIn("13800000002");
        // opened as an opus list opens it, with the opus it holds
        OpusRes o2 = new Gson().fromJson(SHOP.getServer().getState().opus(opus("o2")).toString(), OpusRes.class);
        // Serves only as the starting activity and the source of a swipe-back helper.
        BuySuggestActivity from = screens.open(BuySuggestActivity.class, new Intent());
        BuyOpusVideoDetailActivity.openOpus(from, from.getSwipeBackHelper(), o2);
        BuyOpusVideoDetailActivity video = screens.next(BuyOpusVideoDetailActivity.class);
        // The VideoView can appear after the screen opens, so both its presence and playback are
        // awaited.
        await(() -> player(video.getWindow().getDecorView()) != null && player(video.getWindow().getDecorView()).isPlaying());
        // a video a chat message names plays on its own page
        VideoDetailActivity.open(from, o2.getContent());
        VideoDetailActivity single = screens.next(VideoDetailActivity.class);
        await(() -> player(single.getWindow().getDecorView()).isPlaying());
    }
}
