/*
 * Collects the third page: photos of the business licence, the tax certificate and both sides of
 * the ID card, plus an agreement checkbox that gates the confirm button. Each of the four photo
 * slots pairs a layout view with a PictureSelectorConfig whose request code is 3000 plus the slot
 * index, and onActivityResult routes picker results back by that code. A picked image is uploaded
 * at once, and the URL the server returns is stored as the slot view's tag. The getters read those
 * tags, so the tag is the record of each slot's image. Saved URLs from StoreDataRes seed the tags
 * and thumbnails when the page opens.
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

public class StoreDataPer3Fragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Placeholder image per slot index, shown whenever a slot is empty; indexes 0 to 3 line up
     * with views.
     */
    private int[] imgs = new int[]{R.mipmap.img_data_select_business_license, R.mipmap.img_data_select_certificates,
            R.mipmap.img_data_select_card_on, R.mipmap.img_data_select_card_off, R.mipmap.img_data_select_other};
    private List<PictureSelectorConfig> configs;
    /**
     * Slot views in a fixed order: licence, tax certificate, ID front, ID back; the getters depend
     * on this order.
     */
    private List<View> views;
    private List<ImageView> imageViews;
    /**
     * Saved image URLs in the same slot order, or four nulls when there is no saved data, so
     * values.get(i) exists for every slot.
     */
    private List<String> values;
    private CheckBox agreementCB;
    private TextView confirmV;
    private StoreEnterInfoActivity activity;
    private StoreDataRes storeDataRes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_data_per3;
    }

    @Override
    protected void initView() {
        agreementCB = getView().findViewById(R.id.act_store_data_per3_agreement);
        confirmV = getView().findViewById(R.id.fra_store_data_per3_confirm);
        configs = new ArrayList<>();
        views = new ArrayList<>();
        imageViews = new ArrayList<>();
        values = new ArrayList<>();

        views.add(getView().findViewById(R.id.fra_store_data_per3_business_license));
        views.add(getView().findViewById(R.id.fra_store_data_per3_certificate));
        views.add(getView().findViewById(R.id.fra_store_data_per3_card_on));
        views.add(getView().findViewById(R.id.fra_store_data_per3_card_off));
    }

    @Override
    protected void initData() {
        activity = (StoreEnterInfoActivity) getActivity();
        storeDataRes = activity.getStoreDataBean().getCommonDataRes();
        if (!ObjectUtil.isNull(storeDataRes)) {
            values.add(storeDataRes.getBusinessLicenseNumberElectronic());
            values.add(storeDataRes.getTaxRegistrationCertificateElectronic());
            values.add(storeDataRes.getCaridphotoFront());
            values.add(storeDataRes.getCaridphotoBack());
        } else {
            values.add(null);
            values.add(null);
            values.add(null);
            values.add(null);
        }
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < views.size(); i++) {
            final ImageView view = views.get(i).findViewById(R.id.fiv);
            final View deleteV = views.get(i).findViewById(R.id.iv_del);
            final int index = i;
            imageViews.add(view);
            // Request code 3000 + i identifies the slot. For example, slot 2 (ID front) uses 3002,
            // which onActivityResult maps back to index 2.
            final PictureSelectorConfig config = new PictureSelectorConfig(this, views.get(i), 3000 + i);
            config.setOnPictureSelectorConfigListener(new PictureSelectorConfig.OnPictureSelectorConfigListener() {
                @Override
                public void onSelect(List<LocalMedia> results) {
                    // Only the first picked item is uploaded.
                    uploadFile(results.get(0), index);
                }

                @Override
                public void onDelete(View newValue) {
                    // The slot is found by looking up the given view in views. Resetting its
                    // placeholder and clearing its tag makes the matching getter return null.
                    int pos = views.indexOf(newValue);
                    imageViews.get(pos).setImageResource(imgs[pos]);
                    newValue.setTag(null);
                    configs.get(views.indexOf(newValue)).setImage(false);
                }
            });
            // An empty or null saved URL shows the placeholder, hides delete and leaves the tag
            // null.
            if (TextUtils.isEmpty(values.get(i))) {
                view.setImageResource(imgs[i]);
                deleteV.setVisibility(View.GONE);
                views.get(index).setTag(null);
                config.setImage(false);
            } else {
                deleteV.setVisibility(View.VISIBLE);
                views.get(index).setTag(values.get(i));
                config.setImage(true);
                // Shows the saved remote image as a centre-cropped thumbnail, cached on disk.
                Glide.with(views.get(index).getContext()).load(values.get(i)).centerCrop()
                        .placeholder(R.color.app_color_f6).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
                // The delete and slot click handlers below are attached only for slots that start
                // with a saved image.
                final int boundIndex = index;
                deleteV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looking up the slot's own view returns boundIndex, so the placeholder
                        // reset targets the same slot.
                        int pos = views.indexOf(views.get(boundIndex));
                        imageViews.get(pos).setImageResource(imgs[pos]);
                        views.get(boundIndex).setTag(null);
                        config.setImage(false);
                        deleteV.setVisibility(View.GONE);
                    }
                });
                views.get(index).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When a slot has an image but no locally picked file, the saved URL is
                        // previewed; otherwise the first picked file is previewed. A slot without
                        // an image opens the picker instead.
                        if (config.isImage()) {
                            if (config.getSelectList().size() <= 0) {
                                ImageShowManager.open(getActivity(), values.get(boundIndex));
                            } else {
                                config.clickSeeDetail(0);
                            }
                        } else {
                            config.start();
                        }
                    }
                });
            }
            configs.add(config);
        }
        getView().findViewById(R.id.fra_store_data_per3_confirm).setOnClickListener(this);
        agreementCB.setOnCheckedChangeListener(this);
        // The box starts unchecked, so submit starts disabled.
        onCheckedChanged(agreementCB, agreementCB.isChecked());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reverses the 3000 + index request code; codes outside 0 to configs.size() - 1 belong to
        // other requests and are ignored.
        int pos = requestCode - 3000;
        if (pos >= 0 && pos < configs.size()) {
            configs.get(pos).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void uploadFile(LocalMedia result, final int pos) {
        List<File> files = new ArrayList<>();
        // Uploads the compressed copy of the picked file.
        final File file = new File(result.getCompressPath());
        files.add(file);
        // The slot counts as having no image while the upload runs and is marked again only once
        // the server answers successfully.
        configs.get(pos).setImage(false);
        // Tagged with this fragment so onDestroy can cancel any upload still in progress.
        OkGo.<Map<String, String>>post(Url.fileUpload())
                .tag(this)
                .addFileParams("file", files)
                .execute(new DialogCallback<Map<String, String>>(getActivity()) {
                    @Override
                    protected void onSuccess(Map<String, String> model) {
                        // The response maps file names to URLs. If it has no entry for this file's
                        // name, the tag becomes null and the getter reports no image.
                        String s = model.get(file.getName());
                        configs.get(pos).updateViewData();
                        configs.get(pos).setImage(true);
                        views.get(pos).setTag(s);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                        // On failure the tag is left unchanged and the slot is marked as having no
                        // image.
                        configs.get(pos).setImage(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment in uploadFile, including uploads still
        // running.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 营业执照 地址
     */
    public String getBusinessLicense() {
        // Tags here are only ever set to a String or null, so the cast holds; null means the slot
        // is empty or the upload returned no URL.
        return (String) views.get(0).getTag();
    }

    /**
     * 税务证件 地址
     *
     * @return String
     */
    public String getCertificates() {
        return (String) views.get(1).getTag();
    }

    /**
     * 身份证 正面 地址
     */
    public String getCardOn() {
        return (String) views.get(2).getTag();
    }

    /**
     * 身份证 背面 地址
     */
    public String getCardOff() {
        return (String) views.get(3).getTag();
    }

    @Override
    public void onClick(View v) {
        // Reached only while the agreement box is checked, because the confirm button is disabled
        // otherwise.
        activity.next(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            confirmV.setBackgroundResource(R.drawable.select_store_confirm_background);
            confirmV.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmV.setBackgroundResource(R.drawable.shape_register_background);
            confirmV.setTextColor(Color.parseColor("#87879D"));
        }
        // The enabled state follows the checkbox exactly, so confirm can be tapped only while the
        // agreement is checked.
        confirmV.setEnabled(isChecked);
    }
}
