/*
 * A six-digit numeric password field drawn as six bordered boxes, with a filled dot in each box
 * that holds a digit. The normal EditText look is removed and the caret is pinned to the end. A
 * text watcher redraws on every change, calls textChanged, and then calls textCompleted whenever
 * the length equals six.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welvidor.app.base.util.DensityUtil;

/**
 * 分格密码输入框：6 位数字，每位一个方格，输入的字符以圆点显示；每次变化回调 textChanged，输满 6 位回调 textCompleted
 */
public class SeparatedEditText extends AppCompatEditText {

    private static final int MAX_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the default background only the drawn boxes frame the input.
        setBackground(null);
        setCursorVisible(false);
        // Requests the numeric keyboard in password variation.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six characters, so the sixth digit is the last that can
        // be typed.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Disabling long-press removes the select and paste menu, so input arrives digit by digit
        // from the keyboard.
        setLongClickable(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(1));
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint.setColor(Color.parseColor("#333333"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The dots depend on the text length, so every edit needs a redraw even without a
                // listener.
                invalidate();
                if (textChangedListener == null) {
                    return;
                }
                textChangedListener.textChanged(s);
                // textCompleted follows textChanged in the same callback and fires on any change
                // that leaves exactly six characters.
                if (s.length() == MAX_LENGTH) {
                    textChangedListener.textCompleted(s);
                }
            }
        });
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    /**
     * 清空已输入的内容
     */
    public void clearText() {
        // Clearing goes through the watcher, so listeners receive an empty textChanged.
        setText("");
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 光标始终在末尾
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // setSelection calls back into this method with the end position, which then reaches
            // super; this keeps deletion and insertion at the end.
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = borderPaint.getStrokeWidth();
        // The width minus one stroke is split into six boxes, and a half-stroke offset keeps the
        // outer borders inside the view. For example, width 601 with stroke 1 gives 100 per box.
        float boxWidth = (getWidth() - stroke) / MAX_LENGTH;
        float height = getHeight() - stroke;
        float half = stroke / 2;
        int length = getText() == null ? 0 : getText().length();
        // The dot radius is one eighth of the smaller box side.
        float dotRadius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < MAX_LENGTH; i++) {
            float left = half + i * boxWidth;
            box.set(left, half, left + boxWidth, half + height);
            canvas.drawRect(box, borderPaint);
            if (i < length) {
                canvas.drawCircle(box.centerX(), box.centerY(), dotRadius, dotPaint);
            }
        }
    }

    public interface TextChangedListener {
        /**
         * 输入内容变化
         */
        void textChanged(CharSequence changeText);

        /**
         * 输满 6 位
         */
        void textCompleted(CharSequence text);
    }
}
