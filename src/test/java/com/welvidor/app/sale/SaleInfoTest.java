/*
 * Drives the promoter's certificate forms end to end. A new account logs in on the login screen,
 * fills the personal form's first step and picks both sides of its ID card through a simulated
 * PictureSelector result; the stored certificates are then checked in the server state. A second
 * login must then show the under-review dialog. A second test edits an approved company promoter's
 * data, and a third reads the data screen for each promoter type. setUp clears the tokens and
 * installs the Gallery pictures before each test, and pick relies on those pictures being at their
 * Camera paths.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.text;
import static com.welvidor.app.sale.SaleScreens.type;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.welvidor.app.R;
import com.welvidor.app.common.Common;
import com.welvidor.app.sale.view.activity.SaleLoginActivity;
import com.welvidor.app.sale.view.activity.SaleSettingActivity;
import com.welvidor.app.sale.view.activity.info.SaleDataShowActivity;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;
import com.welvidor.app.testing.Gallery;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import standin.shop.ShopState;

/**
 * A new promoter sends its certificates (a personal one: fields, then the two sides of its
 * ID card from the gallery) and its login then says they are under review; an approved promoter's
 * change waits for review, and a change that changes nothing is refused; the data screen shows the
 * certificates of the promoter's type.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleInfoTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    @Before
    public void setUp() throws Exception {
        Common.setBuyToken(null, null); // no buyer's token left by an earlier test
        Common.exitToken(true);
        // Puts the pictures that pick refers to by index into the gallery.
        Gallery.install();
    }

    /**
     * Logs in through the login screen's own fields, unlike SaleScreens.logIn, so the dialog or
     * screen that follows a login is part of what is tested.
     */
    private SaleLoginActivity logInOnScreen(String phone) {
        SaleLoginActivity login = screens.open(SaleLoginActivity.class);
        type(login, R.id.act_login_phone, phone);
        type(login, R.id.act_login_password, "abc12345");
        login.findViewById(R.id.act_login_confirm).performClick();
        return login;
    }

    /**
     * Taps the form's picture view and picks the gallery's picture at index in PictureSelector,
     * which hands it back (compressed) to the screen that asked.
     */
    private static void pick(Activity screen, int view, int index) throws Exception {
        // PictureSelector drops a start within 800 ms of the last one (a static guard): a user's pace
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // The click has to start PictureSelectorActivity for a result; that request is what the
        // picked picture is sent back to.
        screen.findViewById(view).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The media is marked as already compressed, with its compressed path the same as its
        // path, so the screen receives the gallery file as it is.
        LocalMedia media = new LocalMedia();
        // index selects an entry of Gallery.PICTURES and must be within its length.
        String path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + Gallery.PICTURES[index]).getPath();
        media.setPath(path);
        media.setCompressPath(path);
        media.setCompressed(true);
        media.setMimeType("image/png");
        // Delivers RESULT_OK with the list packed by PictureSelector.putIntentResult, the form in
        // which the screen reads a real pick.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void aNewPromoterSendsItsCertificatesAndItsLoginThenSaysUnderReview() throws Exception {
        logInOnScreen("13800000013");
        SaleEnterInfoActivity info = screens.next(SaleEnterInfoActivity.class);
        info.findViewById(R.id.act_sale_type_select_per).performClick();
        // Counting toasts before the click lets toastAfter wait for a new toast instead of
        // returning an older one.
        int toasts = ShadowToast.shownToastCount();
        info.findViewById(R.id.fra_sale_data_per1_next).performClick();
        // With the name still empty, next is refused with the name message, and the form stays on
        // its first step.
        assertEquals("请输入真实姓名", SaleScreens.toastAfter(toasts));
        type(info, R.id.fra_sale_data_per1_name, "林新");
        type(info, R.id.fra_sale_data_per1_card, "330106199101010013");
        ((ViewGroup) info.findViewById(R.id.fra_sale_data_per1_date_type)).getChildAt(0).performClick(); // 长期
        type(info, R.id.fra_sale_data_per1_bank_card, "6217 0000 0000 0013");
        info.findViewById(R.id.fra_sale_data_per1_next).performClick();

        pick(info, R.id.fra_sale_data_per2_card_on, 0);
        // The view gets its tag only after the screen has handled the picked picture, so the
        // second pick waits for it.
        await(() -> info.findViewById(R.id.fra_sale_data_per2_card_on).getTag() != null);
        pick(info, R.id.fra_sale_data_per2_card_off, 1);
        await(() -> info.findViewById(R.id.fra_sale_data_per2_card_off).getTag() != null);
        assertFalse(info.findViewById(R.id.fra_sale_data_per2_confirm).isEnabled()); // not before the agreement is ticked
        info.findViewById(R.id.act_sale_data_per2_agreement).performClick();
        info.findViewById(R.id.fra_sale_data_per2_confirm).performClick();
        SaleScreens.dialogShowing("提交成功！请等待审核通过");

        ShopState state = SHOP.getServer().getState();
        // The server state is read under its lock, because the server's threads also write it.
        synchronized (state) {
            JsonObject promoter = state.find(ShopState.PROMOTER, "userName", "13800000013");
            // Checks the audit state that the server stored for the new certificates.
            assertEquals("0", ShopState.str(promoter, "auditState"));
            JsonObject extend = promoter.getAsJsonObject("merchantExtend");
            assertEquals("林新", ShopState.str(extend, "managerName"));
            // The bank card was typed with spaces; it is stored without them.
            assertEquals("6217000000000013", ShopState.str(extend, "bankAccountNumber"));
            // The back-photo link, once its scheme is removed, must name an upload that the server
            // holds.
            assertNotNull(state.upload(ShopState.str(extend, "caridphotoBack").replaceFirst("^http://", "")));
        }
        // The same account logs in again; now the login shows the under-review dialog instead of
        // the form.
        logInOnScreen("13800000013");
        SaleScreens.dialogShowing("资料正在审核中，请耐心等待");
    }

    @Test
    public void anApprovedPromotersChangeWaitsForReviewAndNoChangeIsRefused() throws Exception {
        // This account is a promoter of the company type whose data was already approved, so its
        // form opens filled in.
        screens.logIn("13800000011");
        SaleSettingActivity setting = screens.open(SaleSettingActivity.class);
        setting.findViewById(R.id.act_sale_setting_data_update).performClick();
        SaleEnterInfoActivity info = screens.next(SaleEnterInfoActivity.class);
        assertEquals("杭州推推文化传媒有限公司", text(info, R.id.fra_sale_data_org1_name));
        // Each step is passed unchanged, so the confirm has nothing new to send.
        info.findViewById(R.id.fra_sale_data_org1_next).performClick();
        info.findViewById(R.id.fra_sale_data_org2_next).performClick();
        info.findViewById(R.id.act_sale_data_org3_agreement).performClick();
        int toasts = ShadowToast.shownToastCount();
        info.findViewById(R.id.fra_sale_data_org3_confirm).performClick();
        // A submission identical to the stored data is refused with a toast.
        assertEquals("资料没有修改", SaleScreens.toastAfter(toasts));

        info.findViewById(R.id.v_title_left).performClick(); // back to the second step
        type(info, R.id.fra_sale_data_org2_company_phone, "0571-88000012");
        info.findViewById(R.id.fra_sale_data_org2_next).performClick();
        // The agreement ticked before the refused submit is not ticked again here.
        info.findViewById(R.id.fra_sale_data_org3_confirm).performClick();
        SaleScreens.dialogShowing("提交成功！请等待审核通过").dismiss();
        ShopState state = SHOP.getServer().getState();
        synchronized (state) {
            JsonObject change = state.find(ShopState.PROMOTER, "pid", "sp1").getAsJsonObject("certificateChange");
            // Only the field that was edited is listed as changed.
            assertEquals("[\"m_companyPhone\"]", ShopState.str(change, "modiFields"));
            assertEquals("0571-88000012", ShopState.str(change.getAsJsonObject("merchantExtendUpdateVdo"), "companyPhone"));
        }

        // While a change is waiting for review, a new update is refused with the under-review
        // dialog.
        setting.findViewById(R.id.act_sale_setting_data_update).performClick();
        SaleScreens.dialogShowing("资料正在审核中，请耐心等待");
    }

    @Test
    public void theDataScreenShowsTheCertificatesOfThePromotersType() throws Exception {
        screens.logIn("13800000011");
        SaleDataShowActivity org = screens.open(SaleDataShowActivity.class);
        // The data fields are present only after the data has loaded, so the test waits for a
        // field before reading it.
        await(() -> org.findViewById(R.id.fra_sale_data_show_org_company_name) != null);
        assertEquals("杭州推推文化传媒有限公司", text(org, R.id.fra_sale_data_show_org_company_name));
        assertEquals("浙江省-杭州市", text(org, R.id.fra_sale_data_show_org_bank_area));
        // Closes and logs out before the second promoter logs in, because the rule closes the
        // screens only when the test ends.
        screens.close();

        screens.logIn("13800000014");
        SaleDataShowActivity per = screens.open(SaleDataShowActivity.class);
        await(() -> per.findViewById(R.id.fra_sale_data_show_per_legal_person) != null);
        assertEquals("林小推", text(per, R.id.fra_sale_data_show_per_legal_person));
        assertEquals("长期", text(per, R.id.fra_sale_data_show_per_legal_person_date));
    }
}
