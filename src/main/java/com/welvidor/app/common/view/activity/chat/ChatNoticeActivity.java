/*
 * Lists the user's notices in a paged, refreshable list, and subclasses supply the user id and may
 * change the title and icon. PageLoadManager drives paging: start calls getData with a page
 * number, requestData fetches that page, and the result is reported back through updateData or
 * fail. "全部已读" asks for confirmation, marks everything read on the server, and then restarts the
 * load. Tapping a row opens the detail screen and marks the row read in place.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvidor.app.assembly.chat.data.ChatNoticeRes;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

/**
 * 系统通知
 */

public abstract class ChatNoticeActivity extends CommonBaseActivity implements PageLoadManager.OnPageLoadListener {

    /**
     * Protected so that subclasses can restart or inspect paging.
     */
    protected PageLoadManager pageLoadManager;
    private ChatNoticeAdapter adapter;
    private DialogManager dialogManager;


    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        // The title comes from getNoticeTitle, so each subclass can set its own.
        new TitleView(this).setWhiteTheme(getNoticeTitle()).addRightTxt("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.confirm("确定要全部设为已读吗？", new ConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Marks every notice of getUserId_2's user as read, and a loading dialog
                        // is tied to this screen through DialogCallback.
                        commonHttpManager.setNoticeReadAll(getUserId_2(),new DialogCallback<Object>(context) {
                            @Override
                            protected void onFail(String msg) {
                                ToastUtil.show(msg);
                            }

                            @Override
                            protected void onSuccess(Object result) {
                                // Restarts paging after the server call succeeds, so the list is
                                // fetched again and the unread dots reflect the server state.
                                pageLoadManager.start();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        adapter = new ChatNoticeAdapter(this);
        dialogManager= new DialogManager(this);
    }

    @Override
    protected void initEvent() {
        // Attaches the adapter and this page listener before start, because start leads to getData
        // on this listener.
        pageLoadManager.init(adapter, this);
        pageLoadManager.getLoadView().setEmptyHint("还没有系统通知哟");
        pageLoadManager.start();
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    /**
     * 请求获取消息列表
     */
    private void requestData(int page) {
        // The same getUserId_2 value is used here as for mark-all-read, so both act on one user's
        // notices.
        commonHttpManager.getNoticeList(getUserId_2(),page, new BaseCallback<PageRes<ChatNoticeRes>>() {
            @Override
            protected void onFail(String msg) {
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ChatNoticeRes> result) {
                // Passes the page's items along with the server's total count to the manager.
                pageLoadManager.updateData(result.getContent(), result.getTotalCount());
            }
        });
    }

    /**
     * Inner class, so its click handler can open the detail screen from this activity and its rows
     * can use the overridable getIcon.
     */
    private class ChatNoticeAdapter extends RecyclerCommonAdapter<ChatNoticeRes> {

        public ChatNoticeAdapter(Context context) {
            super(context);
        }


        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_notice;
        }

        @Override
        protected void onInitData(final ChatNoticeRes data, final int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_chat_notice_title, data.getTitle());
            holder.setText(R.id.ada_chat_notice_content, data.getIntroduction());
            // The introduction line is hidden when it is null or empty.
            holder.setShow(R.id.ada_chat_notice_content, !TextUtils.isEmpty(data.getIntroduction()));
            // The unread dot is visible only while the notice is unread.
            holder.setShow(R.id.ada_chat_notice_point, !data.isRead());
            holder.setText(R.id.ada_chat_notice_date, DateFormatUtils.format(data.getCreatedDate()));
            holder.setImageResources(R.id.ada_chat_notice_icon, getIcon());
            holder.getView(R.id.ada_chat_notice_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen first, and that screen reports the read to the
                    // server.
                    ChatNoticeDetailActivity.open(ChatNoticeActivity.this, data);
                    // Marks the item read locally and redraws only this row, so the dot clears
                    // without another fetch.
                    data.setIsRead();
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Row icon; subclasses can override it to show a different notice type.
     */
    protected int getIcon() {
        return R.mipmap.img_chat_system_icon;
    }
    protected String getNoticeTitle() {
        return "系统通知";
    }

    /**
     * Supplies the user id for both the list and the mark-all-read requests.
     */
    protected abstract String getUserId_2();
}
