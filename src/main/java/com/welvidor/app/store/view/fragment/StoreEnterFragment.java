/*
 * Drives the store-entry form shown inside StoreEnterInfoActivity, keeping its choices in the
 * StoreDataBean that the activity owns. initView binds the views and title, initData fetches the
 * host activity and its shared bean, and initEvent wires the clicks, sets up the
 * authorization-image picker and, when editing, prefills the form through updateData. initEvent
 * uses fields set in initData, so initData must run first. The nature and type pickers write their
 * keys into the bean and keep the name suffix and template area in step. Confirm passes the
 * trimmed inputs to StoreDataBean.enterNext and asks the activity for the next step only if it
 * returns true.
 */
package com.welvidor.app.store.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.manager.DownloadManager;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.dialog.WaitDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.grantor.PermissionListener;
import com.welvidor.app.base.grantor.PermissionsUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.manager.DataManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageSelectorManager;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.common.view.activity.help.HelpDetailActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.adapter.StoreEnterImageAdapter;
import com.welvidor.app.store.data.bean.StoreDataBean;
import com.welvidor.app.store.data.res.StoreUpdateRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 入驻信息
 *
 */
public class StoreEnterFragment extends BaseFragment implements View.OnClickListener
        , ImageSelectorManager.OnImageSelectorManagerListener {

    private static String TAG = "StoreEnterActivity";

    private EditText nameET;
    private EditText peopleNameET;
    private EditText peoplePhoneET;
    private EditText peopleAddressET;
    /**
     * typeTV shows the label of the chosen entry type and natureTV the label of the chosen store
     * nature; the keys themselves are stored in storeDataBean.
     */
    private TextView typeTV;
    private TextView natureTV;
    private ScrollView scrollView;
    /**
     * Template area (preview and download); shown for types 0 to 3, hidden for type 4 and when a
     * type is cleared.
     */
    private View temV;

    private DialogManager dialogManager;

    private RecyclerView brandRV;

    /**
     * Set in initData by casting getActivity(), so this fragment only works when hosted by
     * StoreEnterInfoActivity.
     */
    private StoreEnterInfoActivity activity;
    /**
     * Shared with the host activity: this fragment writes the nature, type and authorization image
     * URLs into it, and enterNext reads the text fields.
     */
    private StoreDataBean storeDataBean;
    /**
     * Existing entry record used by updateData to prefill the form when editing.
     */
    private StoreUpdateRes storeUpdateRes;

    private StoreEnterImageAdapter adapter;
    private RadioDialog radioDialog;
    private ImageSelectorManager imageSelectorManager;

    /**
     * Shows the suffix that belongs to the chosen type; confirm sends it to enterNext separately
     * from the typed name.
     */
    private TextView suffixTV;
    private View natureRootV;
    private TitleView titleView;

    private int maxSelectNum = 5; // 授权图片最多选择5张

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_enter;
    }

    @Override
    protected void initView() {
        typeTV = getView().findViewById(R.id.act_store_enter_type_txt);
        natureTV = getView().findViewById(R.id.act_store_enter_nature_txt);
        nameET = getView().findViewById(R.id.act_store_enter_name);
        peopleNameET = getView().findViewById(R.id.act_store_enter_people_name);
        peoplePhoneET = getView().findViewById(R.id.act_store_enter_people_phone);
        peopleAddressET = getView().findViewById(R.id.act_store_enter_people_address);
        scrollView = getView().findViewById(R.id.act_store_enter_scroll);
        temV = getView().findViewById(R.id.fra_store_enter_template_root);
        brandRV = getView().findViewById(R.id.act_store_enter_recycler);
        suffixTV = getView().findViewById(R.id.act_store_enter_name_suffix);
        natureRootV = getView().findViewById(R.id.act_store_enter_nature_root);

        // The title starts with the add text and initEvent replaces it according to isAdd; the
        // back arrow relies on activity having been assigned in initData.
        titleView = new TitleView(this)
                .setWhiteTheme("我要入驻")
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.goBack();
                    }
                });
    }

    @Override
    protected void initData() {
        adapter = new StoreEnterImageAdapter(getActivity());

        radioDialog = new RadioDialog(getActivity());
        activity = (StoreEnterInfoActivity) getActivity();
        imageSelectorManager = new ImageSelectorManager(this);
        dialogManager = Store.getDialogManager(getActivity());
        storeDataBean = activity.getStoreDataBean();
        // Both the bean and the update record are taken from the activity once, so later edits
        // here change the activity's objects directly.
        storeUpdateRes = storeDataBean.getUpdateBean().getStoreUpdateVdo();
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.act_store_enter_confirm).setOnClickListener(this);
        getView().findViewById(R.id.act_store_enter_nature).setOnClickListener(this);
        getView().findViewById(R.id.act_store_enter_type).setOnClickListener(this);
        getView().findViewById(R.id.act_store_enter_name_rule).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_enter_template).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_enter_template_download).setOnClickListener(this);

        imageSelectorManager.setOnImageSelectorManagerListener(this);
        // Registering the listener before init routes every change in the picked image list to
        // onUrlList; maxSelectNum caps the picks.
        imageSelectorManager.init(brandRV, adapter, 3, maxSelectNum);

        // updateData calls imageSelectorManager.setUrlList, so it has to follow init.
        updateData();

        titleView.setTitle(storeDataBean.isAdd() ? "我要入驻" : "修改入驻信息");
    }

    @Override
    public void onClick(View v) {

        // Built fresh on each click and filled only by the nature and type branches.
        List<RadioBean> list = new ArrayList<>();
        if (v.getId() == R.id.act_store_enter_nature) {
            list.add(new RadioBean("0", "个人店铺"));
            list.add(new RadioBean("1", "企业店铺"));

            dialogManager.radio("请选择店铺性质", list, new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean bean) {
                    storeDataBean.setMerchantNature(bean.getKey());
                    natureTV.setText(bean.getValue());

                    // 切换到个人店铺时，重置企业店铺专属的入驻类型
                    if (!TextUtils.isEmpty(storeDataBean.getMerchantType())
                            && bean.getKey().equals("0")) {
                        // Types 0, 1 and 2 appear only in the enterprise list, so after switching
                        // to a personal store they are cleared together with the suffix and
                        // template; types 3 and 4 survive. Example: enterprise with type "1", then
                        // personal: type becomes null, the type label and suffix are emptied, and
                        // the template area is hidden.
                        if (storeDataBean.getMerchantType().equals("0")
                                || storeDataBean.getMerchantType().equals("1")
                                || storeDataBean.getMerchantType().equals("2")) {
                            storeDataBean.setMerchantType(null);
                            typeTV.setText("");
                            suffixTV.setText("");
                            suffixTV.setVisibility(View.GONE);
                            temV.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.act_store_enter_type) {
            // The type list depends on the nature, so no picker opens until a nature is chosen.
            if (ObjectUtil.isNull(storeDataBean.getMerchantNature())) {
                ToastUtil.show("请选择店铺性质");
                return;
            }

            // Nature "0" (personal) offers types 3 and 4; nature "1" (enterprise) offers all five,
            // 0 to 4.
            if (storeDataBean.getMerchantNature().equals("0")) {
                list.add(new RadioBean("3", "专卖店"));
                list.add(new RadioBean("4", "普通店"));
            } else if (storeDataBean.getMerchantNature().equals("1")) {
                list.add(new RadioBean("0", "官方门户店"));
                list.add(new RadioBean("1", "授权门户店"));
                list.add(new RadioBean("2", "卖场门户店"));
                list.add(new RadioBean("3", "专卖店"));
                list.add(new RadioBean("4", "普通店"));
            } else {
                ToastUtil.show("请选择店铺性质");
                return;
            }

            // The same radioDialog is reused, so its list and listener are replaced on every open.
            radioDialog.setDataList(list);
            radioDialog.setOnRadioDialogListener(new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean bean) {
                    storeDataBean.setMerchantType(bean.getKey());
                    typeTV.setText(bean.getValue());

                    // Choosing a type also picks the suffix and template visibility; see
                    // updateSuffix.
                    updateSuffix(bean);
                }
            });

            radioDialog.show();

        } else if (v.getId() == R.id.act_store_enter_confirm) {
            if (storeDataBean.enterNext(getActivity(), nameET.getText().toString().trim(), suffixTV.getText().toString().trim(),
                    peopleNameET.getText().toString().trim(), peoplePhoneET.getText().toString().trim(), peopleAddressET.getText().toString().trim())) {
                Log.e("xda", "入驻信息");
                next();
            }
        } else if (v.getId() == R.id.act_store_enter_name_rule) {
            HelpRes helpRes = new HelpRes();
            helpRes.setQuestion("《店铺命名规则》");
            helpRes.setId("19");
            HelpDetailActivity.open(activity, helpRes);
        } else if (v.getId() == R.id.fra_store_enter_template) {
            // Type "2" previews the second template; every other type, including none chosen,
            // previews the first.
            if(isTem1()){
                ImageShowManager.open(getActivity(), "https://static.shop.example/file/template1.png");
            } else {
                ImageShowManager.open(getActivity(), "https://static.shop.example/file/template2.png");
            }
        } else if (v.getId() == R.id.fra_store_enter_template_download) {
            // Downloading the template is possible only after write access to external storage is
            // granted; a denial just shows a toast.
            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {

                @Override
                public void permissionGranted(String[] permissions) {
                    download();
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    ToastUtil.show("未获取必要权限，该功能不能正常使用");
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void download(){
        DownloadManager downloadManager = new DownloadManager(getActivity(), "download_template");
        // Progress is ignored. The wait dialog stays open from onStart until onComplete or onFail,
        // and completion reports the folder it saved to.
        downloadManager.setOnDownloadManagerListener(new DownloadManager.OnDownloadManagerListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onStart() {
                WaitDialog.open(getActivity());
            }

            @Override
            public void onComplete(String url, String fileName) {
                WaitDialog.close();
                dialogManager.hint("已下载至" + url + " 文件夹", false);
            }

            @Override
            public void onFail() {
                WaitDialog.close();
                ToastUtil.show("下载失败");
            }
        });

        // Saves into the Download folder under the external storage root; the file name and source
        // follow the same isTem1 choice as the preview.
        String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
        if(isTem1()){
            downloadManager.download(fileUrl, "示例商城授权模板一.docx"
                    , "https://static.shop.example/file/template1.docx");
        } else {
            downloadManager.download(fileUrl, "示例商城授权模板二.docx"
                    , "https://static.shop.example/file/template2.docx");
        }
    }

    private boolean isTem1(){
        // Written as "2".equals(...) so a null type counts as template one instead of throwing.
        return !("2".equals(storeDataBean.getMerchantType()));
    }

    /**
     * 选择完入驻类型后，更新授权模板和后缀名
     */
    private void updateSuffix(RadioBean bean){
        // Keys 0 and 3 use their own label as the suffix, and keys 1 and 2 share the suffix 门户店;
        // all four show the template. Key 4 has no suffix and no template. Any other key changes
        // nothing.
        switch (bean.getKey()){
            case "0":
            case "3":
                suffixTV.setText(bean.getValue());
                suffixTV.setVisibility(View.VISIBLE);
                temV.setVisibility(View.VISIBLE);
                break;
            case "1":
            case "2":
                suffixTV.setText("门户店");
                suffixTV.setVisibility(View.VISIBLE);
                temV.setVisibility(View.VISIBLE);
                break;
            case "4":
                suffixTV.setText("");
                suffixTV.setVisibility(View.GONE);
                temV.setVisibility(View.GONE);
                break;
        }
    }

    private void next() {
        activity.nextData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results so that chosen images reach the adapter and, through the
        // listener, onUrlList.
        imageSelectorManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    public void keyBoardShow(int height) {
        // The height argument is unused. The view scrolls to the bottom of its content.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
    }

    /**
     * Does nothing when the keyboard hides.
     */
    public void keyBoardHide(int height) {

    }

    @Override
    public void onUrlList(List<String> list) {
        // Replaces the bean's authorization images with the full current URL list each time the
        // selection changes.
        storeDataBean.setEmpowerImage(list);
    }

    /**
     * 更新变更信息
     */
    private void updateData() {
        // Only an edit is prefilled; a new entry starts with an empty form.
        if (!storeDataBean.isAdd()) { // 修改信息
            // Maps the stored type to a label, a suffix and template visibility in the same way as
            // updateSuffix; an unlisted type leaves these views unchanged.
            switch (storeUpdateRes.getMerchantType()) {
                case "0":
                    setSuffixShow("官方门户店");
                    typeTV.setText("官方门户店");
                    temV.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    setSuffixShow("门户店");
                    typeTV.setText("授权门户店");
                    temV.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    setSuffixShow("门户店");
                    typeTV.setText("卖场门户店");
                    temV.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    setSuffixShow("专卖店");
                    typeTV.setText("专卖店");
                    temV.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    setSuffixShow("");
                    typeTV.setText("普通店");
                    temV.setVisibility(View.GONE);
                    break;
            }

            // Shows the name without its type suffix; see getRealStoreName.
            nameET.setText(getRealStoreName());
            peopleNameET.setText(storeUpdateRes.getContactsName());
            peoplePhoneET.setText(storeUpdateRes.getContactsPhone());
            peopleAddressET.setText(storeUpdateRes.getContactsAddress());
            natureTV.setText(DataManager.getCompanyNature(storeUpdateRes.getMerchantNature()));
            // The nature row is shown only when the audit state is "2" and is hidden for every
            // other state.
            if (storeUpdateRes.getAuditState().equals("2")) {
                natureRootV.setVisibility(View.VISIBLE);
            } else {
                natureRootV.setVisibility(View.GONE);
            }

            // Restores the previously submitted proof images into the picker.
            imageSelectorManager.setUrlList(storeUpdateRes.getMerchantProvepicUpdate().getList());
        }
    }

    private void setSuffixShow(String suffix) {
        suffixTV.setText(suffix);
        suffixTV.setVisibility(TextUtils.isEmpty(suffix) ? View.GONE : View.VISIBLE);
        // Also strips the suffix from the update record's name, for example "ABC专卖店" with suffix
        // 专卖店 becomes "ABC".
        storeUpdateRes.setName(storeUpdateRes.getName().replace(suffix, ""));
    }

    /**
     * 获取店铺真实名称
     */
    public String getRealStoreName() {
        String name;
        // Removes the suffix that belongs to the bean's type: type "1" with name "XY门户店" gives
        // "XY". String.replace removes every occurrence, not only the trailing one. Types other
        // than 0 to 3 return the name unchanged.
        if (storeDataBean.getMerchantType().equals("0")) {
            name = storeDataBean.getStoreName().replace("官方门户店", "");
        } else if (storeDataBean.getMerchantType().equals("1") ||
                storeDataBean.getMerchantType().equals("2")) {
            name = storeDataBean.getStoreName().replace("门户店", "");
        } else if (storeDataBean.getMerchantType().equals("3")) {
            name = storeDataBean.getStoreName().replace("专卖店", "");
        } else {
            name = storeDataBean.getStoreName();
        }

        return name;
    }
}
