/*
 * Shows the signed-in buyer's profile settings and lets the user change them. Each change is sent
 * to the server and copied into the account object only after the server reports success. initView
 * binds the widgets, initData takes the account and builds the helpers, and initEvent registers
 * listeners on those helpers, so it must run after initData. A new avatar passes through several
 * steps: the picker, then onActivityResult, onSelect, the file upload, onUploadSuccess and finally
 * requestUpdateIcon. Every request is tagged with this activity so onDestroy can cancel it, and
 * onResume redraws all fields so edits made in child screens show on return.
 */
package com.welvidor.app.buy.view.activity.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.res.BuyRes;
import com.welvidor.app.buy.manager.BuySettingManager;
import com.welvidor.app.buy.view.activity.BuyCancellationActivity;
import com.welvidor.app.buy.view.activity.BuyHelpActivity;
import com.welvidor.app.buy.view.activity.bank.BuyBankCardActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatQRCodeCardActivity;
import com.welvidor.app.buy.view.activity.update.BuyUpdateCheckActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.config.DataConfig;
import com.welvidor.app.common.config.PictureSelectorConfig;
import com.welvidor.app.common.data.res.AreaRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.FileUploadManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.common.view.activity.help.AboutActivity;
import com.welvidor.app.common.view.activity.help.ContactUsActivity;
import com.welvidor.app.common.view.widget.area.OnCityItemClickListener;

import java.util.List;

public class BuySettingActivity extends BaseActivity implements View.OnClickListener, PictureSelectorConfig.OnPictureSelectorConfigListener, FileUploadManager.OnFileUploadManagerListener {

