/*
 * A share sheet anchored to the bottom of the screen that shows six targets in a three-column
 * grid. Tapping the in-app friend target calls the dialog listener. Three platform ids are turned
 * away with a toast. Every other id is passed, together with the stored ShareParams, to a
 * ShareManager. The dialog registers itself as that manager's listener, so success closes it with
 * a toast, errors only toast, and cancel is ignored. setData and setMoney can be called before the
 * views exist: the values are stored, and initEvent applies the money value once the views are
 * ready.
 */
package com.welvidor.app.assembly.share.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.share.R;
import com.welvidor.app.assembly.share.manager.OnShareManagerListener;
import com.welvidor.app.assembly.share.manager.ShareManager;
import com.welvidor.app.assembly.share.manager.ShareManagerImpl;
import com.welvidor.app.assembly.share.sdk.ShareParams;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;

/**
 * @Title: ShareDialog
 * @Package com.welvidor.app.assembly.share.view.dialog
 * @Description: 分享弹窗
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener, OnShareManagerListener {

    /**
     * Optional; when it is null, tapping the friend target just closes the dialog.
     */
    private OnShareDialogListener onShareDialogListener = null;
    private RecyclerView mainRV;
    private ShareAdapter adapter;
    /**
     * Null until setData is called; it is read at tap time and handed unchanged to
     * shareManager.share.
     */
    private ShareParams shareParams;
    private View hintV;
    private View moneyV;
    private TextView moneyTV;
    /**
     * Kept so that a value set before the views exist can be shown later by initEvent.
     */
    private String money;
    /**
     * Created in the constructor, so it is ready for initData, which reads the target ids from it.
     */
    private ShareManager shareManager;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.dia_share_main);
        hintV = findViewById(R.id.dia_share_hint);
        moneyV = findViewById(R.id.dia_share_hint_money);
        moneyTV = findViewById(R.id.dia_share_hint_money_txt);
    }

    @Override
    protected void initData() {
        adapter = new ShareAdapter(context);
        // The id "1" marks the in-app friend target and is matched literally in the click handler;
        // the other ids come from the manager's getters and are used as share targets.
        adapter.getDataList().add(new ShareBean(R.mipmap.img_share_friend_icon, "好友", "1")); //分享到站内好友
        adapter.getDataList().add(new ShareBean(R.mipmap.img_share_weixin_icon, "微信", shareManager.getWechat())); //微信分享
        adapter.getDataList().add(new ShareBean(R.mipmap.img_share_weixin_circle_icon, "朋友圈", shareManager.getWechatMoments())); //微信朋友圈
        adapter.getDataList().add(new ShareBean(R.mipmap.img_share_sina_icon, "微博", shareManager.getSinaWeibo())); //微博
        adapter.getDataList().add(new ShareBean(R.mipmap.img_share_qq_circle_icon, "qq空间", shareManager.getQZone())); //qq空间
        adapter.getDataList().add(new ShareBean(R.mipmap.img_share_qq_icon, "qq好友", shareManager.getQQ())); //qq好友
    }

    @Override
    protected void initEvent() {
        //初始化分享列表
        mainRV.setLayoutManager(new GridLayoutManager(context, 3));
        mainRV.setAdapter(adapter);
        findViewById(R.id.ada_share_close).setOnClickListener(this);
        //分享管理器监听器
        shareManager.setOnShareManagerListener(this);
        //设置数据
        setMoney(money);
    }

    /**
     * 分享监听器
     */
    public interface OnShareDialogListener {
        void onShareFriend();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this handler.
        dismiss();
    }

    @Override
    public void onSuccess() {
        // Success closes the dialog, while onError below leaves it open so the user can pick
        // another target.
        ToastUtil.show("分享成功");
        dismiss();
    }

    @Override
    public void onCancel(String tip) {

    }

    @Override
    public void onError(String error) {
        ToastUtil.show(error);
    }

    private class ShareAdapter extends RecyclerCommonAdapter<ShareBean> {

        public ShareAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_share;
        }

        @Override
        protected void onInitData(final ShareBean shareBean, int i, RecyclerBaseHolder recyclerBaseHolder) {
            recyclerBaseHolder.setText(R.id.ada_share_name, shareBean.getName());
            ImageView picIV = (ImageView) recyclerBaseHolder.getView(R.id.ada_share_icon);
            picIV.setImageResource(shareBean.getIcon());
            recyclerBaseHolder.getView(R.id.ada_share_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The friend target never goes through shareManager; it only notifies the
                    // listener and then closes.
                    if (shareBean.getId().equals("1")) {
                        if (onShareDialogListener != null) {
                            onShareDialogListener.onShareFriend();
                        }
                    } else {
                        // Targets whose id equals one of these literals show a toast and return
                        // before dismiss, so the sheet stays open.
                        if (shareBean.getId().equals("QQ") || shareBean.getId().equals("QZone") || shareBean.getId().equals("SinaWeibo")) {
                            ToastUtil.show("暂未开通");
                            return;
                        }
                        shareManager.share(shareBean.getId(), shareParams);
                    }
                    // Reached for the friend target and for delegated shares, so both close the
                    // sheet.
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges; the
        // gravity below pins the sheet to the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.sty_dialog_share_anim);
    }

    /**
     * Holds one grid entry: a drawable resource, a label, and the id that decides the click path.
     */
    private class ShareBean {

        private int icon;
        private String name;
        private String id;

        public ShareBean(int icon, String name, String id) {
            this.icon = icon;
            this.name = name;
            this.id = id;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public ShareDialog(BaseActivity activity) {
        super(activity);
        // The manager is bound to the hosting activity.
        this.shareManager = new ShareManagerImpl(activity);
    }

    /**
     * 设置分享监听器
     *
     * @param listener
     */
    public void setOnShareDialogListener(OnShareDialogListener listener) {
        this.onShareDialogListener = listener;
    }

    /**
     * 填充数据
     *
     * @param shareParams
     */
    public void setData(ShareParams shareParams) {
        // Only stored; a later call affects every tap that follows.
        this.shareParams = shareParams;
    }

    /**
     * 设置金额
     *
     * @param money 金额
     */
    public void setMoney(String money) {
        this.money = money;
        // Before initView has run, the views are null, so the value is only stored here and
        // initEvent applies it.
        if (hintV == null) return;
        // For example, null or "" shows the generic hint and hides the money row, while "5" hides
        // the hint and shows "5" in the money text.
        if (TextUtils.isEmpty(money)) {
            hintV.setVisibility(View.VISIBLE);
            moneyV.setVisibility(View.GONE);
        } else {
            hintV.setVisibility(View.GONE);
            moneyV.setVisibility(View.VISIBLE);
            moneyTV.setText(this.money);
        }
    }
}
