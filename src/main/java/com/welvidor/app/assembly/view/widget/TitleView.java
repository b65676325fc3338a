/*
 * Inflates a title bar layout, inserts it as the first child of an activity's or fragment's root
 * view, and exposes chainable setters that restyle the bar and add, relabel or hide right-side
 * menu entries. The constructors need a non-null host, or the view fields stay null. Text and
 * image entries share one container and are later addressed by child index, so the update and show
 * methods depend on the order of earlier add calls. Until setLeftClick replaces it, the back icon
 * calls this object's onClick, which steps back through the host activity's swipe-back helper.
 */
package com.welvidor.app.assembly.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.welvidor.app.assembly.R;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseFragment;

public class TitleView implements View.OnClickListener {
    private Context context;
    private View statusV;
    private ViewGroup root;
    private BaseActivity activity;
    private ImageView leftIV;
    private LinearLayout menuLL;
    private View mainV;
    private TextView txtTV;
    /**
     * Read only when addRightTxt builds an entry, so setMenuColor recolors entries added
     * afterwards, not existing ones.
     */
    private String menuColor = "#1C1C1C";
    private TextView hintTV;

    public TitleView(BaseActivity context) {
        this.context = context;
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_title, null, false);
            initView(view);
            ViewGroup rootContent = context.findViewById(android.R.id.content);
            // The first child of android.R.id.content is the activity's own layout root, and
            // adding at index 0 places the bar above its content; the cast requires that root to
            // be a ViewGroup.
            root = (ViewGroup) rootContent.getChildAt(0);
            root.addView(view, 0);
            activity = context;
            leftIV.setOnClickListener(this);
        }
    }
    public TitleView(BaseFragment fragment) {
        this.context = fragment != null ? fragment.getActivity() : null;
        if (fragment != null) {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_title, null, false);
            initView(view);
            // fragment.getView() is null until onCreateView has returned, so this constructor must
            // run after the fragment's view exists.
            root = (ViewGroup) fragment.getView();
            root.addView(view, 0);
            activity = (BaseActivity) fragment.getActivity();
            leftIV.setOnClickListener(this);
        }
    }

    private void initView(View view) {
        leftIV = view.findViewById(R.id.v_title_left);
        menuLL = view.findViewById(R.id.v_title_menu);
        txtTV = view.findViewById(R.id.v_title_txt);
        statusV = view.findViewById(R.id.v_title_status);
        mainV = view.findViewById(R.id.v_title_main);
        hintTV = view.findViewById(R.id.v_title_right_hint);
    }
    public TitleView setRightHint(String hint, View.OnClickListener onClick) {
        hintTV.setVisibility(View.VISIBLE);
        hintTV.setText(hint);
        hintTV.setOnClickListener(onClick);
        return this;
    }
    public TitleView setTitle(String title) {
        txtTV.setText(title);
        return this;
    }
    public TitleView setTitleSize(float px) {
        txtTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        return this;
    }
    public TitleView setBackgroundColor(int color) {
        // Here color is a resource id resolved through the activity; the String overload instead
        // parses a literal such as "#FFFFFF", and Color.parseColor throws IllegalArgumentException
        // on text it cannot parse.
        statusV.setBackgroundColor(activity.getResources().getColor(color));
        mainV.setBackgroundColor(activity.getResources().getColor(color));
        return this;
    }
    public TitleView setBackgroundColor(String color) {
        statusV.setBackgroundColor(Color.parseColor(color));
        mainV.setBackgroundColor(Color.parseColor(color));
        return this;
    }
    public TitleView setWhiteTheme(String title) {
        setBackgroundColor(R.color.white);
        setTitle(title);
        setTitleSize(DensityUtil.getDimDp(R.dimen.dp_16));
        setTitleColor("#1C1C1C");
        StatusBarUtil.statusBarLightMode(activity);
        // Sizing the status spacer to the system status bar height keeps the title row from
        // sitting under the status bar; the cast requires context to be an Activity.
        int statusBarHeight = ImmersionBar.getStatusBarHeight((Activity) context);
        statusV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        return this;
    }
    public TitleView addRightTxt(String title, View.OnClickListener onClick) {
        //通过添加循环要注意，每个都需要加单击
        @SuppressLint("InflateParams") View text1 = LayoutInflater.from(context).inflate(R.layout.view_title_txt_btn, menuLL, false);
        TextView menuTextView = (TextView) text1.findViewById(R.id.v_title_txt_btn);
        menuTextView.setText(title);
        menuTextView.setOnClickListener(onClick);
        menuTextView.setTextColor(Color.parseColor(menuColor));
        menuLL.addView(text1);
        return this;
    }
    public TitleView updateRightTxt(String title) {
        // Always targets child 0, so the first add call must have been addRightTxt; with no
        // children getChildAt returns null and the next line throws.
        View childAt = menuLL.getChildAt(0);
        TextView menuTextView = childAt.findViewById(R.id.v_title_txt_btn);
        menuTextView.setText(title);
        childAt.setVisibility(View.VISIBLE);
        return this;
    }
    public TitleView updateRightTxt(int index, String title, View.OnClickListener onClick) {
        // Index counts every entry in menuLL, images and text alike, so after addRightBtn then
        // addRightTxt the text entry is index 1.
        View childAt = menuLL.getChildAt(index);
        TextView menuTextView = childAt.findViewById(R.id.v_title_txt_btn);
        menuTextView.setText(title);
        menuTextView.setOnClickListener(onClick);
        childAt.setVisibility(View.VISIBLE);
        return this;
    }
    public TitleView addRightBtn(int iconId, View.OnClickListener onClick) {
        //通过添加循环要注意，每个都需要加单击
        @SuppressLint("InflateParams") View image1 = LayoutInflater.from(context).inflate(R.layout.view_title_img_btn, menuLL, false);
        ImageView menuIconView = (ImageView) image1.findViewById(R.id.v_title_img_btn);
        menuIconView.setImageResource(iconId);
        menuIconView.setOnClickListener(onClick);
        menuIconView.setVisibility(View.VISIBLE);
        menuLL.addView(image1);
        return this;
    }
    public TitleView updateRightBtn1Show(boolean isShow) {
        // An empty catch makes a missing child a silent no-op, so this can run before any entry
        // has been added.
        try{menuLL.getChildAt(0).setVisibility(isShow ? View.VISIBLE : View.GONE);}catch (Exception e){}
        return this;
    }
    public TitleView updateRightBtn2Show(boolean isShow) {
        try {menuLL.getChildAt(1).setVisibility(isShow ? View.VISIBLE : View.GONE);}catch (Exception e){}
        return this;
    }
    public TitleView updateRightTxtShow(boolean isShow) {
        // Index 0 is the first entry added, whichever add method created it.
        updateRightTxtShow(0,isShow);
        return this;
    }
    public TitleView updateRightTxtShow(int index, boolean isShow) {
        try {menuLL.getChildAt(index).setVisibility(isShow ? View.VISIBLE : View.GONE);}catch (Exception e){}
        return this;
    }
    private void setTitleColor(String color) {
        txtTV.setTextColor(Color.parseColor(color));
    }
    public TitleView setLeftClick(View.OnClickListener onClickListener) {
        leftIV.setOnClickListener(onClickListener);
        return this;
    }
    @Override
    public void onClick(View v) {
        // Default back action, wired in both constructors and replaced only by setLeftClick.
        activity.getSwipeBackHelper().backward();
    }
    public TitleView setMenuColor(String color) {
        menuColor = color;
        return this;
    }

}
