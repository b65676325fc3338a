/*
 * Lets the signed-in sales account view and edit its profile: avatar, nickname, signature, sex and
 * area, plus a link to its QR code card. initData takes the cached account and builds the picture
 * selector, uploader and dialog manager, and initEvent relies on those objects to wire listeners
 * and click handlers. A new avatar travels from the picker through onActivityResult and onSelect
 * to the uploader, and onUploadSuccess then posts the uploaded path. Sex and area go straight from
 * their dialogs to a POST. Each successful POST writes the new value into the account and the
 * matching label, and onResume redraws every label from the account.
 */
package com.welvidor.app.sale.view.activity;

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
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.config.DataConfig;
import com.welvidor.app.common.config.PictureSelectorConfig;
import com.welvidor.app.common.data.res.AreaRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.FileUploadManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.common.view.widget.area.OnCityItemClickListener;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.res.SaleRes;
import com.welvidor.app.sale.view.activity.chat.SaleChatQRCodeCardActivity;
import com.welvidor.app.sale.view.activity.edit.SaleEditNicknameActivity;
import com.welvidor.app.sale.view.activity.edit.SaleEditSignActivity;

import java.util.List;

public class SaleSettingPerActivity extends BaseActivity implements View.OnClickListener, PictureSelectorConfig.OnPictureSelectorConfigListener, FileUploadManager.OnFileUploadManagerListener {

    private TextView nickNameTV;
    private TextView sexTV;
    private TextView areaTV;
    private TextView accountTV;
    private ImageView iconIV;

    /**
     * Account object read by updateData and the edit screens; requestUpdateIcon writes the new
     * avatar path into it after a successful upload.
     */
    private SaleRes saleRes;

