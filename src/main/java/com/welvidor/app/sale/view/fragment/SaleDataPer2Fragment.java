/*
 * Lets the user attach front and back ID card photos and accept an agreement before submitting.
 * initData seeds one stored photo URL per slot from the activity's saved data. initEvent builds a
 * PictureSelectorConfig for each slot and shows either a placeholder or the stored image. A picked
 * image is uploaded at once, and on success the returned URL becomes the slot view's tag, which
 * the getters read when activity.next collects the step. Picker results come back through
 * onActivityResult and go to the slot whose request code started them.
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

public class SaleDataPer2Fragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * configs, views, imageViews and values are parallel lists indexed by slot: 0 is the card
     * front and 1 is the back.
     */
    private List<PictureSelectorConfig> configs;
    private CheckBox agreementCB;
    private TextView confirmV;
    private SaleEnterInfoActivity activity;
    private List<View> views;
    private List<ImageView> imageViews;
    private List<String> values;
    private SaleDataRes saleDataRes;

    /**
     * Placeholder images indexed by slot; with two slots only the first two entries are ever read.
     */
    private int[] imgs = {R.mipmap.img_data_select_business_license, R.mipmap.img_data_select_certificates, R.mipmap.img_data_select_card_on, R.mipmap.img_data_select_card_off, R.mipmap.img_data_select_other};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_data_per2;
    }

    @Override
    protected void initView() {
        agreementCB = getView().findViewById(R.id.act_sale_data_per2_agreement);
        confirmV = getView().findViewById(R.id.fra_sale_data_per2_confirm);
        configs = new ArrayList<>();
        views = new ArrayList<>();
        imageViews = new ArrayList<>();
        values = new ArrayList<>();
        // The order of these two adds fixes the slot numbers used everywhere else.
        views.add(getView().findViewById(R.id.fra_sale_data_per2_card_on));
        views.add(getView().findViewById(R.id.fra_sale_data_per2_card_off));
    }

    @Override
    protected void initData() {
        activity = (SaleEnterInfoActivity) getActivity();
        saleDataRes = activity.getSaleDataBean().getCommonDataRes();
        if (!ObjectUtil.isNull(saleDataRes)) {
            values.add(saleDataRes.getCaridphotoFront());
            values.add(saleDataRes.getCaridphotoBack());
        } else {
            // Two nulls keep values aligned with the two slots when nothing was saved.
            values.add(null);
            values.add(null);
        }
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = views.get(i).findViewById(R.id.fiv);
            View deleteV = views.get(i).findViewById(R.id.iv_del);
            imageViews.add(imageView);

            // Request codes 3000 and 3001 identify the slots; onActivityResult subtracts 3000 to
            // route results back.
            PictureSelectorConfig config = new PictureSelectorConfig(this, views.get(i), 3000 + i);
            final int pos = i;
            config.setOnPictureSelectorConfigListener(new PictureSelectorConfig.OnPictureSelectorConfigListener() {
                @Override
                public void onDelete(View view) {
                    // Finds the slot by view identity, restores its placeholder and clears the
                    // tag, so its getter then returns null.
                    int index = views.indexOf(view);
                    imageViews.get(index).setImageResource(imgs[index]);
                    view.setTag(null);
                    configs.get(views.indexOf(view)).setImage(false);
                }

                @Override
                public void onSelect(List<LocalMedia> medias) {
                    // Only the first picked media item is uploaded.
                    uploadFile(medias.get(0), pos);
                }
            });
            // Without a stored URL the slot starts empty: placeholder shown, delete button hidden
            // and tag null.
            if (TextUtils.isEmpty(values.get(i))) {
                imageView.setImageResource(imgs[i]);
                deleteV.setVisibility(View.GONE);
                views.get(i).setTag(null);
                config.setImage(false);
            } else {
                deleteV.setVisibility(View.VISIBLE);
                // The stored URL becomes the tag, so the getter returns it unchanged until the
                // user deletes or replaces it.
                views.get(i).setTag(values.get(i));
                config.setImage(true);
                Glide.with(views.get(i).getContext()).load(values.get(i)).centerCrop().placeholder(R.color.app_color_f6).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                final int index = i;
                // Resets this slot the same way onDelete does, and also hides the delete button.
                deleteV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = views.indexOf(views.get(index));
                        imageViews.get(i).setImageResource(imgs[i]);
                        views.get(index).setTag(null);
                        config.setImage(false);
                        deleteV.setVisibility(View.GONE);
                    }
                });
                // With an image and no new pick, this opens the stored URL in the viewer; with a
                // new pick it previews that pick; with no image it starts the picker.
                views.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
            configs.add(config);
        }
        getView().findViewById(R.id.fra_sale_data_per2_confirm).setOnClickListener(this);
        agreementCB.setOnCheckedChangeListener(this);
        // The box starts unchecked, so submit starts disabled.
        onCheckedChanged(agreementCB, agreementCB.isChecked());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps the request code to a slot, so 3001 gives 1; codes outside 3000 to 3001 are
        // ignored.
        int index = requestCode - 3000;
        if (index >= 0 && index < configs.size()) {
            configs.get(index).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void uploadFile(LocalMedia media, final int pos) {
        List<File> files = new ArrayList<>();
        // Uploads the compressed file's path rather than the original.
        final File file = new File(media.getCompressPath());
        files.add(file);
        // The slot counts as imageless while uploading and stays so on failure; its tag changes
        // only on success.
        configs.get(pos).setImage(false);
        // Tagging the request with this fragment lets onDestroy cancel it.
        OkGo.<Map<String, String>>post(Url.fileUpload()).tag(this).addFileParams("file", files).execute(new DialogCallback<Map<String, String>>(getActivity()) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
                configs.get(pos).setImage(false);
            }

            @Override
            protected void onSuccess(Map<String, String> map) {
                // The response maps each uploaded file name to its URL, so a file named a.jpg is
                // looked up under "a.jpg".
                String url = map.get(file.getName());
                configs.get(pos).updateViewData();
                configs.get(pos).setImage(true);
                views.get(pos).setTag(url);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any upload still tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    public String getBusinessLicense() {
        return (String) views.get(0).getTag();
    }

    public String getCertificates() {
        return (String) views.get(1).getTag();
    }

    /**
     * Front photo URL from the slot 0 tag; null when empty or deleted.
     */
    public String getCardOn() {
        return (String) views.get(0).getTag();
    }

    /**
     * Back photo URL from the slot 1 tag; null when empty or deleted.
     */
    public String getCardOff() {
        return (String) views.get(1).getTag();
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button uses this listener, and it stays disabled until the agreement
        // box is checked.
        activity.next(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            confirmV.setBackgroundResource(R.drawable.select_sale_confirm_background);
            confirmV.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmV.setBackgroundResource(R.drawable.shape_register_background);
            confirmV.setTextColor(Color.parseColor("#87879D"));
        }
        // The enabled state follows the checkbox, so submitting works only while it is checked.
        confirmV.setEnabled(isChecked);
    }
}
