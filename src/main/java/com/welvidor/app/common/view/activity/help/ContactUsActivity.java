/*
 * Shows the Contact Us screen with its title and looks up four text views by fixed ids into an
 * array, in order 1 to 4. open always sets the boolean extra to true, so the default of false in
 * initData is only used when the activity is started some other way.
 */
package com.welvidor.app.common.view.activity.help;

import android.content.Intent;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;

/**
 * 联系我们 Activity
 */
public class ContactUsActivity extends BaseActivity {

    private static final String TAG = ContactUsActivity.class.getSimpleName();
    private boolean isBlue;
    private TextView[] contentTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);  //标题
        titleView.setWhiteTheme("联系我们");
    }

    @Override
    protected void initData() {
        // Read under the TAG key, the class's simple name, which is the key open writes.
        isBlue = getIntent().getBooleanExtra(TAG, false);
        // The array size of 4 matches the four ids looked up below; adding a view means resizing
        // it.
        contentTV = new TextView[4];
        contentTV[0] = findViewById(R.id.act_contact_us_1);
        contentTV[1] = findViewById(R.id.act_contact_us_2);
        contentTV[2] = findViewById(R.id.act_contact_us_3);
        contentTV[3] = findViewById(R.id.act_contact_us_4);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 启动 Activity
     *
     * @param activity 上下文
     */
    public static void open(BaseActivity activity) {
        // Starts the screen through the caller's swipe-back helper rather than startActivity.
        Intent intent = new Intent(activity, ContactUsActivity.class).putExtra(TAG, true);
        activity.getSwipeBackHelper().forward(intent);
    }
}
