/*
 * Builds each dialog lazily on first use and keeps it in a field, so later calls on the same
 * manager reconfigure and reshow one shared instance instead of creating a new one. Most public
 * methods follow the same order: create if null, set the listener and content, then show. A theme
 * colour can be resolved once in the constructor and handed to the date, cancel and report
 * dialogs. Region picking chains server requests: selectArea loads one level, offers it through
 * the shared radio dialog, and calls itself for the next level until the pick is complete.
 */
package com.welvidor.app.common.manager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.ColorRes;

import com.lzy.okgo.OkGo;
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
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.AreaRes;
import com.welvidor.app.common.view.dialog.DataHintDialog;
import com.welvidor.app.common.view.dialog.MenuDialog;
import com.welvidor.app.common.view.dialog.OpusDialog;
import com.welvidor.app.common.view.dialog.PrivacyPolicyDialog;
import com.welvidor.app.common.view.dialog.RedPackageDialog;
import com.welvidor.app.common.view.dialog.ReportDialog;
import com.welvidor.app.common.view.widget.area.OnCityItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogManager {

    /**
     * Used to build every dialog except the share and privacy-policy ones, which take the
     * BaseActivity passed to their own methods.
     */
    private Context context;
    private HintDialog hintDialog;
    private CancelSelectDialog cancelSelectDialog;
    private RadioDialog radioDialog;
    private ConfirmDialog confirmDialog;
    private ShareDialog shareDialog;
    private ShareConfirmDialog shareConfirmDialog;
    private CancelDialog cancelDialog;
    private DatePickerDialog datePickerDialog;
    private PrivacyPolicyDialog privacyPolicyDialog;
    private DataHintDialog dataHintDialog;
    private MenuDialog menuDialog;
    private OpusDialog opusDialog;
    private RedPackageDialog redPackageDialog;
    private ReportDialog reportDialog;

    /**
     * Holds a resolved colour value, not a resource id; it stays 0 with the one-argument
     * constructor, and initDate reads 0 as no theme colour.
     */
    private int themeColor;

    public DialogManager(Context context) {
        this.context = context;
    }

    public DialogManager(Context context, @ColorRes int color) {
        this.context = context;
        // Resolves the resource id once here, so dialogs created later receive a ready colour
        // integer.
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

    /**
     * Colours are applied only when the picker is first built; every later call reuses it with
     * those colours unchanged.
     */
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
     * The dialog is bound to the activity given on the first call; later calls with another
     * activity still reuse this first instance.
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
            // Receives themeColor as it is, so it is 0 when the one-argument constructor was used.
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
        // Title, list and listener overwrite those of the previous use, because every caller,
        // including selectArea, shares this one radio dialog.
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
        // Set after show and never cleared by the other hint overloads, so a later plain hint on
        // this manager still fires this listener when it is dismissed.
        hintDialog.setOnDismissListener(listener);
    }

    /**
     * 获取结束时间
     * 当前年份+1+多少年
     *
     * @param i 增长年
     */
    public String getEndTime(long i) {
        // Adds this year, 1 and i; with year Y and i = 2 the result is "(Y+3)-1-1". Month and day
        // are not zero-padded.
        Integer end = DateFormatUtils.long2Year(Calendar.getInstance().getTimeInMillis());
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
        // beginTime and endTime each take one of three cases: null gives 200 years before or after
        // this year, an empty string gives today via long2Str, and any other value is passed on as
        // given.
        initDate();
        long time = Calendar.getInstance().getTimeInMillis();
        Integer year = DateFormatUtils.long2Year(time);
        try {
            //设置开始与结束时间
            if (beginTime == null) {
                // With current year Y this yields "(Y-200)-1-1", so a null bound leaves the picker
                // effectively open on that side.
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
            // If any setter or formatting throws, both bounds fall back to 200 years around this
            // fixed year and the picker is still shown.
            year = 2020;
            datePickerDialog.setBeginTime((year - 200) + "-1-1");
            datePickerDialog.setEndTime((year + 200) + "-1-1");
        }
        datePickerDialog.setOnDatePickerDialogListener(listener);
        // Looping and animation are set on every call, since the shared picker is reused between
        // calls.
        datePickerDialog.setScrollLoop(true);
        datePickerDialog.setCanShowAnim(true);
        // The selection is set after the range, so the picker already holds the bounds when the
        // selected date is applied.
        datePickerDialog.setSelectTime(selectTime);
        datePickerDialog.show();
    }

    public void confirm(String content, ConfirmDialog.OnConfirmDialogListener listener) {
        initConfirm();
        // The listener is attached after show and replaces the one from the previous call.
        confirmDialog.show(content);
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
        // Requires share() to have run at least once on this manager, since shareDialog is only
        // created there; an open share sheet is closed first, so it does not stay open behind the
        // confirmation.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareConfirmDialog.show();
    }

    /**
     * 隐私协议对话框
     *
     * @param activity 当前的activity
     * @param listener 同意监听
     */
    public void agreement(BaseActivity activity, PrivacyPolicyDialog.OnPrivacyPolicyDialogListener listener) {
        // Like the share dialog, it is built with the activity given on the first call and reused
        // after that.
        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = new PrivacyPolicyDialog(activity);
        }
        privacyPolicyDialog.setOnPrivacyPolicyDialogListener(listener);
        privacyPolicyDialog.show();
    }

    /**
     * 资料提示对话框
     *
     * @param dataList 提示内容
     * @param listener 监听
     */
    public void dataHint(List<String> dataList, DataHintDialog.OnDataHintDialogListener listener) {
        if (dataHintDialog == null) {
            dataHintDialog = new DataHintDialog(context);
        }
        // Data and listener are replaced on each call, because the single instance is reused.
        dataHintDialog.setData(dataList);
        dataHintDialog.setOnDataHintDialogListener(listener);
        dataHintDialog.show();
    }

    /**
     * 底部菜单对话框
     *
     * @param hint     提示
     * @param radios   菜单项
     * @param listener 监听
     */
    public void menu(String hint, List<RadioBean> radios, MenuDialog.OnMenuDialogListener listener) {
        if (menuDialog == null) {
            menuDialog = new MenuDialog(context);
        }
        // Hint, items and listener are passed together and replace the previous menu contents.
        menuDialog.setData(hint, radios, listener);
        menuDialog.show();
    }

    /**
     * 作品发布对话框，名称为“作品”
     */
    public void opus(OpusDialog.OnOpusArticleActivityListener listener) {
        opus("作品", listener);
    }

    /**
     * 作品发布对话框
     *
     * @param hint     作品名称，如“笔记”
     * @param listener 选择监听
     */
    public void opus(String hint, OpusDialog.OnOpusArticleActivityListener listener) {
        if (opusDialog == null) {
            opusDialog = new OpusDialog(context);
        }
        // The hint is set on every call, so the one-argument overload always resets it to "作品".
        opusDialog.setHint(hint);
        opusDialog.setOnOpusArticleActivityListener(listener);
        opusDialog.show();
    }

    /**
     * 红包说明对话框
     *
     * @param type RedPackageDialog.TYPE_BUY / TYPE_SHARE / TYPE_COMMISSION / TYPE_SALE
     */
    public void redPackage(int type) {
        if (redPackageDialog == null) {
            redPackageDialog = new RedPackageDialog(context);
        }
        // The type goes with each show call, so one instance serves all red-package kinds.
        redPackageDialog.show(type);
    }

    /**
     * 评论举报对话框
     */
    public void report(ReportDialog.OnReportDialogListener listener) {
        report(ReportDialog.TYPE_EVALUATE, listener);
    }

    /**
     * 举报对话框
     *
     * @param type     ReportDialog.TYPE_...
     * @param listener 举报监听
     */
    public void report(int type, ReportDialog.OnReportDialogListener listener) {
        if (reportDialog == null) {
            // The theme colour is captured only at creation; later calls just change the type and
            // listener before opening.
            reportDialog = new ReportDialog(context, themeColor);
        }
        reportDialog.setType(type);
        reportDialog.setOnReportDialogListener(listener);
        reportDialog.open();
    }

    /**
     * 省市区选择，必须选到区县
     */
    public void area(OnCityItemClickListener listener) {
        area(false, listener);
    }

    /**
     * 省市区选择
     *
     * @param isAll    true 时市、区两级的首项为“全部”，选它即结束，未选的级别回传 null
     * @param listener 选择监听
     */
    public void area(boolean isAll, OnCityItemClickListener listener) {
        // Asks for three levels and starts from an empty three-slot array, which selectArea fills
        // in order: province, city, district.
        selectArea(3, isAll, new AreaRes[3], listener);
    }

    /**
     * 省市选择，区县回传 null
     */
    public void areaCity(OnCityItemClickListener listener) {
        // Stops after two levels, so slot 2 stays null when the listener is called.
        selectArea(2, false, new AreaRes[3], listener);
    }

    /**
     * Asks the server for the children of the last picked level (the provinces when nothing is
     * picked yet) and offers them in the radio dialog. The pick is handed on when `levels` levels
     * are picked, when "全部" is chosen, or when a level has no children.
     */
    private void selectArea(final int levels, final boolean isAll, final AreaRes[] picked,
                            final OnCityItemClickListener listener) {
        // Counts the filled leading slots to find the level to load; with province and city set
        // and levels 3, current is 2, so districts are loaded.
        int level = 0;
        while (level < levels && picked[level] != null) {
            level++;
        }
        final int current = level;
        // Sends an empty code to load the provinces, otherwise the code of the last picked area;
        // tagging with this manager lets OkGo cancel these requests by tag.
        OkGo.<List<AreaRes>>get(Url.getChildArea())
                .tag(this)
                .params("criCode", current == 0 ? "" : picked[current - 1].getCriCode())
                .execute(new DialogCallback<List<AreaRes>>(context) {
                    @Override
                    protected void onFail(String msg) {
                        // On failure only the message is shown, and the listener is not called, so
                        // the selection ends without a result.
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(final List<AreaRes> areas) {
                        // A level with no children ends the chain with what is picked so far; for
                        // example, a city without districts returns province, city and null.
                        if (areas == null || areas.isEmpty()) {
                            listener.onSelected(picked[0], picked[1], picked[2]);
                            return;
                        }
                        List<RadioBean> radios = new ArrayList<>();
                        // The "全部" row gets an empty key, which onRadioSelect treats as stop; it
                        // is never offered at the province level.
                        if (isAll && current > 0) {
                            radios.add(new RadioBean("", "全部"));
                        }
                        for (int i = 0; i < areas.size(); i++) {
                            // Keys are positions in areas, not area codes, so the "全部" row placed
                            // in front does not shift the index mapping used below.
                            radios.add(new RadioBean(String.valueOf(i), areas.get(i).getCriName()));
                        }
                        // The title follows the level: 0 is provinces, 1 is cities, and anything
                        // deeper is districts.
                        radio(current == 0 ? "选择省份" : current == 1 ? "选择城市" : "选择区县", radios,
                                new RadioDialog.OnRadioDialogListener() {
                                    @Override
                                    public void onRadioSelect(RadioBean radioBean) {
                                        // A non-empty key means a real area. It is stored in the
                                        // shared picked array, and the method recurses while
                                        // levels remain, so each level gets a new request and
                                        // reuses the radio dialog.
                                        if (!radioBean.getKey().isEmpty()) {
                                            picked[current] = areas.get(Integer.parseInt(radioBean.getKey()));
                                            if (current + 1 < levels) {
                                                selectArea(levels, isAll, picked, listener);
                                                return;
                                            }
                                        }
                                        // Reached when "全部" is chosen or the last wanted level is
                                        // picked; unpicked slots are passed as null.
                                        listener.onSelected(picked[0], picked[1], picked[2]);
                                    }
                                });
                    }
                });
    }
}
