package com.welvidor.app.common.manager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.ColorRes;

import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.share.sdk.ShareParams;
import com.welvidor.app.assembly.share.view.dialog.ShareConfirmDialog;
import com.welvidor.app.assembly.share.view.dialog.ShareDialog;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.assembly.view.dialog.CancelSelectDialog;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.dialog.DatePickerDialog;
import com.welvidor.app.assembly.view.dialog.HintDialog;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;

import java.util.Calendar;
import java.util.List;

/**
 * Each dialog is created on first use and then reused, so every call replaces the listener and
 * content set by the previous one.
 */
public class DialogManager {

    private Context context;
    private HintDialog hintDialog;
    private CancelSelectDialog cancelSelectDialog;
    private RadioDialog radioDialog;
    private ConfirmDialog confirmDialog;
    private ShareDialog shareDialog;
    private ShareConfirmDialog shareConfirmDialog;
    private CancelDialog cancelDialog;
    private DatePickerDialog datePickerDialog;

    /**
     * Stays 0 with the one-argument constructor, which the date dialog treats as "no theme".
     */
    private int themeColor;

    public DialogManager(Context context) {
        this.context = context;
    }

    public DialogManager(Context context, @ColorRes int color) {
        this.context = context;
        // Converts the resource id to a color value once, so the id must exist in this context's
        // resources.
        this.themeColor = context.getResources().getColor(color);
    }

    private void initHint() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(context);
        }
    }

    private void initCancelSelect() {
        if (cancelSelectDialog == null) {
            cancelSelectDialog = new CancelSelectDialog(context);
        }
    }

    private void initRadio() {
        if (radioDialog == null) {
            radioDialog = new RadioDialog(context);
        }
    }

    private void initDate() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(context);
            if (themeColor != 0) {
                datePickerDialog.setConfirmColor(themeColor);
                datePickerDialog.setLightColor(themeColor);
            }
        }
    }

    private void initConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }
    }

    /**
     * The activity is used only when the dialog is first created; later calls keep the first
     * activity.
     */
    private void initShare(BaseActivity activity) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
        }
    }

    private void initShareConfirm() {
        if (shareConfirmDialog == null) {
            shareConfirmDialog = new ShareConfirmDialog(context);
        }
    }

    private void initCancel() {
        if (cancelDialog == null) {
            // Receives themeColor even when it is 0.
            cancelDialog = new CancelDialog(context, themeColor);
        }
    }

    /**
     * 取消 选择对话框
     *
     * @param content  描述信息
     * @param left     左选内容
     * @param right    右选内容
     * @param listener 点击监听
     */
    public void cancelSelect(String content, String left, String right, CancelSelectDialog.OnCancelSelectDialogListener
            listener) {
        initCancelSelect();
        cancelSelectDialog.setOnCancelSelectDialogListener(listener);
        cancelSelectDialog.show(content, left, right);
    }

    /**
     * 取消对话框
     *
     * @param content  内容
     * @param color    颜色
     * @param listener 监听
     */
    public void cancel(String content, int color, CancelDialog.OnCancelDialogListener listener) {
        initCancel();
        cancelDialog.setOnCancelDialogListener(listener);
        cancelDialog.show(content, color);
    }

    /**
     * 单选对话框
     *
     * @param title    标题
     * @param radios   单选内容
     * @param listener 监听
     */
    public void radio(String title, List<RadioBean> radios, RadioDialog.OnRadioDialogListener listener) {
        initRadio();
        radioDialog.setTitle(title);
        radioDialog.setDataList(radios);
        radioDialog.setOnRadioDialogListener(listener);
        radioDialog.show();
    }

    /**
     * 提示对话框
     *
     * @param content 内容
     */
    public void hint(String content) {
        initHint();
        hintDialog.show(content);
    }

    /**
     * 提示对话框
     *
     * @param content    内容
     * @param canDismiss 是否可关闭
     */
    public void hint(String content, boolean canDismiss) {
        initHint();
        hintDialog.show(content, canDismiss);
    }


    /**
     * 提示对话框
     *
     * @param text     内容
     * @param listener 关闭监听
     */
    public void hint(String text, DialogInterface.OnDismissListener listener) {
        initHint();
        hintDialog.show(text);
        // The dismiss listener is attached after show().
        hintDialog.setOnDismissListener(listener);
    }

    /**
     * 获取结束时间
     * 当前年份+1+多少年
     *
     * @param i 增长年
     */
    public String getEndTime(long i) {
        Integer end = DateFormatUtils.long2Year(Calendar.getInstance().getTimeInMillis());
        // Returns January 1st of (current year + 1 + i). For year Y and i = 3 that is (Y+4)-1-1.
        return (end + 1 + i) + "-1-1";
    }

    /**
     * 日期对话框
     *
     * @param selectTime 选中时间 yyyy-MM-dd
     * @param beginTime  开始时间 yyyy-MM-dd
     * @param endTime    结束时间 yyyy-MM-dd
     * @param listener   日期选择监听
     */
    public void date(String selectTime, String beginTime, String endTime, DatePickerDialog.OnDatePickerDialogListener listener) {
        initDate();
        long time = Calendar.getInstance().getTimeInMillis();
        Integer year = DateFormatUtils.long2Year(time);
        try {
            //设置开始与结束时间
            if (beginTime == null) {
                datePickerDialog.setBeginTime((year - 200) + "-1-1");
            } else if (beginTime.equals("")) {
                datePickerDialog.setBeginTime(DateFormatUtils.long2Str(time, false));
            } else {
                datePickerDialog.setBeginTime(beginTime);
            }
            if (endTime == null) {
                datePickerDialog.setEndTime((year + 200) + "-1-1");
            } else if (endTime.equals("")) {
                datePickerDialog.setEndTime(DateFormatUtils.long2Str(time, false));
            } else {
                datePickerDialog.setEndTime(endTime);
            }
        } catch (Exception ex) {
            year = 2020;
            datePickerDialog.setBeginTime((year - 200) + "-1-1");
            datePickerDialog.setEndTime((year + 200) + "-1-1");
        }
        datePickerDialog.setOnDatePickerDialogListener(listener);
        datePickerDialog.setScrollLoop(true);
        datePickerDialog.setCanShowAnim(true);
        // The selected time is set after the range so it is read against the new bounds.
        datePickerDialog.setSelectTime(selectTime);
        datePickerDialog.show();
    }

    public void confirm(String content, ConfirmDialog.OnConfirmDialogListener listener) {
        initConfirm();
        confirmDialog.show(content);
        // The listener is attached after show().
        confirmDialog.setOnRadioDialogListener(listener);
    }

    /**
     * 分享对话框
     *
     * @param mBaseActivity 当前的activity
     * @param money         金额
     * @param data          分享参数
     * @param listener      分享选择监听
     */
    public void share(BaseActivity mBaseActivity, String money, ShareParams data, ShareDialog.OnShareDialogListener listener) {
        initShare(mBaseActivity);
        shareDialog.setOnShareDialogListener(listener);
        shareDialog.setMoney(money);
        shareDialog.setData(data);
        shareDialog.show();
    }

    public void shareConfirm(ShareConfirmDialog.OnShareConfirmDialogListener listener) {
        initShareConfirm();
        shareConfirmDialog.setOnConfirmDialogListener(listener);
        // shareDialog is created only in share(), so that must have run before this call.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareConfirmDialog.show();
    }
}
