/*
 * An edit text whose length limit can be swapped at runtime while every other input filter is
 * kept. Only the constructor that takes attributes is defined, so the view is created the way
 * layout inflation creates it.
 */
package com.welvidor.app.common.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框，可替换长度限制而保留其他过滤器
 */
public class ComEditText extends AppCompatEditText {

    public ComEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 以新的长度限制替换原有的长度限制
     */
    public void resetFilter(InputFilter.LengthFilter lengthFilter) {
        List<InputFilter> filters = new ArrayList<>();
        // Every existing LengthFilter is dropped, even if there are several, so afterwards only
        // the given limit applies; the other filters keep their relative order.
        for (InputFilter filter : getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        // The new limit goes last, after the kept filters.
        filters.add(lengthFilter);
        setFilters(filters.toArray(new InputFilter[0]));
    }
}
