/*
 * Read-only detail view of one appeal record, passed in as a Serializable extra. initData reads
 * the record and initEvent calls updateData. updateData fills in the product summary, the appeal
 * text and date, and the optional appeal images. Only for a handled record does it fill the
 * platform reply block with its own optional images. Everything comes from the record handed to
 * open, with no network call.
 */
package com.welvidor.app.store.view.activity.appeal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.adapter.GlideImageShowAdapter;
import com.welvidor.app.store.R;
import com.welvidor.app.store.data.res.appeal.StoreAppealDetailRes;

import java.util.ArrayList;

public class StoreAppealDetailActivity extends BaseActivity {

    /**
     * This is the extra key shared by open and initData.
     */
    private static String TAG = "StoreAppealDetailActivity";

    private TextView titleTV, numberTV, storeNameTV;
    private TextView totalCountTV, totalMoneyTV;    //共几件，共计多少钱
    private TextView stateTV, contentTV, dateTV;    //申诉状态，描述，时间
    private TextView replyContentTV, replyDateTV;   //平台回复描述，时间
    private ImageView imgIV;
    private View replyV;

    private RecyclerView imgRV, replyImgRV;
    /**
     * Each adapter is created only when its image string is non-empty, so either one may stay
     * null.
     */
    private BuyAppealDetailImageAdapter imgAdapter, replyImgAdapter;

    private StoreAppealDetailRes res;
    private String pid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_appeal_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("申诉详情");

        titleTV = findViewById(R.id.act_buy_appeal_detail_title);
        numberTV = findViewById(R.id.act_buy_appeal_detail_number);
        storeNameTV = findViewById(R.id.act_buy_appeal_detail_store_name);
        totalCountTV = findViewById(R.id.act_buy_appeal_detail_total_count);
        totalMoneyTV = findViewById(R.id.act_buy_appeal_detail_total_money);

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

        res = (StoreAppealDetailRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        updateData();
    }

    /**
     * 修改数据
     **/
    private void updateData() {

        ImageLoadManager.setImageFillet(imgIV, res.getThumbnail(), R.mipmap.img_product_default, 5);
        titleTV.setText(res.getViolation().getSysViolationCategory().getViolationName());
        numberTV.setText(res.getViolation().getPunishReason());
        storeNameTV.setText(res.getStoreName());
        // The quantity is concatenated into the label, so 3 shows as 共3件.
        totalCountTV.setText("共" + res.getQuantity() + "件");
        totalMoneyTV.setText(res.getAmount());

        contentTV.setText(res.getAppealContent());
        dateTV.setText(DateFormatUtils.format(res.getCreateTime(), "yyyy-MM-dd HH:mm"));

        // The raw appealImg string decides visibility, while the adapter is given
        // getAppealImgList. A null or empty string hides the list.
        if (TextUtils.isEmpty(res.getAppealImg())) {
            imgRV.setVisibility(View.GONE);
        } else {
            imgRV.setVisibility(View.VISIBLE);
            imgAdapter = new BuyAppealDetailImageAdapter(this, imgRV);
            imgAdapter.setDataList(res.getAppealImgList());
        }

        // Handled records show the reply block and reply date. Unhandled records hide both, and
        // their reply images are never bound.
        if (res.isDealwithState()) {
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

        // The state text and selected flag are set after either branch, so they apply to every
        // record.
        stateTV.setText(res.getDealwithStateValue());
        stateTV.setSelected(res.isDealwithState());
    }

    public static void open(Context context, BGASwipeBackHelper mSwipeBackHelper, StoreAppealDetailRes res) {
        Intent intent = new Intent(context, StoreAppealDetailActivity.class);
        intent.putExtra(TAG, res);
        mSwipeBackHelper.forward(intent);
    }


    /**
     * Displays image address strings for both the appeal and the reply lists.
     */
    private class BuyAppealDetailImageAdapter extends GlideImageShowAdapter<String> {

        public BuyAppealDetailImageAdapter(Context context, RecyclerView view) {
            super(context, view);
        }

        @Override
        protected ArrayList<String> getList() {
            return (ArrayList<String>) dataList;
        }

        @Override
        protected String getUrl(String path) {
            // Each entry is already an image address, so it is returned unchanged.
            return path;
        }
    }
}
