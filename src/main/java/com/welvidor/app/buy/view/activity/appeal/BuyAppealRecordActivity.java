/*
 * Displays one appeal record passed in from the detail list. It shows the user's message with its
 * time and images, and only when the record has a platform reply does it show the reply text, time
 * and images. The record travels as a serializable intent extra, so initData must read it before
 * initEvent calls updateData, which fills every view in one pass. Both image strips use a small
 * Glide-backed adapter over URL strings.
 */
package com.welvidor.app.buy.view.activity.appeal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.appeal.BuyAppealRecordRes;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.adapter.GlideImageShowAdapter;

import java.util.ArrayList;

public class BuyAppealRecordActivity extends BuyBaseActivity {

    /**
     * Intent extra key for the serialized record, written by open and read by initData.
     */
    private static final String TAG = "BuyAppealRecordActivity";
    private TextView stateTV;
    private TextView contentTV;
    private TextView dateTV;
    private TextView numberTV;
    private TextView storeNameTV;
    private TextView titleTV;
    private TextView totalCountTV;
    private TextView totalMoneyTV;
    private TextView replyContentTV;
    private TextView replyDateTV;
    private ImageView imgIV;
    private View replyV;
    private RecyclerView imgRV;
    private RecyclerView replyImgRV;
    /**
     * The record received through the intent; everything on screen is derived from it.
     */
    private BuyAppealRecordRes res;
    private BuyAppealDetailImageAdapter imgAdapter;
    private BuyAppealDetailImageAdapter replyImgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_appeal_record;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("记录详情");
        stateTV = findViewById(R.id.act_buy_appeal_detail_state);
        contentTV = findViewById(R.id.act_buy_appeal_detail_content);
        dateTV = findViewById(R.id.act_buy_appeal_detail_create_date);
        replyContentTV = findViewById(R.id.act_buy_appeal_detail_reply_content);
        replyDateTV = findViewById(R.id.act_buy_appeal_detail_reply_date);
        imgIV = findViewById(R.id.act_buy_appeal_detail_img);
        replyV = findViewById(R.id.act_buy_appeal_detail_reply_root);
        imgRV = findViewById(R.id.act_buy_appeal_detail_recycler);
        replyImgRV = findViewById(R.id.act_buy_appeal_detail_reply_recycler);
    }

    @Override
    protected void initData() {
        res = (BuyAppealRecordRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        updateData();
    }

    /**
     * Each image strip is hidden when its raw image string is empty; otherwise it gets a fresh
     * adapter fed the parsed list. The raw string decides visibility, while the list is what is
     * displayed.
     */
    private void updateData() {
        contentTV.setText(res.getMessageContent());
        dateTV.setText(DateFormatUtils.format(res.getCreateTime(), "yyyy-MM-dd HH:mm"));
        if (TextUtils.isEmpty(res.getMessageImg())) {
            imgRV.setVisibility(View.GONE);
        } else {
            imgRV.setVisibility(View.VISIBLE);
            imgAdapter = new BuyAppealDetailImageAdapter(this, imgRV);
            imgAdapter.setDataList(res.getMessageImgList());
        }
        // Without a reply, the reply block and its date are hidden and their text is left
        // unfilled.
        if (res.isReply()) {
            replyV.setVisibility(View.VISIBLE);
            replyDateTV.setVisibility(View.VISIBLE);
            replyContentTV.setText(res.getPlatformContent());
            replyDateTV.setText(DateFormatUtils.format(res.getPlatformTime(), "yyyy-MM-dd HH:mm"));
            if (TextUtils.isEmpty(res.getPlatformImg())) {
                replyImgRV.setVisibility(View.GONE);
            } else {
                replyImgRV.setVisibility(View.VISIBLE);
                replyImgAdapter = new BuyAppealDetailImageAdapter(this, replyImgRV);
                replyImgAdapter.setDataList(res.getPlatformImgList());
            }
        } else {
            replyV.setVisibility(View.GONE);
            replyDateTV.setVisibility(View.GONE);
        }
        // The status label uses the same reply text and selected state as the record's row in the
        // detail list.
        stateTV.setText(res.getReply());
        stateTV.setSelected(res.isReply());
    }

    /**
     * Takes a BaseActivity rather than a Context because the launch goes through that activity's
     * swipe-back helper instead of startActivity.
     */
    public static void open(BaseActivity activity, BuyAppealRecordRes res) {
        Intent intent = new Intent(activity, BuyAppealRecordActivity.class);
        intent.putExtra(TAG, res);
        activity.getSwipeBackHelper().forward(intent);
    }

    /**
     * Gives the Glide adapter its list and returns each entry unchanged as the URL, so entries
     * must already be loadable URLs.
     */
    private class BuyAppealDetailImageAdapter extends GlideImageShowAdapter<String> {

        public BuyAppealDetailImageAdapter(Context context, RecyclerView recycler) {
            super(context, recycler);
        }

        @Override
        protected ArrayList<String> getList() {
            return (ArrayList<String>) dataList;
        }

        @Override
        protected String getUrl(String url) {
            return url;
        }

    }

}
