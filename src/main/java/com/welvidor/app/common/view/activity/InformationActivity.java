/*
 * Paged list of notices of one type, taken from the TAG extra. The title comes from
 * getTitleName(type). PageLoadManager calls getData, which passes each page of getNoticeInfoDetail
 * to updateData or reports failure with fail. The type's notices are marked read on every resume
 * and again on destroy. Each row shows the date, money, type and detail label, and a tap
 * dispatches on the detail type to empty hooks that subclasses override.
 */
package com.welvidor.app.common.view.activity;

import android.content.Context;
import android.view.View;

import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;

public abstract class InformationActivity extends CommonBaseActivity implements PageLoadManager.OnPageLoadListener {

    protected static final String TAG = "InformationActivity";

    /**
     * Notice type from the intent, used for the title and for both the read and detail requests.
     */
    private String type;

    private TitleView titleView;
    private InformationAdapter adapter;
    private PageLoadManager pageLoadManager;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        // Starts with an empty title; the real title is set in initEvent once type has been read.
        titleView = new TitleView(this).setWhiteTheme("");
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra(TAG);
        pageLoadManager = new PageLoadManager(this);
        adapter = new InformationAdapter(this);
    }

    @Override
    protected void initEvent() {
        titleView.setTitle(getTitleName(type));
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestRead();
    }

    private void requestRead() {
        commonHttpManager.setNoticeInfoRead(getId(), type, new BaseCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {

            }

            @Override
            protected void onFail(String err) {

            }
        });
    }

    private void requestData(int page) {
        commonHttpManager.getNoticeInfoDetail(getId(), page, type, new BaseCallback<PageRes<NoticeInfoRes>>() {
            @Override
            protected void onSuccess(PageRes<NoticeInfoRes> res) {
                pageLoadManager.updateData(res.getContent(), res.getTotalCount());
            }

            @Override
            protected void onFail(String err) {
                pageLoadManager.fail();
            }
        });
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }


    private class InformationAdapter extends RecyclerCommonAdapter<NoticeInfoRes> {

        public InformationAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_information_item;
        }

        @Override
        protected void onInitData(final NoticeInfoRes info, int position, RecyclerBaseHolder holder) {
            // Shows the creation time formatted to minutes.
            holder.setText(R.id.ada_information_item_date, DateFormatUtils.format(info.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.setText(R.id.ada_information_item_money_type, info.getMoneyType());
            // The range text is joined directly to the amount with no separator.
            holder.setText(R.id.ada_information_item_money, info.getMoneyRange() + info.getAmount());
            holder.setText(R.id.ada_information_item_type_name, info.getTypeIntro() + "：");
            holder.setText(R.id.ada_information_item_type, info.getTypeName());
            holder.setText(R.id.ada_information_item_detail_name, info.getDetailName());
            // The detail indicator is shown only when the notice has a detail.
            holder.setShow(R.id.ada_information_item_detail, info.isDetail());
            holder.getView(R.id.ada_information_item_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 0 to 5 each go to their own hook, and any other value does nothing.
                    // Type 4 navigates only when isDetail is true, while the others navigate
                    // whether or not a detail is shown.
                    switch (info.getDetailType()) {
                        case 0:
                            toRedPackageDetail(info.getDetailId());
                            break;
                        case 1:
                            toCommissionDetail(info.getDetailId());
                            break;
                        case 2:
                            toWithdrawalDetail(info.getDetailId());
                            break;
                        case 3:
                            toOrderDetail(info.getDetailId());
                            break;
                        case 4:
                            if (info.isDetail())
                                toTicketDetail(info.getDetailId());
                            break;
                        case 5:
                            toWaitDetail(info.getDetailId(), info.getWaitType());
                            break;
                    }
                }
            });
        }
    }

    /**
     * 红包
     */
    protected void toRedPackageDetail(String detailId) {

    }

    /**
     * 提成
     */
    protected void toCommissionDetail(String detailId) {

    }

    /**
     * 提现
     */
    protected void toWithdrawalDetail(String detailId) {

    }

    /**
     * 订单
     */
    protected void toOrderDetail(String detailId) {

    }

    /**
     * 小票
     */
    protected void toTicketDetail(String detailId) {

    }

    /**
     * 待审核
     */
    protected void toWaitDetail(String detailId, Integer waitType) {

    }

    /**
     * Maps the type from the intent to the title text.
     */
    protected abstract String getTitleName(String type);

    /**
     * Identifies whose notices are loaded and marked read; it is sent with every request.
     */
    protected abstract String getId();
}
