/*
 * Publishes an article and a recorded video as the first seeded buyer, and works the opus list's
 * hot recommendation and delete modes. Each publish first hits the form checks one by one through
 * their toasts, and then fills what was missing. Screens opened for a result are finished by the
 * app, and handBack delivers their result to the opener by hand. Picked pictures are returned with
 * pick, and later() resets the picker's click guard before each pick. Gallery and Player are
 * installed before each test, and newest() reads the first entry of the server's opus list as the
 * just-published one.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.awaitRows;
import static com.welvidor.app.buy.Screens.settle;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.tiktokdemo.lky.tiktokdemo.record.RecordVideoActivity;
import com.welvidor.app.R;
import com.welvidor.app.assembly.rich.RichEditView;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusListActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusProductAddActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusVideoActivity;
import com.welvidor.app.buy.view.fragment.BuyOpusProductAddFragment;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleEditActivity3;
import com.welvidor.app.common.view.activity.opus.video.OpusVideoAddActivity;
import com.welvidor.app.shadows.ShadowWebEngine;
import com.welvidor.app.testing.Gallery;
import com.welvidor.app.testing.Player;
import com.welvidor.app.testing.ShopServerRule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.shop.ShopState;

/**
 * The buyer writes an article (the rich editor with a picture, a cover, a bought product) and
 * a recorded video, each checked by its form, published into 笔记管理 and the feed; the list asks
 * for a hot recommendation once and deletes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebEngine.class)
public class BuyOpusWriteTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * The camera folder that picked pictures and the recorder's video are named in.
     */
    private static final File CAMERA = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        // Installed before every test, since every test may open the picker or a player.
        Gallery.install();
        Player.install();
    }

    @After
    public void tearDown() {
        screens.close();
        // Clears the recorder's video path so it does not carry over into a later test.
        System.clearProperty("recorder.video");
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** A moment passes: PictureSelector opens again only 800 ms after it last opened. */
    static void later() {
        // Reset by reflection on the static field; callers do this before each tap that opens the
        // picker.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /** The gallery's picture handed back by the picker the screen started last, as PictureSelector hands it. */
    static void pick(Activity screen, String picture) throws InterruptedException {
        // Pops every started-for-result intent and keeps the last picker one. If no picker was
        // started, picker stays null and reading its intent below throws.
        ShadowActivity.IntentForResult picker = null;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent().getClassName().equals(PictureSelectorActivity.class.getName())) picker = next;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(new File(CAMERA, picture).getAbsolutePath());
        // Path and real path are the same file, with a png MIME type.
        media.setRealPath(media.getPath());
        media.setMimeType("image/png");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        settle();
    }

    /** A screen started for a result finishes and hands it back, as Android does. */
    private static void handBack(Activity opener, Activity finished) throws InterruptedException {
        // Settles first so the screen's finish has run; the isFinishing check confirms the app
        // closed it.
        settle();
        assertTrue(finished.isFinishing());
        // Passes on the finished screen's own result code and intent, as the opener would get them
        // from Android.
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /**
     * Collects shown views with the id, depth-first, because the title bar repeats ids. Hidden
     * ones are skipped, so the indices count only what the user sees.
     */
    private static List<View> views(View root, int id, List<View> out) {
        if (root.getId() == id && root.isShown()) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    private static JsonObject newest() {
        // Index 0 is the newest opus in the server's list.
        return SHOP.getServer().getState().list("opus").get(0).getAsJsonObject();
    }

    @Test
    public void anArticleIsCheckedWrittenAndPublished() throws Exception {
        screens.logIn("13800000001");
        BuyOpusArticleActivity article = screens.open(BuyOpusArticleActivity.class, new Intent());
        // Each publish attempt stops at the first missing field: title, then body, then cover.
        tap(article.findViewById(R.id.act_opus_article_publish));
        toast("请输入标题");
        ((EditText) article.findViewById(R.id.act_opus_article_title_edit)).setText("我的茶桌");
        tap(article.findViewById(R.id.act_opus_article_publish));
        toast("请编辑正文");

        // the body: text, and a picture the editor page asks for, uploaded and put in
        tap(article.findViewById(R.id.act_opus_article_edit));
        OpusArticleEditActivity3 editor = screens.next(OpusArticleEditActivity3.class);
        RichEditView page = editor.findViewById(R.id.rich_edit);
        ShadowWebEngine.type(page, "每天一杯明前龙井");
        // Resets the click guard before the editor's add-image opens the picker.
        later();
        ShadowWebEngine.tapAddImage(page);
        // Lets the editor's posted picker start run before the picker result is handed back.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        pick(editor, Gallery.PICTURES[0]);
        // The title-bar text button closes the editor with the body as its result.
        tap(editor.findViewById(R.id.v_title_txt_btn));
        handBack(article, editor);
        tap(article.findViewById(R.id.act_opus_article_publish));
        toast("请上传封面");

        // the cover from the gallery, and a product 小满 bought
        later();
        tap(article.findViewById(R.id.act_opus_article_img));
        pick(article, Gallery.PICTURES[1]);
        tap(article.findViewById(R.id.act_opus_article_product));
        BuyOpusProductAddActivity products = screens.next(BuyOpusProductAddActivity.class);
        ((ViewPager) products.findViewById(R.id.act_buy_chat_blacklist_main)).setCurrentItem(1);
        List<RecyclerView> pages = new ArrayList<>();
        for (Fragment f : products.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyOpusProductAddFragment) pages.add(f.getView().findViewById(R.id.act_assembly_recycler));
        }
        RecyclerView bought = pages.get(1), cart = pages.get(2);
        awaitRows(bought, 6);
        // The first bought product; selecting it puts p5 on the opus.
        assertEquals("明前龙井 250g", text(bought, 0, R.id.ada_home_discount_title));
        ((ViewPager) products.findViewById(R.id.act_buy_chat_blacklist_main)).setCurrentItem(2);
        awaitRows(cart, 2);
        tap(row(bought, 0).findViewById(R.id.ada_opus_product_add_root));
        tap(products.findViewById(R.id.act_opus_product_add_confirm));
        handBack(article, products);

        tap(article.findViewById(R.id.act_opus_article_publish));
        settle();
        toast("发布成功");
        // A successful publish opens the opus list screen.
        BuyOpusListActivity list = screens.next(BuyOpusListActivity.class);
        JsonObject opus = newest();
        assertEquals("我的茶桌", ShopState.str(opus, "title"));
        assertEquals("sb1", ShopState.str(opus, "authorId"));
        assertEquals("[\"p5\"]", opus.get("products").toString());
        // The body is the typed text followed by an img tag whose uploaded URL ends with the first
        // picked picture's name.
        assertTrue(ShopState.str(opus, "content").matches("每天一杯明前龙井<img src=\"http://static\\.shop\\.example/upload/.+IMG_0001\\.png\">"));
        assertTrue(ShopState.str(opus, "coveimgUrl").endsWith("IMG_0002.png"));
        RecyclerView mine = list.findViewById(R.id.act_sale_opus_recycler);
        awaitRows(mine, 2);
        assertEquals("我的茶桌", text(mine, 0, R.id.ada_opus_list_name));
        // Two of the buyer's opus are listed; the new one is on top, showing sales of 260.
        assertEquals("销量：260", text(mine, 0, R.id.ada_opus_list_product));
    }

    @Test
    public void aRecordedVideoIsPublished() throws Exception {
        // The recorder hands back the file this property names.
        System.setProperty("recorder.video", new File(CAMERA, Gallery.VIDEO).getAbsolutePath());
        screens.logIn("13800000001");
        BuyOpusVideoActivity video = screens.open(BuyOpusVideoActivity.class, new Intent());
        ((EditText) video.findViewById(R.id.act_opus_video_title_edit)).setText("随手拍的茶园");
        tap(video.findViewById(R.id.v_title_txt_btn));
        // Publishing with only a title is refused for the missing video.
        toast("请选择视频");

        // recorded: the recorder hands back what the camera saw, compressed and uploaded
        tap(video.findViewById(R.id.act_opus_video_add));
        OpusVideoAddActivity add = screens.next(OpusVideoAddActivity.class);
        tap(add.findViewById(R.id.act_opus_video_record));
        RecordVideoActivity recorder = screens.next(RecordVideoActivity.class);
        tap(recorder.findViewById(R.id.record_video_finish));
        // The recorder's result goes to the add screen, which then compresses and uploads before
        // finishing itself.
        handBack(add, recorder);
        await(add::isFinishing);
        handBack(video, add);
        tap(video.findViewById(R.id.v_title_txt_btn));
        toast("请上传封面");
        // Tapping the cover opens a choice dialog; its first option opens the gallery picker.
        tap(video.findViewById(R.id.act_opus_video_cover).findViewById(R.id.fiv));
        android.app.Dialog cover = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        later();
        tap(cover.findViewById(R.id.dia_cancel_select1));
        pick(video, Gallery.PICTURES[2]);

        tap(video.findViewById(R.id.v_title_txt_btn));
        settle();
        toast("发布成功");
        JsonObject opus = newest();
        assertEquals("随手拍的茶园", ShopState.str(opus, "title"));
        // opusType 2 marks a video opus.
        assertEquals(2, opus.get("opusType").getAsInt());
        assertTrue(ShopState.str(opus, "content").matches("http://static\\.shop\\.example/upload/.+\\.mp4"));
        // The stored upload, found by the URL without its scheme, is 4096 bytes long.
        assertEquals(4096, SHOP.getServer().getState().upload(ShopState.str(opus, "content").substring("http://".length())).length);
    }

    @Test
    public void theListAsksForAHotRecommendationOnceAndDeletes() throws Exception {
        screens.logIn("13800000001");
        BuyOpusListActivity list = screens.open(BuyOpusListActivity.class, new Intent());
        RecyclerView mine = list.findViewById(R.id.act_sale_opus_recycler);
        // 办公桌好物清单, the oldest, after what the other tests published
        int count = SHOP.getServer().getState().opusOf("authorId", "sb1").size(), last = count - 1;
        awaitRows(mine, count);
        assertEquals("办公桌好物清单", text(mine, last, R.id.ada_opus_list_name));
        View decor = list.getWindow().getDecorView();
        List<View> icons = views(decor, R.id.v_title_img_btn, new ArrayList<>());
        // The second title icon switches the list into hot-recommend selection.
        tap(icons.get(1));
        // Confirming with no row selected is refused.
        tap(views(decor, R.id.v_title_txt_btn, new ArrayList<>()).get(0));
        toast("请选择要热推的作品");
        tap(row(mine, last).findViewById(R.id.ada_opus_list_root));
        tap(views(decor, R.id.v_title_txt_btn, new ArrayList<>()).get(0));
        settle();
        toast("申请成功");
        // The row's state label changes once the server accepts the request.
        await(() -> "热推审核中".equals(text(mine, last, R.id.ada_opus_list_state)));
        tap(views(decor, R.id.v_title_img_btn, new ArrayList<>()).get(1));
        tap(row(mine, last).findViewById(R.id.ada_opus_list_root));
        // Re-entering the mode and picking the same row is refused, so the request is made only
        // once.
        toast("该作品不能再次申请热推");
        // The left title button leaves selection mode before the first icon switches to delete.
        tap(list.findViewById(R.id.v_title_left));

        tap(views(decor, R.id.v_title_img_btn, new ArrayList<>()).get(0));
        tap(row(mine, last).findViewById(R.id.ada_opus_list_root));
        tap(views(decor, R.id.v_title_txt_btn, new ArrayList<>()).get(0));
        settle();
        toast("删除成功");
        // One row fewer, that is count - 1, which equals last.
        await(() -> mine.getAdapter().getItemCount() == last);
        // The deleted oldest opus was o4, and the server no longer has it.
        assertEquals(null, SHOP.getServer().getState().find("opus", "pid", "o4"));
    }
}
