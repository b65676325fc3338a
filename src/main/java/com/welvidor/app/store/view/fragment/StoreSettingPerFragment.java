/*
 * Shows the current staff member's profile and lets them change it. The nickname, staff number,
 * phone, avatar and auto-login flag come from the staff object held by Store, and updateData reads
 * them again on every onResume. Taps on the other rows open edit screens, the password and phone
 * check screens, or the help page. Changing the avatar goes through several steps: config.start
 * picks an image, the result comes back through onActivityResult, then onSelect hands it to the
 * upload manager. onUploadSuccess posts the first uploaded URL, and a successful post updates both
 * the image view and the cached staff object.
 */
package com.welvidor.app.store.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.config.PictureSelectorConfig;
import com.welvidor.app.common.manager.FileUploadManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.res.StorePeopleChildRes;
import com.welvidor.app.store.manager.StoreSettingManager;
import com.welvidor.app.store.view.activity.StoreHelpActivity;
import com.welvidor.app.store.view.activity.StoreUpdateCheckActivity;
import com.welvidor.app.store.view.activity.setting.StoreSettingEditNameActivity;
import com.welvidor.app.store.view.activity.setting.StoreSettingEditSignActivity;

import java.util.List;

public class StoreSettingPerFragment extends BaseFragment implements View.OnClickListener, PictureSelectorConfig.OnPictureSelectorConfigListener, FileUploadManager.OnFileUploadManagerListener {


    private View iconV;
    private ImageView iconIV;
    private TextView nameTV;
    private TextView numberTV;
    private TextView phoneTV;
    private View autoLoginV;
    /**
     * Picture selector bound to this fragment; its results only reach onSelect if onActivityResult
     * forwards them.
     */
    private PictureSelectorConfig config;
    private FileUploadManager fileUploadManager;
    /**
     * Staff object taken from Store in initData; setLogoUrl writes into it directly, so the change
     * is seen wherever this same object is used.
     */
    private StorePeopleChildRes res;
    private StoreSettingManager storeSettingManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_setting_per;
    }

    @Override
    protected void initView() {
        iconV = getView().findViewById(R.id.fra_store_setting_per_icon);
        iconIV = getView().findViewById(R.id.fra_store_setting_per_icon_img);
        nameTV = getView().findViewById(R.id.fra_store_setting_per_name_txt);
        numberTV = getView().findViewById(R.id.fra_store_setting_per_number_txt);
        phoneTV = getView().findViewById(R.id.fra_store_setting_per_phone_txt);
        autoLoginV = getView().findViewById(R.id.fra_store_setting_per_auto_login);

        // Creating the selector with this fragment lets picks come back here, and setIconConfig
        // registers this fragment as the listener that receives onSelect.
        config = new PictureSelectorConfig(this);
        config.setIconConfig(this);
    }

    @Override
    protected void initData() {
        fileUploadManager = new FileUploadManager(getActivity());
        storeSettingManager = new StoreSettingManager();

        // Read only once, so updateData shows later edits only if they change this same object
        // rather than replace it in Store.
        res = Store.getStore().getStaff();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_store_setting_per_icon).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_per_name).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_per_sign).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_per_password).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_per_phone).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_per_auto_login).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_per_help).setOnClickListener(this);

        // Needs the manager built in initData, so initData has to run before initEvent.
        fileUploadManager.setOnFileUploadManagerListener(this);

        iconV.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values are read again when the user returns from an edit or
        // check screen.
        updateData();
    }

    private void updateData() {
        nameTV.setText(res.getNickname());
        numberTV.setText(res.getStaffNum());
        phoneTV.setText(res.getStaffPhone());

        // Falls back to the default user image while the logo URL has not loaded or cannot be
        // loaded.
        ImageLoadManager.setIcon(iconIV, res.getLogoUrl(), R.mipmap.img_user_default);

        // The selected state of the row mirrors the stored auto-login flag.
        autoLoginV.setSelected(storeSettingManager.getAutoLogin());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fra_store_setting_per_name) {
            EditActivity.open(getActivity(), StoreSettingEditNameActivity.class, res.getNickname());

        } else if (v.getId() == R.id.fra_store_setting_per_icon) {
            config.start();

        } else if (v.getId() == R.id.fra_store_setting_per_sign) {
            EditActivity.open(getActivity(), StoreSettingEditSignActivity.class, res.getSignature());

        } else if (v.getId() == R.id.fra_store_setting_per_password) {
            UpdateCheckActivity.open(getActivity(), StoreUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD);

        } else if (v.getId() == R.id.fra_store_setting_per_phone) {
            UpdateCheckActivity.open(getActivity(), StoreUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PHONE);

        } else if (v.getId() == R.id.fra_store_setting_per_auto_login) {
            // toggleAutoLogin returns the new flag, which is used directly as the selected state,
            // so the row and the stored value stay in step.
            autoLoginV.setSelected(storeSettingManager.toggleAutoLogin());

        } else if (v.getId() == R.id.fra_store_setting_per_help) {
            start(StoreHelpActivity.class);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required; without it the picked media never reach onSelect and no upload
        // starts.
        config.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelect(List<LocalMedia> medias) {
        // All selected media are passed on, although only the first resulting URL is used later.
        fileUploadManager.upload(medias);
    }

    @Override
    public void onUploadSuccess(List<String> urls) {
        // Assumes at least one URL comes back; only the first is sent as the new avatar.
        requestUpdateIcon(urls.get(0));
    }

    @Override
    public void onUploadFail(String msg) {

    }

    private void requestUpdateIcon(String url) {
        // The fragment is used as the request tag, so OkGo can cancel the request by that tag.
        OkGo.<Object>post(Url.storeUpdateIcon())
                .tag(this)
                .params("logoUrl", url)
                .execute(new DialogCallback<Object>(getActivity()) {
                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtil.show("修改成功");
                        // Only after the server accepts the URL are the image view and the cached
                        // logo URL updated, so a failed request leaves both unchanged.
                        config.updateCircleViewData(iconIV);
                        res.setLogoUrl(url);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }
}
