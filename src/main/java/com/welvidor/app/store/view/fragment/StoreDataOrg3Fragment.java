/*
 * Drives the third page of the organisation store form: five image slots (business licence, proof,
 * ID card front and back, certificate) and an agreement box that enables the confirm button.
 * initView collects the slot views and creates the lists, initData fills values with five saved
 * image addresses or five nulls, and initEvent pairs each slot with a PictureSelectorConfig using
 * request code 3000 plus its index. Each slot view's tag holds the address the getters return: it
 * is set from saved data or from an upload response, and cleared on delete. onActivityResult
 * routes picker results back to the matching config, and uploads are tagged with this fragment so
 * onDestroy can cancel them.
 */
package com.welvidor.app.store.view.fragment;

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
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.config.PictureSelectorConfig;
import com.welvidor.app.store.data.res.StoreDataRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 机构开店资料页面3
 */
public class StoreDataOrg3Fragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private StoreEnterInfoActivity activity;
    /* View */
    private CheckBox agreementCB;
    private TextView confirmV;
    /* Data */
    private List<View> views;
    /**
     * One config per slot, in the same order as views; the index ties views, imageViews, configs
     * and values together.
     */
    private List<PictureSelectorConfig> configs;
    /**
     * Placeholder images by slot index; a slot falls back to its placeholder whenever it has no
     * image.
     */
    private int[] imgs = new int[]{
            R.mipmap.img_data_select_business_license, R.mipmap.img_data_select_prove, R.mipmap.img_data_select_card_on,
            R.mipmap.img_data_select_card_off, R.mipmap.img_data_select_certificates, R.mipmap.img_data_select_other
    };
    private StoreDataRes storeDataRes;
    /**
     * Saved image addresses by slot index, or null; filled in initData and read in initEvent, so
     * initView must run first to create the list.
     */
    private List<String> values;
    private List<ImageView> imageViews;

    private PictureSelectorConfig blPSC, prPSC, cePSC, canPSC, cafPSC, othPSC;
    private View blV, prV, ceV, canV, cafV, othV;
    private ImageView blIV, prIV, ceIV, canIV, othIV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_org3;
    }

    @Override
    protected void initView() {
        agreementCB = getView().findViewById(R.id.act_store_data_org3_agreement);
        confirmV = getView().findViewById(R.id.fra_store_data_org3_confirm);

        configs = new ArrayList<>();
        views = new ArrayList<>();
        imageViews = new ArrayList<>();
        values = new ArrayList<>();

        views.add(getView().findViewById(R.id.fra_store_data_org3_business_license));
        views.add(getView().findViewById(R.id.fra_store_data_org3_prove));
        views.add(getView().findViewById(R.id.fra_store_data_org3_card_on));
        views.add(getView().findViewById(R.id.fra_store_data_org3_card_off));
        views.add(getView().findViewById(R.id.fra_store_data_org3_certificate));

    }

    @Override
    protected void initData() {
        activity = (StoreEnterInfoActivity) getActivity();
        storeDataRes = activity.getStoreDataBean().getCommonDataRes();

        if (!ObjectUtil.isNull(storeDataRes)) {
            // The order must match the slot views in initView: licence, proof, card front, card
            // back, certificate.
            values.add(storeDataRes.getBusinessLicenseNumberElectronic());
            values.add(storeDataRes.getBankLicenceElectronic());
            values.add(storeDataRes.getCaridphotoFront());
            values.add(storeDataRes.getCaridphotoBack());
            values.add(storeDataRes.getTaxRegistrationCertificateElectronic());
        } else {
            values.add(null);
            values.add(null);
            values.add(null);
            values.add(null);
            values.add(null);
        }
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < views.size(); i++) {
            final ImageView imageView = views.get(i).findViewById(R.id.fiv);
            final View deleteV = views.get(i).findViewById(R.id.iv_del);
            imageViews.add(imageView);

            // Request code 3000 + i lets onActivityResult find this slot again; for example, slot
            // 2 (card front) uses 3002.
            final PictureSelectorConfig config = new PictureSelectorConfig(this, views.get(i), 3000 + i);
            final int finalI = i;
            config.setOnPictureSelectorConfigListener(new PictureSelectorConfig.OnPictureSelectorConfigListener() {
                @Override
                public void onDelete(View view) {
                    // Finds the slot by its view, restores the placeholder, clears the tag so the
                    // getter returns null, and marks the config as having no image.
                    int index = views.indexOf(view);
                    imageViews.get(index).setImageResource(imgs[index]);
                    view.setTag(null);
                    configs.get(views.indexOf(view)).setImage(false);
                }

                @Override
                public void onSelect(List<LocalMedia> list) {
                    // Only the first picked item is uploaded, for the slot index captured in
                    // finalI.
                    uploadFile(list.get(0), finalI);
                }
            });

            //赋值
            if (TextUtils.isEmpty(values.get(i))) {
                imageView.setImageResource(imgs[i]);
                deleteV.setVisibility(View.GONE);

                views.get(i).setTag(null);
                config.setImage(false);
            } else {
                deleteV.setVisibility(View.VISIBLE);
                // Stores the saved address in the tag so the getters return it without a new
                // upload.
                views.get(i).setTag(values.get(i));
                config.setImage(true);
                Glide.with(views.get(i).getContext())
                        .load(values.get(i))
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

                final int index = i;
                deleteV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This looks up the same index again, so the reset applies to this slot's
                        // own image view and placeholder.
                        int index1 = views.indexOf(views.get(index));
                        imageViews.get(index1).setImageResource(imgs[index1]);
                        views.get(index).setTag(null);
                        config.setImage(false);
                        deleteV.setVisibility(View.GONE);
                    }
                });

                views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an image but no local selection, the saved address is shown in the
                        // image viewer; with a local selection, the config shows its first item;
                        // without an image, the picker starts.
                        if (config.isImage()) {
                            if (config.getSelectList().size() <= 0) {
                                ImageShowManager.open(getActivity(), values.get(index));
                            } else
                                config.clickSeeDetail(0);
                        } else
                            config.start();
                    }
                });
            }

            configs.add(config);

        }

        agreementCB.setOnCheckedChangeListener(this);
        // The box starts unchecked, so submit starts disabled.
        onCheckedChanged(agreementCB, agreementCB.isChecked());

        getView().findViewById(R.id.fra_store_data_org3_confirm).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reverses the request code: 3002 gives pos 2. Codes outside 3000 to 3000 plus the number
        // of configs minus one are ignored.
        int pos = requestCode - 3000;

        if (pos >= 0 && pos < configs.size()) {
            configs.get(pos).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void uploadFile(final LocalMedia localMedia, final int pos) {
        List<File> list = new ArrayList<>();
        // Uploads the compressed copy of the picked file, not the original path.
        final File f = new File(localMedia.getCompressPath());
        list.add(f);

        // The slot counts as empty until the upload succeeds, and stays empty on failure.
        configs.get(pos).setImage(false);
        // Tagging the request with this fragment lets onDestroy cancel it if it is still pending.
        OkGo.<Map<String, String>>post(Url.fileUpload())
                .tag(this)
                .addFileParams("file", list)
                .execute(new DialogCallback<Map<String, String>>(getActivity()) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                        configs.get(pos).setImage(false);
                    }

                    @Override
                    protected void onSuccess(Map<String, String> stringInteger) {
                        // The response maps the uploaded file's name to its address, and that
                        // address becomes the slot's tag.
                        final String value = stringInteger.get(f.getName());
                        configs.get(pos).updateViewData();
                        configs.get(pos).setImage(true);
                        views.get(pos).setTag(value);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels uploads still pending under this fragment's tag so their callbacks do not run
        // after destruction.
        OkGo.getInstance().cancelTag(this);
    }

    public String getBusinessLicense() {
        // Returns the tag set from saved data or an upload, or null when the slot was never filled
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
        // Only the confirm button is registered here, so every click advances the activity with
        // this fragment.
        activity.next(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the active style and unchecked shows the grey style; the button is enabled
        // exactly when the box is checked.
        if (isChecked) {
            confirmV.setBackgroundResource(R.drawable.select_store_confirm_background);
            confirmV.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmV.setBackgroundResource(R.drawable.shape_register_background);
            confirmV.setTextColor(Color.parseColor("#87879D"));
        }

        confirmV.setEnabled(isChecked);
    }
}
