/*
 * Lists pending chat verification messages for the user id a subclass gives through getUserId_2,
 * paged by PageLoadManager. PageLoadManager asks for a page through getData; requestData posts
 * that page number with a page size of 25 and hands the content and total count back, or reports
 * fail. Each row shows sender, content, time and a status label, and only rows with status "1"
 * open ChatCheckDetailActivity when tapped. When that screen handles a request it posts
 * ChatCheckListUpdateEvent, and the subscriber here calls start again to reload.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.view.View;

import com.belletor.chat.res.ChatCheckRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.event.ChatCheckListUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [待验证列表·聊天]
 */
public abstract class ChatCheckListActivity extends BaseActivity  implements PageLoadManager.OnPageLoadListener {

    private PageLoadManager pageLoadManager;
    private ChatCheckListAdapter addressAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("待验证消息");
    }

    @Override
    protected void initData() {
        addressAdapter = new ChatCheckListAdapter(this);
        pageLoadManager = new PageLoadManager(this);
    }

    @Override
    protected void initEvent() {
        // The manager is bound to the adapter and to this listener before start, since start leads
        // to getData calls.
        pageLoadManager.init(addressAdapter, this);
        pageLoadManager.getLoadView().setEmptyHint("没有待验证消息");
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageNum) {
        requestData(pageNum);
    }

    private void requestData(int pageNum) {
        OkGo.<String>post(Chat.getCheckList())
                .tag(this)
                .params("pageNum", pageNum)
                .params("pageSize", 25)
                .params("appUserId", getUserId_2())
                .execute(new BaseCallback<PageRes<ChatCheckRes>>() {
                    @Override
                    protected void onFail(String msg) {
                        // A failed request only tells the manager; no message is shown here.
                        pageLoadManager.fail();
                    }

                    @Override
                    protected void onSuccess(PageRes<ChatCheckRes> res) {
                        pageLoadManager.updateData(res.getContent(), res.getTotalCount());
                    }
                });
    }


    protected abstract String getUserId_2();

    /**
     * Runs on the main thread because it restarts the list UI; it reloads from the start rather
     * than patching the single changed row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHomeScrollEvent(ChatCheckListUpdateEvent homeScrollEvent) {
        pageLoadManager.start();
    }


    private class ChatCheckListAdapter extends RecyclerCommonAdapter<ChatCheckRes> {

        public ChatCheckListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_check_list;
        }

        @Override
        protected void onInitData(final ChatCheckRes item, int pos, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_chat_check_list_name, item.getSendUser().getName());
            holder.setText(R.id.ada_chat_check_content, item.getContent());
            holder.setText(R.id.ada_chat_check_list_date, DateFormatUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.setImageCircle(R.id.ada_chat_check_list_icon, item.getSendUser().getHeadImg(), R.mipmap.img_user_default);

            // Defaults for a status outside "1" to "8": an empty label in the grey color.
            String hint = "";
            int hintCol = R.color.col_font_99;
            // Rows are recycled, so the listener is cleared first; otherwise a row reused from a
            // status "1" item would keep opening that old item.
            holder.getView(R.id.ada_chat_check_list_root).setOnClickListener(null);
            switch (item.getStatus()) {
                case "1":
                    holder.getView(R.id.ada_chat_check_list_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The current IM id is written into the item before it is passed on,
                            // and the detail screen sends it as userId for a group join
                            // application.
                            item.setUserId(Common.getImId());
                            ChatCheckDetailActivity.open(context, item);
                        }
                    });
                    // Only the pending status gets the main color and a tap action; every other
                    // status is a read-only label.
                    hintCol = R.color.col_main;
                    hint = "待处理";
                    break;
                case "2":
                    hint = "已同意";
                    break;
                case "3":
                    hint = "已拒绝";
                    break;
                case "4":
                    hint = "已忽略";
                    break;
                case "5":
                    hint = "对方已同意";
                    break;
                case "6":
                    hint = "对方已拒绝";
                    break;
                case "7":
                    hint = "管理已同意";
                    break;
                case "8":
                    hint = "管理已拒绝";
                    break;
            }
            // The label and its color are set together, so a recycled row never keeps the color of
            // its previous status.
            holder.setText(R.id.ada_buy_chat_check_list_result, hint, getResources().getColor(hintCol));
        }
    }
}
