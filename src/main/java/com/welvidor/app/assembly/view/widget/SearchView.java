/*
 * Builds a search bar, either from a given layout or from R.layout.view_search, and inserts it as
 * the first child of the hosting activity's or fragment's root view. The constructor finds the
 * widgets and wires their listeners, and the fluent setters then style the bar. Typing, the IME
 * search key and the confirm button all lead to confirm(), which trims the keyword and passes it
 * to the registered OnSearchViewListener. When setReset(true) is on, the confirm button switches
 * between the 搜索 and 取消 labels, and confirm() reads that label to decide whether to search or to
 * clear.
 */
package com.welvidor.app.assembly.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchView implements View.OnClickListener {
    private View statusV, mainV, deleteV;
    private ImageView leftIV;
    private EditText mainET;
    private TextView confirmTV;
    /**
     * When true, a successful search changes the confirm label to 取消, and any later text change
     * sets it back to 搜索.
     */
    private boolean isReset;
    private String menuColor = "#1C1C1C";
    private BaseActivity activity;
    private OnSearchViewListener onSearchViewListener;
    private ViewGroup root;
    private Context context;
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" rejects the whole inserted chunk if any character in it matches, so
            // pasting "ab!c" inserts nothing rather than "abc". Returning null keeps the input.
            // The pattern is compiled again on every keystroke.
            Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher matcher = pattern.matcher(source.toString());
            return matcher.find() ? "" : null;
        }
    };

    InputFilter filter2 = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");
            Matcher matcher = emoji.matcher(source.toString());
            return matcher.find() ? "" : null;
        }
    };

    public SearchView(BaseActivity activity, int view) {
        this.context = activity;
        if (activity != null) {
            // The layout is inflated without a parent, so the attached view gets default layout
            // parameters from root.addView.
            View searchView = LayoutInflater.from(activity).inflate(view, null, false);
            this.activity = activity;
            initView(searchView);
            initEvent();
            // Insertion goes at index 0 of the first child of android.R.id.content, which puts the
            // bar above the page's existing content. That first child must be a ViewGroup.
            root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            root.addView(searchView, 0);
            leftIV.setOnClickListener(this);
        }
    }

    public SearchView(BaseActivity activity) {
        this.context = activity;
        if (activity != null) {
            View searchView = LayoutInflater.from(activity).inflate(R.layout.view_search, null, false);
            this.activity = activity;
            initView(searchView);
            initEvent();
            root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            root.addView(searchView, 0);
            leftIV.setOnClickListener(this);
        }
    }

    public SearchView(BaseFragment fragment, int view) {
        this.context = fragment.getActivity();
        if (fragment != null) {
            View searchView = LayoutInflater.from(fragment.getActivity()).inflate(view, null, false);
            this.activity = (BaseActivity) fragment.getActivity();
            initView(searchView);
            initEvent();
            // fragment.getView() is only non-null after the fragment's view exists, so this
            // constructor must run after onCreateView.
            root = (ViewGroup) fragment.getView();
            root.addView(searchView, 0);
            leftIV.setOnClickListener(this);
        }
    }

    public SearchView(BaseFragment fragment) {
        this.context = fragment.getActivity();
        if (fragment != null) {
            View searchView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_search, null, false);
            this.activity = (BaseActivity) fragment.getActivity();
            initView(searchView);
            initEvent();
            root = (ViewGroup) fragment.getView();
            root.addView(searchView, 0);
            leftIV.setOnClickListener(this);
        }
    }

    /**
     * Must run after initView, because it dereferences every widget field that initView sets.
     */
    private void initEvent() {
        //判断是否显示清除图标
        deleteV.setVisibility(TextUtils.isEmpty(mainET.getText().toString().trim()) ? View.GONE : View.VISIBLE);

        mainET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the initial check, which trims, this test does not trim, so text made
                // only of spaces still shows the delete icon.
                if (TextUtils.isEmpty(s.toString())) {
                    deleteV.setVisibility(View.GONE);
                } else {
                    deleteV.setVisibility(View.VISIBLE);
                }
                // Any edit, including the clearing done in confirm(), returns the button from 取消
                // to 搜索.
                if (isReset) {//是否重置确定按钮文案
                    confirmTV.setText("搜索");
                }
            }
        });

        mainET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    confirm();
                    return true;
                }
                return false;
            }
        });
        // Filters run in array order. Character rejection comes first, then a cap of 20
        // characters. They also apply to text set through setText.
        mainET.setFilters(new InputFilter[]{filter, filter2, new InputFilter.LengthFilter(20)});
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });


        deleteV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainET.setText("");
            }
        });
        // The status-bar spacer view is handed to StatusBarUtil together with the activity, so
        // activity must already be assigned.
        StatusBarUtil.setSeatHeight(activity, statusV);
    }

    /**
     * 确定搜索
     */
    private void confirm() {
        // With reset on, the label itself is the state. For example, a search for "tea" sets the
        // label to 取消, and a second press then sends "" to the listener and clears the field.
        if (isReset && confirmTV.getText().toString().equals("取消")) {//执行清空数据操作
            if (onSearchViewListener != null) {
                onSearchViewListener.onSearchConfirm("");
            }
            SoftKeyBoardManager.hideSoftKeyboard(activity);
            confirmTV.setText("搜索");
            mainET.setText("");
        } else {//执行搜索操作
            // The trimmed text is used, so "  tea " is reported as "tea", and input made only of
            // spaces shows a toast instead of searching.
            String keyword = mainET.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.show("请输入搜索内容");
            } else {
                if (onSearchViewListener != null) {
                    onSearchViewListener.onSearchConfirm(keyword);
                }
                SoftKeyBoardManager.hideSoftKeyboard(activity);
                if (isReset) {//是否重置确定按钮文案
                    confirmTV.setText("取消");
                }
            }
        }
    }

    /**
     * 白色主题
     *
     * @param hint
     */
    public SearchView setWhiteTheme(String hint) {
        // The int overload is called here, so R.color.white is resolved as a color resource.
        setBackgroundColor(R.color.white);
        setHint(hint);
        StatusBarUtil.statusBarLightMode(activity);
        return this;
    }

    /**
     * 初始化组件
     */
    private void initView(View v) {
        leftIV = (ImageView) v.findViewById(R.id.v_search_exit);
        statusV = v.findViewById(R.id.v_search_status);
        mainV = v.findViewById(R.id.v_search_main);
        mainET = (EditText) v.findViewById(R.id.v_search_edit);
        confirmTV = (TextView) v.findViewById(R.id.v_search_confirm);
        deleteV = v.findViewById(R.id.v_search_delete);
    }

    /**
     * 设置Hint文案
     */
    public SearchView setHint(String hint) {
        mainET.setHint(hint);
        return this;
    }

    /**
     * 输入框字体大小
     *
     * @param size
     */
    public SearchView setEditSize(float size) {
        mainET.setTextSize(size);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public SearchView setBackgroundColor(int color) {
        // The argument must be a color resource id, not an ARGB value, because it is resolved
        // through getResources().getColor.
        statusV.setBackgroundColor(activity.getResources().getColor(color));
        mainV.setBackgroundColor(activity.getResources().getColor(color));
        return this;
    }

    /**
     * Color.parseColor accepts forms such as "#1C1C1C" and throws IllegalArgumentException for
     * strings it cannot parse.
     */
    public SearchView setBackgroundColor(String color) {
        statusV.setBackgroundColor(Color.parseColor(color));
        mainV.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * 设置输入框的颜色
     */
    private void setEditColor(String color) {
        mainET.setTextColor(Color.parseColor(color));
    }

    /**
     * 左边点击回调
     */
    public SearchView setLeftClick(View.OnClickListener onClickListener) {
        // This replaces the default listener set in the constructor, so the back icon no longer
        // finishes the activity.
        leftIV.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * 销毁页面
     */
    @Override
    public void onClick(View v) {
        // This is the default back-icon action. It finishes the activity, or for a fragment host,
        // the fragment's activity.
        activity.finish();
    }

    /**
     * 搜索框回调事件
     */
    public SearchView setOnSearchViewListener(OnSearchViewListener onSearchViewListener) {
        this.onSearchViewListener = onSearchViewListener;
        return this;
    }

    /**
     * 设置输入框的默认文案
     */
    public SearchView setText(String text) {
        // Because setText passes through the filters, text containing a blocked character ends up
        // empty, and text longer than 20 characters is cut to 20. With reset on, the label also
        // becomes 搜索.
        mainET.setText(text);
        // This moves the cursor to the end of the text that was actually kept after filtering.
        mainET.setSelection(mainET.getText().toString().length());
        return this;
    }

    public SearchView setReset(boolean reset) {
        isReset = reset;
        return this;
    }

    /**
     * This is called with the trimmed keyword on a search, or with "" when the 取消 state clears the
     * search.
     */
    public interface OnSearchViewListener {
        void onSearchConfirm(String search);
    }
}
