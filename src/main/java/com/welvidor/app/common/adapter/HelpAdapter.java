/*
 * Shows help questions as a numbered list. Tapping a row opens a notice screen for an item whose
 * id is "-1" and a detail screen for any other id, passing the HelpRes to either one.
 */
package com.welvidor.app.common.adapter;

import android.view.View;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.view.activity.help.HelpDetailActivity;
import com.welvidor.app.common.view.activity.help.HelpNoticeActivity;

/**
 * @ClassName: HelpAdapter
 * @Description: 帮助适配器
 */
public class HelpAdapter extends RecyclerCommonAdapter<HelpRes> {
    /**
     * Kept as a BaseActivity because both open calls take one.
     */
    private BaseActivity activity;

    public HelpAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_help;
    }

    @Override
    protected void onInitData(final HelpRes helpRes, final int position, RecyclerBaseHolder holder) {
        // Numbering starts at 1, so position 0 shows as "1、" followed by the question.
        holder.setText(R.id.ada_help_title, (position + 1) + "、" + helpRes.getQuestion());

        holder.getView(R.id.ada_help_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getId must be non-null, since equals is called on it. Only the exact string "-1"
                // goes to HelpNoticeActivity.
                if (helpRes.getId().equals("-1")) {
                    HelpNoticeActivity.open(activity, helpRes);
                } else {
                    HelpDetailActivity.open(activity, helpRes);
                }
            }
        });
    }
}
