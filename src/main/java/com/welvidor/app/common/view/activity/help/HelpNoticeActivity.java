/*
 * Lists four fixed help entries about missing message notifications on different phone brands,
 * built in code with ids "38" to "41" rather than fetched from the server. The screen title comes
 * from the TITLE extra that open fills with the question of the entry passed in. The list is shown
 * in a vertical RecyclerView through a HelpAdapter.
 */
package com.welvidor.app.common.view.activity.help;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.HelpAdapter;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知设置
 */
public class HelpNoticeActivity extends CommonBaseActivity {

    private static String TAG = HelpNoticeActivity.class.getSimpleName();//日志标签
    private static String TITLE = "TITLE";
    private RecyclerView mainRV;    //帮助列表
    private List<HelpRes> helpResList;  //帮助列表

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_notice;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.act_help_notice_main);

        TitleView titleView = new TitleView(this);  //标题
        // Read here in initView, so the title is set before initData builds the list.
        String title = getIntent().getStringExtra(TITLE);
        titleView.setWhiteTheme(title);
    }

    @Override
    protected void initData() {
        // Entries are added in id order, 38 to 41, which is the order they appear in the list.
        helpResList = new ArrayList<>();
        HelpRes helpRes1 = new HelpRes();
        helpRes1.setId("38");
        helpRes1.setQuestion("oppo手机接收不到消息通知？");

        HelpRes helpRes2 = new HelpRes();
        helpRes2.setId("39");
        helpRes2.setQuestion("vivo手机接收不到消息通知？");

        HelpRes helpRes3 = new HelpRes();
        helpRes3.setId("40");
        helpRes3.setQuestion("华为手机接收不到消息通知？");

        HelpRes helpRes4 = new HelpRes();
        helpRes4.setId("41");
        helpRes4.setQuestion("小米手机接收不到消息通知？");

        helpResList.add(helpRes1);
        helpResList.add(helpRes2);
        helpResList.add(helpRes3);
        helpResList.add(helpRes4);

    }

    @Override
    protected void initEvent() {
        // A LinearLayoutManager gives a single vertical column.
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        HelpAdapter adapter = new HelpAdapter(this);
        adapter.setDataList(helpResList);
        mainRV.setAdapter(adapter);
    }

    /**
     * 启动 Activity
     *
     * @param activity 上下文
     * @param helpRes  帮助实体
     */
    public static void open(BaseActivity activity, HelpRes helpRes) {
        // The entry's question becomes this screen's title.
        Intent intent = new Intent(activity, HelpNoticeActivity.class).putExtra(TAG, helpRes)
                .putExtra(TITLE, helpRes.getQuestion());
        activity.getSwipeBackHelper().forward(intent);
    }
}