    /**
     * Avatar picker; it only learns of a picked image because onActivityResult forwards results to
     * it.
     */
    private PictureSelectorConfig config;
    private TextView nickNameTV;
    private TextView accountTV;
    private TextView sexTV;
    private ImageView iconIV;
    private TextView areaTV;
    private TextView phoneTV;
    private View autoLoginV;
    /**
     * Account reference taken once in initData; updateData reads every displayed field from it.
     */
    private BuyRes buyRes;
    /**
     * Uploads picked images and reports back through onUploadSuccess or onUploadFail.
     */
    private FileUploadManager fileUploadManager;
    private DialogManager dialogManager;
    /**
     * Holds the auto-login and recommend switches shown in updateData and flipped in onClick.
     */
    private BuySettingManager buySettingManager;
    /**
     * Kept as a field because onClick matches it through getId() rather than through a layout
     * constant.
     */
    private View recommendV;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_setting;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("个人设置");
        nickNameTV = findViewById(R.id.act_buy_setting_nickname_txt);
        accountTV = findViewById(R.id.act_buy_setting_account);
        sexTV = findViewById(R.id.act_buy_setting_sex_txt);
        iconIV = findViewById(R.id.act_buy_setting_icon_img);
        areaTV = findViewById(R.id.act_buy_setting_area_txt);
        phoneTV = findViewById(R.id.act_buy_setting_phone_txt);
        autoLoginV = findViewById(R.id.act_buy_setting_auto_login);
        recommendV = findViewById(R.id.act_buy_setting_recommend);
    }

    @Override
    protected void initData() {
        buyRes = Buy.getAccount();
        config = new PictureSelectorConfig(this);
        fileUploadManager = new FileUploadManager(this);
        dialogManager = Buy.getDialogManager(this);
        buySettingManager = new BuySettingManager();
    }

    @Override
    protected void initEvent() {
        // Passing this as the listener is what routes picked media into onSelect.
        config.setIconConfig(this);
        fileUploadManager.setOnFileUploadManagerListener(this);

        findViewById(R.id.act_buy_setting_icon).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_nickname).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_sex).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_area).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_password).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_phone).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_red_package_password).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_auto_login).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_about).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_help).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_exit).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_qr_card).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_cancellation).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_bank_card).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_contact_us).setOnClickListener(this);
        recommendV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_buy_setting_icon) {
            // Opens the picker; the chosen image comes back through onActivityResult and then
            // onSelect.
            config.start();
        } else if (v.getId() == R.id.act_buy_setting_nickname) {
            EditActivity.open(this, BuySettingEditNicknameActivity.class, buyRes.getNickname());
        } else if (v.getId() == R.id.act_buy_setting_sex) {

            // The picked option goes to requestUpdateSex, and the sex row changes only after the
            // server accepts it.
            dialogManager.radio("选择性别", DataConfig.getSexList(), new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean radioBean) {
                    requestUpdateSex(radioBean);
                }
            });

        } else if (v.getId() == R.id.act_buy_setting_area) {
            // Any of province, city or region may arrive null; requestUpdateArea turns a missing
            // level into a null id.
            dialogManager.area(true, new OnCityItemClickListener() {
                @Override
                public void onSelected(AreaRes province, AreaRes city, AreaRes region) {
                    requestUpdateArea(province, city, region);
                }
            });

        } else if (v.getId() == R.id.act_buy_setting_phone) {
            UpdateCheckActivity.open(this, BuyUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PHONE);
        } else if (v.getId() == R.id.act_buy_setting_password) {
            UpdateCheckActivity.open(this, BuyUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD);
        } else if (v.getId() == R.id.act_buy_setting_red_package_password) {
            requestRedPackage();
        } else if (v.getId() == R.id.act_buy_setting_auto_login) {
            // The toggle returns the new state, and that value becomes the row's selected look, so
            // the view follows the stored setting.
            autoLoginV.setSelected(buySettingManager.toggleAutoLogin());
        } else if (v.getId() == R.id.act_buy_setting_about) {
            AboutActivity.open(this, mSwipeBackHelper, 1);
        } else if (v.getId() == R.id.act_buy_setting_help) {
            BuyHelpActivity.open(this, mSwipeBackHelper, 0);
        } else if (v.getId() == R.id.act_buy_setting_exit) {
            // Logging out happens only after the user confirms; cancelling leaves everything as it
            // is.
            dialogManager.confirm("确定要退出账号吗？", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    requestExit();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (v.getId() == R.id.act_buy_setting_qr_card) {
            start(BuyChatQRCodeCardActivity.class);
        } else if (v.getId() == R.id.act_buy_setting_cancellation) {
            start(BuyCancellationActivity.class);
        } else if (v.getId() == R.id.act_buy_setting_bank_card) {
            start(BuyBankCardActivity.class);
        } else if (v.getId() == R.id.act_buy_setting_contact_us) {
            start(ContactUsActivity.class);
        } else if (v.getId() == recommendV.getId()) {
            recommendV.setSelected(buySettingManager.toggleRecommend());
        }
    }

    private void requestExit() {
        // Logs out on the server first and clears the local login only on success. If the request
        // fails, the user stays signed in and sees the error message.
        OkGo.<Object>post(Url.buyLoginOut())
                .tag(this)
                .params("userId", Buy.getAccount().getUserName())
                .execute(new BaseCallback<Object>() {
                    @Override
                    protected void onSuccess(Object t) {
                        Buy.exitLogin(BuySettingActivity.this.context, true);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    private void requestRedPackage() {
        // Asks the server which red-package password screen to show: "0" opens the password screen
        // in DATA_SET mode, "1" opens the select screen, and any other reply does nothing.
        OkGo.<String>get(Url.buyRedPackagePassword())
                .tag(this)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        if (response.equals("0")) {
                            BuySettingPasswordRedPackageActivity.open(BuySettingActivity.this.context, BuySettingPasswordRedPackageActivity.DATA_SET);
                        } else if (response.equals("1")) {
                            start(BuySettingPasswordRedPackageSelectActivity.class);
                        }
                    }
                });
    }

    /**
     * Redraws every field from buyRes and the settings manager; it runs on each onResume, so it
     * also picks up changes saved by child screens.
     */
    private void updateData() {
        // A null or empty nickname is shown as blank text.
        nickNameTV.setText(TextUtils.isEmpty(buyRes.getNickname()) ? "" : buyRes.getNickname());
        accountTV.setText(buyRes.getPid());
        // The stored sex key is turned into display text through DataConfig; an empty key shows
        // blank.
        sexTV.setText(TextUtils.isEmpty(buyRes.getSex()) ? "" : DataConfig.getSexValueByKey(buyRes.getSex()));


        // Glide shows the default image when the URL is null (fallback), while loading
        // (placeholder) and on failure (error), and crops the result to a circle.
        Glide.with(this)
                .load(buyRes.getHeadpic())
                .fallback(R.mipmap.img_user_default)
                .placeholder(R.mipmap.img_user_default)
                .error(R.mipmap.img_user_default)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iconIV);

        // Builds the area text from short names, leaving out missing levels and putting "-" only
        // before city and region; for example, province A, no city and region C gives "A-C", and
        // city B alone gives "-B".
        StringBuffer area = new StringBuffer()
                .append(buyRes.getProvinceArea() == null ? "" : buyRes.getProvinceArea().getCriShortName())
                .append(buyRes.getCityArea() == null ? "" : "-" + buyRes.getCityArea().getCriShortName())
                .append(buyRes.getRegionArea() == null ? "" : "-" + buyRes.getRegionArea().getCriShortName());
        areaTV.setText(area.toString());

        phoneTV.setText(buyRes.getUserName());
        autoLoginV.setSelected(buySettingManager.getAutoLogin());
        recommendV.setSelected(buySettingManager.isOpenRecommend());
    }

    @Override
    public void onSelect(List<LocalMedia> list) {
        // Hands the picked media to the uploader; the result comes back in onUploadSuccess.
        fileUploadManager.upload(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, so none of its callbacks act on a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the picker can deliver the chosen image to onSelect.
        config.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadSuccess(List<String> list) {
        // Only the first uploaded URL is used as the new avatar.
        requestUpdateIcon(list.get(0));
    }

    @Override
    public void onUploadFail(String msg) {

    }

    /**
     * Sends the option key; on success it stores the key in the account and shows the option's
     * display value.
     */
    private void requestUpdateSex(RadioBean radioBean) {
        OkGo.<Object>post(Url.buyUpdateSex())
                .tag(this)
                .params("sex", radioBean.getKey())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        ToastUtil.show("修改成功");
                        Buy.getAccount().setSex(radioBean.getKey());
                        sexTV.setText(radioBean.getValue());
                    }
                });
    }


    /**
     * Null levels are sent as null parameters, and the same nulls are later stored in the account.
     */
    private void requestUpdateArea(AreaRes province, AreaRes city, AreaRes region) {
        OkGo.<Object>post(Url.buyUpdateArea())
                .tag(this)
                .params("provinceId", ObjectUtil.isNull(province) ? null : province.getCriCode())
                .params("cityId", ObjectUtil.isNull(city) ? null : city.getCriCode())
                .params("regionid", ObjectUtil.isNull(region) ? null : region.getCriCode())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        ToastUtil.show("修改成功");
                        // Stores both the codes and the area objects, because updateData rebuilds
                        // the area text from the objects.
                        Buy.getAccount().setProvinceid(ObjectUtil.isNull(province) ? null : province.getCriCode());
                        Buy.getAccount().setCityid(ObjectUtil.isNull(city) ? null : city.getCriCode());
                        Buy.getAccount().setRegionid(ObjectUtil.isNull(region) ? null : region.getCriCode());

                        Buy.getAccount().setProvinceArea(ObjectUtil.isNull(province) ? null : province);
                        Buy.getAccount().setCityArea(ObjectUtil.isNull(city) ? null : city);
                        Buy.getAccount().setRegionArea(ObjectUtil.isNull(region) ? null : region);


                        // Uses the same joining rule as updateData, so the row looks the same now
                        // and after the next resume.
                        StringBuffer area = new StringBuffer()
                                .append(buyRes.getProvinceArea() == null ? "" : buyRes.getProvinceArea().getCriShortName())
                                .append(buyRes.getCityArea() == null ? "" : "-" + buyRes.getCityArea().getCriShortName())
                                .append(buyRes.getRegionArea() == null ? "" : "-" + buyRes.getRegionArea().getCriShortName());

                        areaTV.setText(area.toString());

                    }
                });
    }

    /**
     * Receives the uploaded URL; on success the picker config updates the avatar view and the URL
     * is stored as headpic, so later resumes load it through Glide.
     */
    private void requestUpdateIcon(final String icon) {

        OkGo.<Object>post(Url.buyUpdateIcon())
                .tag(this)
                .params("logoUrl", icon)
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        ToastUtil.show("修改成功");
                        config.updateCircleViewData(iconIV);
                        buyRes.setHeadpic(icon);
                    }
                });
    }
}
