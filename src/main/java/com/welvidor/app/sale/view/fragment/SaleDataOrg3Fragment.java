/*
 * Handles the final page of the sign-up form: four image slots (business license, bank account
 * proof, and the front and back of the ID card) and an agreement checkbox that gates the submit
 * button. Each slot's root view is held at the same index in views, configs and imageViews, and
 * values holds the saved image URL for that slot. A slot's tag stores its current server value: it
 * is set from saved data or after an upload succeeds, and cleared on delete. Picker results come
 * back through onActivityResult under request code 3000 plus the slot index, are uploaded with
 * OkGo, and the getters then read the tags when the host activity's next step runs.
 */
package com.welvidor.app.sale.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.config.PictureSelectorConfig;
import com.welvidor.app.sale.data.res.SaleDataRes;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaleDataOrg3Fragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private PictureSelectorConfig blPSC, prPSC, cafPSC, canPSC, cePSC, othPSC;
    private View blV, prV, cafV, canV, ceV, othV;
    private ImageView blIV, prIV, canIV, ceIV, othIV;
    private CheckBox agreementCB;
    private TextView confirmV;
    private SaleEnterInfoActivity activity;

    private SaleDataRes saleDataRes;

    /**
     * Placeholder drawables indexed by slot; only the first four are used, since views holds four
     * slots.
     */
    private int[] imgs = {R.mipmap.img_data_select_business_license, R.mipmap.img_data_select_prove,
            R.mipmap.img_data_select_card_on, R.mipmap.img_data_select_card_off, R.mipmap.img_data_select_certificates,
            R.mipmap.img_data_select_other};

    private List<PictureSelectorConfig> configs;
    private List<View> views;
    private List<ImageView> imageViews;
    private List<String> values;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_data_org3;
    }

    @Override
    protected void initView() {
        agreementCB = getView().findViewById(R.id.act_sale_data_org3_agreement);
        confirmV = getView().findViewById(R.id.fra_sale_data_org3_confirm);
        configs = new ArrayList<>();
        views = new ArrayList<>();
        imageViews = new ArrayList<>();
        values = new ArrayList<>();

        // 营业执照、银行开户资质证明、法人身份证正面、身份证反面 电子版
        views.add(getView().findViewById(R.id.fra_sale_data_org3_business_license));
        views.add(getView().findViewById(R.id.fra_sale_data_org3_prove));
        views.add(getView().findViewById(R.id.fra_sale_data_org3_card_on));
        views.add(getView().findViewById(R.id.fra_sale_data_org3_card_off));
    }

    @Override
    protected void initData() {
        activity = (SaleEnterInfoActivity) getActivity();
        saleDataRes = activity.getSaleDataBean().getCommonDataRes();
        // With no saved record, four nulls keep values the same length as views, so initEvent can
        // index both by slot.
        if (ObjectUtil.isNull(saleDataRes)) {
            values.add(null);
            values.add(null);
            values.add(null);
            values.add(null);
            return;
        }
        //营业执照、银行开户资质证明、法人身份证正面、身份证反面 电子版
        values.add(saleDataRes.getBusinessLicenseNumberElectronic());
        values.add(saleDataRes.getBankLicenceElectronic());
        values.add(saleDataRes.getCaridphotoFront());
        values.add(saleDataRes.getCaridphotoBack());
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = views.get(i).findViewById(R.id.fiv);
            View deleteV = views.get(i).findViewById(R.id.iv_del);
            imageViews.add(imageView);

            // Request code 3000 + i lets onActivityResult route a result back to this slot; for
            // example, slot 2 (ID front) uses 3002.
            PictureSelectorConfig config = new PictureSelectorConfig(this, views.get(i), 3000 + i);
            final int pos = i;
            config.setOnPictureSelectorConfigListener(new PictureSelectorConfig.OnPictureSelectorConfigListener() {

                @Override
                public void onDelete(View root) {
                    // Finds the slot by the root view's position in views rather than by the
                    // captured index, then restores its placeholder and clears its value.
                    int pos = views.indexOf(root);
                    imageViews.get(pos).setImageResource(imgs[pos]);
                    root.setTag(null);
                    configs.get(views.indexOf(root)).setImage(false);
                }

                @Override
                public void onSelect(List<LocalMedia> selectList) {
                    // Only the first selected item is uploaded, into the slot this listener was
                    // built for.
                    uploadFile(selectList.get(0), pos);
                }
            });

            //填充图片
            if (TextUtils.isEmpty(values.get(i))) {
                // Empty saved value: show the placeholder, hide delete, and mark the slot as
                // having no image.
                imageView.setImageResource(imgs[i]);
                deleteV.setVisibility(View.GONE);
                views.get(i).setTag(null);
                config.setImage(false);
            } else {
                // Saved value present: the URL becomes the tag, so the getters return it even if
                // the user never uploads anything new.
                deleteV.setVisibility(View.VISIBLE);
                views.get(i).setTag(values.get(i));
                config.setImage(true);
                Glide.with(views.get(i).getContext())
                        .load(values.get(i))
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

                final int index = i;
                // Deleting a prefilled image resets the slot locally; values keeps the old URL,
                // but isImage is now false, so the next tap starts the picker.
                deleteV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = views.indexOf(views.get(index));
                        imageViews.get(pos).setImageResource(imgs[pos]);
                        views.get(index).setTag(null);
                        config.setImage(false);
                        deleteV.setVisibility(View.GONE);
                    }
                });

                views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With an image and no local selection, the saved URL opens in the
                        // full-screen viewer; a local selection opens its detail view instead, and
                        // no image starts the picker.
                        if (config.isImage()) {
                            if (config.getSelectList().size() <= 0) {
                                ImageShowManager.open((BaseActivity) getActivity(), values.get(index));
                            } else {
                                config.clickSeeDetail(0);
                            }
                        } else {
                            config.start();
                        }
                    }
                });
            }
            // configs is filled in slot order, which keeps configs.get(pos) aligned with
            // views.get(pos).
            configs.add(config);
        }

        // The listener is attached first and then called once by hand, so the confirm button's
        // look and enabled state match the box from the start.
        agreementCB.setOnCheckedChangeListener(this);
        // The box starts unchecked, so submit starts disabled.
        onCheckedChanged(agreementCB, agreementCB.isChecked());
        getView().findViewById(R.id.fra_sale_data_org3_confirm).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 3000 to 3000 + configs.size() - 1 are forwarded; for example, 3001 goes to
        // slot 1, and any other code is left to super.
        int pos = requestCode - 3000;
        if (pos >= 0 && pos < configs.size()) {
            configs.get(pos).onActivityResult(requestCode, resultCode, data);
        }
    }

    //上传图片
    public void uploadFile(LocalMedia localMedia, final int pos) {
        // Uploads the compressed copy, so getCompressPath must not be null.
        final List<File> files = new ArrayList<>();
        final File file = new File(localMedia.getCompressPath());
        files.add(file);
        // The slot counts as having no image while the upload runs and stays that way if it fails.
        configs.get(pos).setImage(false);
        //执行上传
        OkGo.<Map<String, String>>post(Url.fileUpload()).tag(this).addFileParams("file", files).execute(new DialogCallback<Map<String, String>>(getActivity()) {

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
                // On failure the tag is left as it was, so the getter still returns any earlier
                // value.
                configs.get(pos).setImage(false);
            }

            @Override
            protected void onSuccess(Map<String, String> response) {
                // The server response maps each uploaded file name to its stored value; for a file
                // named a.jpg the value is response.get("a.jpg"), and a missing key leaves the tag
                // null.
                String value = response.get(file.getName());
                configs.get(pos).updateViewData();
                configs.get(pos).setImage(true);
                views.get(pos).setTag(value);
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels uploads still in flight for this fragment, so their callbacks do not touch views
        // that are being torn down.
        OkGo.getInstance().cancelTag(this);
    }

    public String getBusinessLicense() {
        // Each getter returns the tag of its slot: the server value, or null if the slot is empty
        // or was deleted.
        return (String) views.get(0).getTag();
    }

    public String getProve() {
        return (String) views.get(1).getTag();
    }

    public String getCardOn() {
        return (String) views.get(2).getTag();
    }

    public String getCardOff() {
        return (String) views.get(3).getTag();
    }

    public String getCertificates() {
        return (String) views.get(4).getTag();
    }

    @Override
    public void onClick(View v) {
        //提交
        activity.next(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box gives the confirm button its active background and white text; an
        // unchecked box gives the grey style. The button is enabled only while the box is checked.
        if (isChecked) {
            confirmV.setBackgroundResource(R.drawable.select_sale_confirm_background);
            confirmV.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmV.setBackgroundResource(R.drawable.shape_register_background);
            confirmV.setTextColor(Color.parseColor("#87879D"));
        }
        confirmV.setEnabled(isChecked);
    }

}
