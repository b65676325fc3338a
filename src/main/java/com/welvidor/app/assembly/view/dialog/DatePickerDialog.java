package com.welvidor.app.assembly.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.DensityUtil;

import java.util.Calendar;

/**
 * 底部日期选择对话框：年、月、日三列滚轮，可选范围为开始时间到结束时间，确定后回调时间戳和 yyyy-MM-dd
 */
public class DatePickerDialog extends Dialog {

    private NumberPicker yearPicker, monthPicker, dayPicker;
    private TextView confirmTV;
    private Calendar begin = Calendar.getInstance();
    private Calendar end = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private OnDatePickerDialogListener onDatePickerDialogListener;

    public DatePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleLL = new LinearLayout(context);
        titleLL.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelTV = createButton(context, "取消");
        cancelTV.setTextColor(Color.parseColor("#999999"));
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTV = createButton(context, "确定");
        confirmTV.setId(R.id.dia_date_picker_confirm);
        confirmTV.setTextColor(Color.parseColor("#333333"));
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDatePickerDialogListener != null) {
                    long time = selected.getTimeInMillis();
                    onDatePickerDialogListener.onTimeSelected(time, DateFormatUtils.long2Str(time, false));
                }
            }
        });
        titleLL.addView(cancelTV);
        titleLL.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        titleLL.addView(confirmTV);
        root.addView(titleLL, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48)));

        LinearLayout pickerLL = new LinearLayout(context);
        pickerLL.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = createPicker(context, pickerLL);
        monthPicker = createPicker(context, pickerLL);
        dayPicker = createPicker(context, pickerLL);
        root.addView(pickerLL, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private TextView createButton(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(16);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private NumberPicker createPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * @param time 开始时间，如 2020-1-1，无法识别时抛出 IllegalArgumentException
     */
    public void setBeginTime(String time) {
        begin.setTimeInMillis(parse(time));
    }

    /**
     * @param time 结束时间，如 2020-1-1，无法识别时抛出 IllegalArgumentException
     */
    public void setEndTime(String time) {
        end.setTimeInMillis(parse(time));
    }

    private static long parse(String time) {
        // 开始、结束时间只接受日期形式
        Long millis = TextUtils.isDigitsOnly(time) ? null : DateFormatUtils.str2Long(time);
        if (millis == null) {
            throw new IllegalArgumentException("unknown date: " + time);
        }
        return millis;
    }

    /**
     * 选中时间（日期或时间戳），无法识别时选中今天；超出范围时取最近的边界
     */
    public void setSelectTime(String time) {
        Long millis = DateFormatUtils.str2Long(time);
        Calendar calendar = Calendar.getInstance();
        if (millis != null) {
            calendar.setTimeInMillis(millis);
        }
        if (calendar.before(begin)) {
            calendar = (Calendar) begin.clone();
        } else if (calendar.after(end)) {
            calendar = (Calendar) end.clone();
        }
        select(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中某天并刷新三列的可选范围
     */
    private void select(int year, int month, int day) {
        year = clamp(year, begin.get(Calendar.YEAR), end.get(Calendar.YEAR));
        int minMonth = year == begin.get(Calendar.YEAR) ? begin.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        month = clamp(month, minMonth, maxMonth);
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(year, month - 1, 1);
        boolean isBeginMonth = year == begin.get(Calendar.YEAR) && month == begin.get(Calendar.MONTH) + 1;
        boolean isEndMonth = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1;
        int minDay = isBeginMonth ? begin.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = isEndMonth ? end.get(Calendar.DAY_OF_MONTH) : monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = clamp(day, minDay, maxDay);

        setRange(yearPicker, begin.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        setRange(monthPicker, minMonth, maxMonth, month);
        setRange(dayPicker, minDay, maxDay, day);

        selected.clear();
        selected.set(year, month - 1, day);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // 先放宽再收紧，避免新旧范围不重叠时出错
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    /**
     * 滚轮是否循环
     */
    public void setScrollLoop(boolean canLoop) {
        yearPicker.setWrapSelectorWheel(canLoop);
        monthPicker.setWrapSelectorWheel(canLoop);
        dayPicker.setWrapSelectorWheel(canLoop);
    }

    /**
     * 是否以底部弹出动画显示
     */
    public void setCanShowAnim(boolean canShowAnim) {
        getWindow().setWindowAnimations(canShowAnim ? R.style.sty_dialog_bottom : 0);
    }

    /**
     * 确定按钮颜色
     */
    public void setConfirmColor(int color) {
        confirmTV.setTextColor(color);
    }

    /**
     * 滚轮文字颜色
     */
    public void setLightColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            yearPicker.setTextColor(color);
            monthPicker.setTextColor(color);
            dayPicker.setTextColor(color);
        }
    }

    public void setOnDatePickerDialogListener(OnDatePickerDialogListener onDatePickerDialogListener) {
        this.onDatePickerDialogListener = onDatePickerDialogListener;
    }

    public abstract static class OnDatePickerDialogListener {
        /**
         * @param timestamp 选中日期的时间戳（当天 0 点）
         * @param date      yyyy-MM-dd
         */
        public abstract void onTimeSelected(long timestamp, String date);
    }
}
