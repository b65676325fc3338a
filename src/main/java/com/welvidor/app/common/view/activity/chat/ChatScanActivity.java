/*
 * Hosts a zxing CaptureFragment in the act_chat_scan container and turns each scan result into a
 * QRCodeBean for a subclass to act on. initEvent adds the first capture fragment with this
 * activity as its analyze callback, and onAnalyzeSuccess passes the raw text to parse. parse runs
 * the text through SafeUtil.decryptPassword and then Gson. A bean with a non-empty image id goes
 * to the abstract toInfo, after which mSwipeBackHelper.backward is called. An empty image id, a
 * parse exception or a failed analysis shows a toast and swaps in a fresh capture fragment so
 * scanning starts again.
 */
package com.welvidor.app.common.view.activity.chat;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.welvidor.app.base.util.SafeUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.QRCodeBean;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public abstract class ChatScanActivity extends BaseActivity implements CodeUtils.AnalyzeCallback, View.OnClickListener {

    private static final String TAG = "ChatScanActivity";

    private View scanV;

    /**
     * Holds the most recently created capture fragment; addFragment and replaceFragment both
     * overwrite it.
     */
    private CaptureFragment captureFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_scan;
    }

    @Override
    protected void initView() {
        scanV = findViewById(R.id.act_chat_scan);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        addFragment();
        findViewById(R.id.v_title_left).setOnClickListener(this);
    }

    /**
     * Receives only beans whose image id is non-empty, and is called just before
     * mSwipeBackHelper.backward.
     */
    protected abstract void toInfo(QRCodeBean bean);

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        Log.e("1", result + "--");
        Log.e("2", SafeUtil.decryptPassword(result) + "--");
        parse(result);
    }

    private void parse(String result) {
        try {
            // If Gson yields null here, bean.getImgId throws, and the catch below handles that
            // like any other invalid card.
            QRCodeBean bean = new Gson().fromJson(SafeUtil.decryptPassword(result), QRCodeBean.class);
            // The image id is the only validity test, so a bean that parses but has no image id
            // counts as not a valid QR business card.
            if (TextUtils.isEmpty(bean.getImgId())) {
                ToastUtil.show("不是有效的二维码名片");
                replaceFragment();
            } else {
                toInfo(bean);
                mSwipeBackHelper.backward();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("不是有效的二维码名片");
            replaceFragment();
        }
    }

    @Override
    public void onAnalyzeFailed() {
        ToastUtil.show("扫描二维码失败");
        replaceFragment();
    }

    /**
     * Builds a new capture fragment with the same layout args and callback and replaces the one in
     * act_chat_scan, so scanning resumes after a rejected or failed result.
     */
    private void replaceFragment() {
        captureFragment = new CaptureFragment();

        // The args must be set before the commit so the fragment is created with view_chat_scan as
        // its layout.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.view_chat_scan);
        captureFragment.setAnalyzeCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.act_chat_scan, captureFragment).commit();
    }

    /**
     * Called once from initEvent; it uses add rather than replace because the container starts
     * empty.
     */
    private void addFragment() {
        captureFragment = new CaptureFragment();

        CodeUtils.setFragmentArgs(captureFragment, R.layout.view_chat_scan);
        captureFragment.setAnalyzeCallback(this);
        getSupportFragmentManager().beginTransaction().add(R.id.act_chat_scan, captureFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the title's left view registers this listener, and this condition holds for any
        // view, so a click there finishes the activity.
        if (v.getId() == v.getId()) {
            finish();
        }
    }
}