    private PictureSelectorConfig config;
    private FileUploadManager fileUploadManager;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_setting_per;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("个人信息");
        iconIV = findViewById(R.id.act_sale_setting_per_icon_img);
        nickNameTV = findViewById(R.id.act_sale_setting_per_name_txt);
        sexTV = findViewById(R.id.act_sale_setting_per_sex_txt);
        areaTV = findViewById(R.id.act_sale_setting_per_area_txt);
        accountTV = findViewById(R.id.act_sale_setting_per_account_txt);
    }

    @Override
    protected void initData() {
        saleRes = Sale.getAccount();
        config = new PictureSelectorConfig(this);
        fileUploadManager = new FileUploadManager(this);
        dialogManager = Sale.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        // Passes this activity, which implements the selector listener, so picked images can come
        // back through onSelect.
        config.setIconConfig(this);
        fileUploadManager.setOnFileUploadManagerListener(this);
        findViewById(R.id.act_sale_setting_per_icon).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_per_name).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_per_sign).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_per_sex).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_per_area).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_per_qr_code).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only at creation, so the labels show whatever
        // the account holds at that moment, including after an edit screen closes.
        updateData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_sale_setting_per_icon) {
            config.start();
        } else if (v.getId() == R.id.act_sale_setting_per_name) {
            // Opens the shared edit screen with the current nickname as its starting text; the
            // signature branch below works the same way.
            EditActivity.open(this, SaleEditNicknameActivity.class, saleRes.getNickname());
        } else if (v.getId() == R.id.act_sale_setting_per_sign) {
            EditActivity.open(this, SaleEditSignActivity.class, saleRes.getSignature());
        } else if (v.getId() == R.id.act_sale_setting_per_sex) {
            // The chosen RadioBean's key is what is sent to the server and stored, while its value
            // is the text shown.
            dialogManager.radio("选择性别", DataConfig.getSexList(), new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean radioBean) {
                    requestUpdateSex(radioBean);
                }
            });
        } else if (v.getId() == R.id.act_sale_setting_per_area) {
            // Hands the picked province, city and district to requestUpdateArea, which handles any
            // of them being null.
            dialogManager.area(true, new OnCityItemClickListener() {
                @Override
                public void onSelected(AreaRes province, AreaRes city, AreaRes district) {
                    requestUpdateArea(province, city, district);
                }
            });
        } else if (v.getId() == R.id.act_sale_setting_per_qr_code) {
            start(SaleChatQRCodeCardActivity.class);
        }
    }

    private void updateData() {
        // A null or empty nickname shows as blank instead of the text "null".
        nickNameTV.setText(TextUtils.isEmpty(saleRes.getNickname()) ? "" : saleRes.getNickname());
        accountTV.setText(saleRes.getPid());
        // Sex is stored as a key that DataConfig maps to display text; an empty key skips the
        // lookup and shows blank.
        sexTV.setText(TextUtils.isEmpty(saleRes.getSex()) ? "" : DataConfig.getSexValueByKey(saleRes.getSex()));

        // Loads the avatar URL cropped to a circle; the default user image is shown while loading,
        // when the URL is null, and when loading fails.
        Glide.with(this)
                .load(saleRes.getHeadpic())
                .fallback(R.mipmap.img_user_default)
                .placeholder(R.mipmap.img_user_default)
                .error(R.mipmap.img_user_default)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iconIV);

        // Each present level adds its short name, with a dash after province and city; for example
        // province A, city B, region C gives A-B-C, and all three null gives an empty label.
        StringBuffer areaStr = new StringBuffer()
                .append(saleRes.getProvinceArea() == null ? "" : saleRes.getProvinceArea().getCriShortName() + "-")
                .append(saleRes.getCityArea() == null ? "" : saleRes.getCityArea().getCriShortName() + "-")
                .append(saleRes.getRegionArea() == null ? "" : saleRes.getRegionArea().getCriShortName());
        areaTV.setText(areaStr.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the picture selector so it can handle the result of
        // the picker it started.
        config.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelect(List<LocalMedia> selectList) {
        // Uploads the selected media; the outcome arrives in onUploadSuccess or onUploadFail.
        fileUploadManager.upload(selectList);
    }

    @Override
    public void onUploadSuccess(List<String> pathList) {
        // Only the first uploaded path becomes the new avatar.
        requestUpdateIcon(pathList.get(0));
    }

    @Override
    public void onUploadFail(String msg) {

    }

    /**
     * Posts the uploaded path as logoUrl, tagged with this activity. A failure is shown as a
     * toast. On success the avatar view is refreshed through the selector config, and the account
     * gets the new path so the next updateData loads the same image.
     */
    private void requestUpdateIcon(final String path) {
        ((PostRequest) OkGo.post(Url.saleUpdateIcon())
                .tag(this)
                .params("logoUrl", path))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
                        config.updateCircleViewData(iconIV);
                        saleRes.setHeadpic(path);
                    }
                });
    }

    /**
     * Sends the selected key as sex. The key is stored on the account and the display value is
     * shown only after the server accepts, so a failed request leaves both unchanged.
     */
    private void requestUpdateSex(RadioBean radioBean) {
        ((PostRequest) OkGo.post(Url.saleUpdateSex())
                .tag(this)
                .params("sex", radioBean.getKey()))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
                        Sale.getAccount().setSex(radioBean.getKey());
                        sexTV.setText(radioBean.getValue());
                    }
                });
    }

    /**
     * Sends each selected level's code, or null for a missing level, under provinceId, cityId and
     * regionid.
     */
    private void requestUpdateArea(final AreaRes province, final AreaRes city, final AreaRes region) {
        ((PostRequest) OkGo.post(Url.saleUpdateArea())
                .tag(this)
                .params("provinceId", ObjectUtil.isNull(province) ? null : province.getCriCode())
                .params("cityId", ObjectUtil.isNull(city) ? null : city.getCriCode())
                .params("regionid", ObjectUtil.isNull(region) ? null : region.getCriCode()))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("修改成功");
                        // On success the account receives both the codes and the AreaRes objects
                        // before the label is rebuilt from saleRes.
                        Sale.getAccount().setProvinceid(ObjectUtil.isNull(province) ? null : province.getCriCode());
                        Sale.getAccount().setCityid(ObjectUtil.isNull(city) ? null : city.getCriCode());
                        Sale.getAccount().setRegionid(ObjectUtil.isNull(region) ? null : region.getCriCode());

                        Sale.getAccount().setProvinceArea(province);
                        Sale.getAccount().setCityArea(city);
                        Sale.getAccount().setRegionArea(region);

                        // Here the dash comes before city and region, so province A, city B and no
                        // region gives A-B, and a province alone gives A.
                        StringBuffer areaStr = new StringBuffer()
                                .append(saleRes.getProvinceArea() == null ? "" : saleRes.getProvinceArea().getCriShortName())
                                .append(saleRes.getCityArea() == null ? "" : "-" + saleRes.getCityArea().getCriShortName())
                                .append(saleRes.getRegionArea() == null ? "" : "-" + saleRes.getRegionArea().getCriShortName());
                        areaTV.setText(areaStr.toString());
                    }
                });
    }
}
