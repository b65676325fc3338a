/*
 * Drives the sale-side home screen. It shows the account profile, a short opus list, income,
 * online status and an unread-chat marker, and sends each tap to another screen. Views are bound
 * in initView and helpers are built in initData. initEvent then wires clicks, the opus list and
 * the first requests, and it needs both earlier steps to have run. onResume redraws the profile
 * from the account and login info held by Sale and refreshes the unread count. Online status lives
 * in saleInfoRes; the status toggle and the IM-login event each replace it with a server response
 * and then call updateStatus.
 */
package com.welvidor.app.sale.view.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.event.GroupChatEvent;
import com.belletor.chat.event.SingleChatEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.util.DesktopUtil;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.adapter.OpusListAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.chat.ChatNoReadCount;
import com.welvidor.app.common.event.ChatNoticeEvent;
import com.welvidor.app.common.event.IMLoginSuccessEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.TrajectoryManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.common.view.dialog.MenuDialog;
import com.welvidor.app.common.view.dialog.OpusDialog;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.res.SaleGuideRes;
import com.welvidor.app.sale.data.res.SaleIncomeRes;
import com.welvidor.app.sale.data.res.SaleInfoRes;
import com.welvidor.app.sale.data.res.SaleLoginRes;
import com.welvidor.app.sale.data.res.SaleRes;
import com.welvidor.app.sale.event.SaleOpusListUpdateEvent;
import com.welvidor.app.sale.manager.SaleInfoManager;
import com.welvidor.app.sale.manager.SalePushReceiveManager;
import com.welvidor.app.sale.manager.SaleSettingManager;
import com.welvidor.app.sale.view.activity.chat.SaleChatHomeActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatQRCodeCardActivity;
import com.welvidor.app.sale.view.activity.edit.SaleEditSignActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusArticleActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusArticleDetailActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusListActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusVideoActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusVideoDetailActivity;
import com.welvidor.app.sale.view.base.SaleBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleHomeActivity extends SaleBaseActivity implements View.OnClickListener, OpusListAdapter.OnOpusListAdapterListener {
    private static final String TAG = "SaleHomeActivity";
    private TextView nameTV;
    private TextView accountTV;
    private TextView fanTV;
    private View emptyV;
    private TextView emptyTV;
    private TextView moneyTV;
    private TextView countTV;
    private ImageView sexIV;
    private TextView signTV;
    private RecyclerView opusRV;
    private ImageView iconIV;
    private View seeMoreV;
    private OpusListAdapter adapter;
    private View pointV;
    private DialogManager dialogManager;
    /**
     * Account and login info are read once in initData; updateData reads these fields again on
     * every resume.
     */
    private SaleRes saleRes;
    private SaleLoginRes loginRes;
    private ImageView statusIV;
    private TextView statusTV;
    private TextView statusShowTV;
    private TextView totalMoneyTV;
    private SaleSettingManager saleSettingManager;
    private CommonHttpManager commonHttpManager;
    private TrajectoryManager trajectoryManager;
    /**
     * Current online state. It starts as a fresh SaleInfoRes in initEvent and is replaced by each
     * successful status or user-info response. toggleStatus words its prompt from whatever it
     * holds.
     */
    private SaleInfoRes saleInfoRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_home;
    }

    @Override
    protected void initView() {
        StatusBarUtil.statusBarLightMode(this);
        nameTV = findViewById(R.id.act_sale_home_name);
        accountTV = findViewById(R.id.act_sale_home_account);
        fanTV = findViewById(R.id.act_sale_home_fan);
        moneyTV = findViewById(R.id.act_sale_home_money);
        countTV = findViewById(R.id.act_sale_home_opus_count);
        sexIV = findViewById(R.id.act_sale_home_sex);
        signTV = findViewById(R.id.act_sale_home_sign);
        opusRV = findViewById(R.id.act_sale_home_opus_current);
        iconIV = findViewById(R.id.act_sale_home_head_icon);
        seeMoreV = findViewById(R.id.act_sale_home_see_more);
        pointV = findViewById(R.id.act_sale_home_red_point);
        statusIV = findViewById(R.id.act_sale_home_status_img);
        statusTV = findViewById(R.id.act_sale_home_status_txt);
        statusShowTV = findViewById(R.id.act_sale_home_status);
        emptyV = findViewById(R.id.act_sale_home_empty);
        // Looked up inside emptyV, so this is the hint text of the empty-state view, not a
        // top-level view.
        emptyTV = emptyV.findViewById(R.id.v_load_empty_hint);
        totalMoneyTV = findViewById(R.id.act_sale_home_money_total);
    }

    @Override
    protected void initData() {
        dialogManager = Sale.getDialogManager(this);
        saleRes = Sale.getAccount();
        loginRes = Sale.getLoginInfo();
        // The adapter reports taps on opus items back to this activity through the listener set a
        // few lines below.
        adapter = new OpusListAdapter(this);
        saleSettingManager = new SaleSettingManager();
        commonHttpManager = new CommonHttpManager();
        adapter.setOnOpusListAdapterListener(this);
        // Must exist before initEvent runs, because showDataHint calls it there.
        saleInfoManager = new SaleInfoManager(this);
        trajectoryManager = new TrajectoryManager(this);
    }

    @Override
    protected void initEvent() {
        emptyTV.setText("快来发布作品赚钱吧！");
        mSwipeBackHelper.setSwipeBackEnable(false);
        findViewById(R.id.act_sale_home_opus).setOnClickListener(this);
        findViewById(R.id.act_sale_home_opus_list).setOnClickListener(this);
        findViewById(R.id.act_sale_home_edit).setOnClickListener(this);
        findViewById(R.id.act_sale_home_income).setOnClickListener(this);
        findViewById(R.id.act_sale_home_setting).setOnClickListener(this);
        findViewById(R.id.act_sale_home_exit).setOnClickListener(this);
        findViewById(R.id.act_sale_home_exit_txt).setOnClickListener(this);
        findViewById(R.id.act_sale_home_chat).setOnClickListener(this);
        findViewById(R.id.act_sale_home_qr_code).setOnClickListener(this);
        findViewById(R.id.act_sale_home_status_root).setOnClickListener(this);
        findViewById(R.id.act_sale_home_fan_root).setOnClickListener(this);
        findViewById(R.id.act_sale_home_hire).setOnClickListener(this);
        findViewById(R.id.act_sale_home_collect).setOnClickListener(this);
        findViewById(R.id.act_sale_home_info).setOnClickListener(this);
        seeMoreV.setOnClickListener(this);
        opusRV.setLayoutManager(new LinearLayoutManager(this));
        opusRV.setHasFixedSize(true);
        opusRV.setNestedScrollingEnabled(false);
        opusRV.setAdapter(adapter);
        // The red chat marker starts from the saved setting. Unread counts and chat events change
        // it later.
        setChatPoint(saleSettingManager.isShowRedNotice());
        showDataHint();
        // Created before any server reply, so toggleStatus can read isUp before
        // onIMLoginSuccessEvent supplies real data.
        saleInfoRes = new SaleInfoRes();
        requestTotalMoney();

        // 显示选择框
        if (getIntent().getBooleanExtra(TAG, false)) {
            showDialog();
        }
        trajectoryManager.uploadDeviceInfo();
    }

    //查询收益
    private void requestTotalMoney() {
        // Requests page 1 of the income records only to show its balance in the total-money text.
        // A failure leaves that text as it was.
        saleHttpManager.getIncomeRecord(1, new BaseCallback<SaleIncomeRes>() {
            @Override
            protected void onSuccess(SaleIncomeRes saleIncomeRes) {
                totalMoneyTV.setText(PriceUtil.format2(saleIncomeRes.getBalance()));
            }

            @Override
            protected void onFail(String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateData();
        requestNoRead();

    }

    /**
     * 更新数据
     */
    private void updateData() {
        // The pid is shown instead when the nickname is empty.
        nameTV.setText(TextUtils.isEmpty(saleRes.getNickname()) ? saleRes.getPid() : saleRes.getNickname());
        // An empty sex or "3" hides the icon. "1" shows the man icon, and any other value shows
        // the woman icon.
        if (TextUtils.isEmpty(saleRes.getSex()) || saleRes.getSex().equals("3")) {
            sexIV.setVisibility(View.GONE);
        } else {
            sexIV.setVisibility(View.VISIBLE);
            sexIV.setImageResource(saleRes.getSex().equals("1") ? R.mipmap.img_sex_man : R.mipmap.img_sex_woman);
        }
        accountTV.setText(saleRes.getPid());
        signTV.setText(TextUtils.isEmpty(saleRes.getSignature()) ? "个性签名" : saleRes.getSignature());
        countTV.setText("（" + NumberUtil.formatNum(loginRes.getOpusNum()) + "）");
        adapter.setDataList(loginRes.getOpusInfo());
        // With no income record, the income field shows "-" instead of a formatted amount.
        if (ObjectUtil.isNull(loginRes.getIncomPo())) {
            moneyTV.setText("-");
        } else {
            moneyTV.setText(PriceUtil.format2(loginRes.getIncomPo().getIncom()));
        }
        fanTV.setText(NumberUtil.formatNum(saleRes.getFocuson()));
        ImageLoadManager.setIcon(iconIV, saleRes.getHeadpic(), R.mipmap.img_user_default);

        // The opus count is parsed as a long, so it must be numeric text. For example, "7" shows
        // see-more and then hides the empty view. "3" hides see-more, and the check below hides
        // the empty view. "0" hides see-more and leaves the empty view visible.
        if (Long.parseLong(loginRes.getOpusNum()) > 5) {
            seeMoreV.setVisibility(View.VISIBLE);
        } else {
            seeMoreV.setVisibility(View.GONE);
            emptyV.setVisibility(View.VISIBLE);
        }
        // This check runs last, so it decides emptyV's final visibility: only a count of 0 or less
        // leaves it visible.
        if (Long.parseLong(loginRes.getOpusNum()) <= 0) {
            emptyV.setVisibility(View.VISIBLE);
        } else {
            emptyV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_sale_home_opus) {
            showDialog();
        } else if (v.getId() == R.id.act_sale_home_opus_list || v.getId() == seeMoreV.getId()) {
            start(SaleOpusListActivity.class);
        } else if (v.getId() == R.id.act_sale_home_edit) {
            EditActivity.open(this, SaleEditSignActivity.class, saleRes.getSignature());
        } else if (v.getId() == R.id.act_sale_home_hire) {
            start(SaleProductListActivity.class);
        } else if (v.getId() == R.id.act_sale_home_setting) {
            start(SaleSettingActivity.class);
        } else if (v.getId() == R.id.act_sale_home_income) {
            start(SaleIncomeActivity.class);
        } else if (v.getId() == R.id.act_sale_home_exit || v.getId() == R.id.act_sale_home_exit_txt) {
            exit();
        } else if (v.getId() == R.id.act_sale_home_chat) {
            start(SaleChatHomeActivity.class);
        } else if (v.getId() == R.id.act_sale_home_qr_code) {
            start(SaleChatQRCodeCardActivity.class);
        } else if (v.getId() == R.id.act_sale_home_status_root) {
            toggleStatus();
        } else if (v.getId() == R.id.act_sale_home_fan_root) {
            start(SaleFanActivity.class);
        } else if (v.getId() == R.id.act_sale_home_collect) {
            start(SaleCollectActivity.class);
        } else if (v.getId() == R.id.act_sale_home_info) {
            start(SaleSettingPerActivity.class);
        }
    }

    private void checkTypeSelect() {
        // Fetches guide info. Only when the category list is empty does it show a hint whose
        // dismissal opens SaleGuideActivity. A failure is ignored.
        saleHttpManager.getGuideInfo(new BaseCallback<SaleGuideRes>() {
            @Override
            protected void onSuccess(SaleGuideRes res) {
                if (ListUtil.isNull(res.getGuiderCategory())) {
                    dialogManager.hint("请选择导购类目", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            start(SaleGuideActivity.class);
                        }
                    });
                }
            }

            @Override
            protected void onFail(String msg) {
            }
        });
    }

    /**
     * 切换状态
     */
    private void toggleStatus() {
        // The prompt asks about going offline when isUp is true and online otherwise. Only
        // confirming sends the request.
        dialogManager.confirm("确定要导购" + (saleInfoRes.isUp() ? "下线" : "上线") + "吗", new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onConfirm() {
                requestToggleStatus();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void requestToggleStatus() {
        // When going online, the category check is sent alongside the status update, not before
        // it. The update is sent whatever that check returns.
        if (!saleInfoRes.isUp()) {
            checkTypeSelect();
        }
        // Sends the opposite of the current state. On success, the response replaces saleInfoRes
        // and the status views are redrawn. On failure, the server message is toasted and
        // saleInfoRes is left unchanged.
        saleHttpManager.updateSaleStatus(!saleInfoRes.isUp(), new BaseCallback<SaleInfoRes>() {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(SaleInfoRes saleInfoRes) {
                SaleHomeActivity.this.saleInfoRes = saleInfoRes;
                updateStatus(saleInfoRes.isUp());
            }
        });
    }

    /**
     * 退出登录
     */
    private void exit() {
        // Menu positions are what onItemClick tests: 0 moves to the background, 1 logs out, and 2
        // (empty id) only closes the menu.
        List<RadioBean> list = new ArrayList<>();
        list.add(new RadioBean("0", "退到后台"));
        list.add(new RadioBean("1", "退出登录"));
        list.add(new RadioBean("", "取消"));
        dialogManager.menu("退出推推登录后，您的在线导购将自动下线，您也将无法收到推推身份的消息提醒，是否确定退出？", list, new MenuDialog.OnMenuDialogListener() {
            @Override
            public void onItemClick(int position, RadioBean item) {
                if (position == 0) {
                    // The move to the background runs 200 ms after the tap, posted through
                    // moneyTV's handler.
                    moneyTV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveTaskToBack(true);
                        }
                    }, 200);
                } else if (position == 1) {
                    requestLoginOut();
                }
            }

            @Override
            public void onInitItem(int position, TextView tv, RadioBean item) {
                // Only the cancel row at position 2 is recoloured, to the sale main colour.
                if (position == 2) {
                    tv.setTextColor(getResources().getColor(R.color.col_sale_main));
                }
            }
        });
    }

    /**
     * 退出登录
     */
    private void requestLoginOut() {
        // Tagged with this activity, so cancelTag in onDestroy drops the request if the screen
        // closes first. exitLogin runs only on success, with false passed. A failure only toasts
        // the message.
        OkGo.<Object>post(Url.saleLoginOut())
                .tag(this)
                .params("userId", Sale.getAccount().getUserName())
                .execute(new BaseCallback<Object>() {

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(Object obj) {
                        Sale.exitLogin(context, false);
                    }

                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, such as logout, and those made through
        // commonHttpManager, such as user info and unread count.
        OkGo.getInstance().cancelTag(this);
        commonHttpManager.cancel();
    }

    /**
     * Sticky, so EventBus can also deliver the last update posted before registration. The total
     * count is stored as text, and at most the first five items are kept: 8 items keep indexes 0
     * to 4, and 3 items keep all three.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaleOpusListUpdateEvent(SaleOpusListUpdateEvent event) {
        Sale.getLoginInfo().setOpusNum(String.valueOf(event.getTotalCount()));
        Sale.getLoginInfo().setOpusInfo(event.getContent().size() > 5 ? event.getContent().subList(0, 5) : event.getContent());
    }

    @Override
    protected boolean goBack() {
        exit();
        return true;
    }

    @Override
    public void onToArticle(String opusId) {
        SaleOpusArticleDetailActivity.open(this, opusId);
    }

    @Override
    public void onToVideo(OpusRes res) {
        SaleOpusVideoDetailActivity.openOpus(this, mSwipeBackHelper, res);
    }

    @Override
    public void onToArticleEdit(OpusRes res) {
    }

    @Override
    public void onToVideoEdit(OpusRes res) {
    }

    /**
     * Only toggles the red marker between VISIBLE and GONE; it holds no count.
     */
    private void setChatPoint(boolean isShow) {
        pointV.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private SaleInfoManager saleInfoManager;

    /**
     * Reads the audit record from the login info. State "2" or "5" is handed to
     * saleInfoManager.updateInfo, and "1" shows an approval hint. A missing record or state does
     * nothing.
     */
    private void showDataHint() {
        SaleLoginRes loginRes = Sale.getLoginInfo();
        if (!ObjectUtil.isNull(loginRes.getAuditMerchantRecordVdo())
                && !ObjectUtil.isNull(loginRes.getAuditMerchantRecordVdo().getAuditState())) {
            if (loginRes.getAuditMerchantRecordVdo().getAuditState().equals("2") ||
                    loginRes.getAuditMerchantRecordVdo().getAuditState().equals("5")) {
                saleInfoManager.updateInfo(dialogManager);
            } else if (loginRes.getAuditMerchantRecordVdo().getAuditState().equals("1")) {
                dialogManager.hint("您的资料已审核通过");
            }
        }
    }

    /**
     * When up, the button offers going offline and the label reads online in green. When down, the
     * button offers going online and the label reads offline in the main colour.
     */
    private void updateStatus(boolean isUp) {
        if (isUp) {
            statusTV.setText("导购下线");
            statusIV.setImageResource(R.mipmap.img_sale_guide_state_down);
            statusShowTV.setText("（上线中）");
            statusShowTV.setTextColor(Color.parseColor("#24ed24"));
        } else {
            statusTV.setText("导购上线");
            statusIV.setImageResource(R.mipmap.img_sale_guide_state_up);
            statusShowTV.setText("（下线中）");
            statusShowTV.setTextColor(getResources().getColor(R.color.col_sale_main));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onIMLoginSuccessEvent(IMLoginSuccessEvent event) {
        // Sticky IM-login handling fetches user info for the real online status, then requests the
        // unread count and handles pending notification data. The three calls do not wait on each
        // other.
        commonHttpManager.getUserInfo(new BaseCallback<SaleInfoRes>() {
            @Override
            protected void onSuccess(SaleInfoRes saleInfoRes) {
                SaleHomeActivity.this.saleInfoRes = saleInfoRes;
                updateStatus(saleInfoRes.isUp());
            }

            @Override
            protected void onFail(String msg) {
            }
        });
        requestNoRead();
        requestNotifyData();
    }

    //处理跳转
    private void requestNotifyData() {
        // A new manager is built on each call and handles whatever notify data Common holds at
        // that moment.
        SalePushReceiveManager salePushReceiveManager = new SalePushReceiveManager(this);
        salePushReceiveManager.dealData(Common.getNotifyData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSingleEvent(SingleChatEvent event) {
        // Any single-chat, group-chat or chat-notice event just turns the marker on. Only
        // requestNoRead can turn it off again.
        setChatPoint(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGroupEvent(GroupChatEvent event) {
        setChatPoint(true);
    }

    private void requestNoRead() {
        // Without an IM id, the desktop badge is cleared and no count request is sent.
        if (TextUtils.isEmpty(Common.getImId())) {
            DesktopUtil.clear(this);
            return;
        }
        commonHttpManager.getNoReadCount(new BaseCallback<ChatNoReadCount>() {
            @Override
            protected void onSuccess(ChatNoReadCount chatNoReadCount) {
                // The marker is shown only for a sum above 0, and the desktop badge gets the same
                // sum. For example, 3 unread turns the marker on with badge 3, and 0 turns it off.
                setChatPoint(chatNoReadCount.getSumCount() > 0);
                DesktopUtil.add(context, chatNoReadCount.getSumCount().intValue());
            }

            @Override
            protected void onFail(String msg) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChatNoticeEvent(ChatNoticeEvent event) {
        setChatPoint(true);
    }

    private void showDialog() {
        // Choosing article opens SaleOpusArticleActivity, and choosing video opens
        // SaleOpusVideoActivity.
        dialogManager.opus(new OpusDialog.OnOpusArticleActivityListener() {
            @Override
            public void onArticle() {
                start(SaleOpusArticleActivity.class);
            }

            @Override
            public void onVideo() {
                start(SaleOpusVideoActivity.class);
            }
        });
    }
}
