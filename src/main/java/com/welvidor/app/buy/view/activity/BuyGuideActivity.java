/*
 * Shows product types from the server in a three-column grid. Tapping one records it as the
 * selected type and opens a remark dialog, whose confirm sends a guide request for that type. On
 * start the screen also asks the server for the guide-request state. A result of 0 opens a hint
 * dialog: its confirm or any dismissal leaves the screen, and its cancel asks the server to
 * cancel. The floating window manager is checked on start and receives every activity result.
 */
package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.buy.view.dialog.BuyGuideDialog;
import com.welvidor.app.buy.view.dialog.BuyGuideHintDialog;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.res.product.ProductTypeRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.FloatingWindowManager;

import java.util.List;

/**
 * 购买指南
 */
public class BuyGuideActivity extends BuyBaseActivity implements BuyGuideDialog.OnConfirmDialogListener, BuyGuideHintDialog.OnBuyGuideHintDialogListener {
    private RecyclerView mainRV;
    private LoadView loadView;

    private BuyGuideAdapter adapter;
    private DialogManager dialogManager;
    private CommonHttpManager commonHttpManager;
    private BuyGuideHintDialog hintDialog;
    private BuyGuideDialog dialog;
    /**
     * Selected product type. It is set only by a grid tap just before the remark dialog opens, and
     * onConfirm reads its pid, so confirming depends on a tap having happened first.
     */
    private ProductTypeRes productTypeRes;

    //浮窗管理器
    private FloatingWindowManager manager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_guide;
    }

    @Override
    protected void initView() {
//        操作栏
        new TitleView(this).setWhiteTheme("发起咨询");

        mainRV = findViewById(R.id.act_buy_guide_main);
        loadView = findViewById(R.id.act_buy_guide_load_view);
    }

    @Override
    protected void initData() {
        this.adapter = new BuyGuideAdapter(this);
        this.dialogManager = Buy.getDialogManager(this);
        this.commonHttpManager = new CommonHttpManager();
        this.manager = new FloatingWindowManager(this, dialogManager);
    }

    @Override
    protected void initEvent() {
        // Three items per grid row.
        this.mainRV.setLayoutManager(new GridLayoutManager(this, 3));
        this.mainRV.setAdapter(adapter);

        // The state check and the grid load start together and do not depend on each other's
        // result.
        requestData();
        requestGuideData();
        //检测是否可以显示浮窗
        this.manager.check();
    }

    private void requestData() {
        buyHttpManager.isGuidePromoter(new BaseCallback<Integer>() {
            @Override
            protected void onSuccess(Integer state) {
                // Only a result of 0 opens the hint dialog. Any other value, or a failure, leaves
                // the screen as it is.
                if (state == 0) {
                    showHintDialog();
                }
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    private void requestGuideData() {
        this.commonHttpManager.getGuideItem(new LoadCallback<List<ProductTypeRes>>(loadView) {
            @Override
            protected void onLoadSuccess(List<ProductTypeRes> data) {
                adapter.setDataList(data);
            }
        });
    }

    @Override
    public void onConfirm(String remark) {
        // Sends the pid of the last tapped type with the typed remark. On success a hint is shown,
        // and closing that hint finishes the activity. On failure only a toast appears, and the
        // screen stays open.
        buyHttpManager.getGuidePromoter(productTypeRes.getPid(), remark, new DialogCallback<Object>(context) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object data) {
                dialogManager.hint("发起咨询成功 请等待导购人员接单", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onHintConfirm() {
        // Confirming the hint leaves the screen through the swipe-back helper.
        this.mSwipeBackHelper.backward();
    }

    @Override
    public void onHintCancel() {
        requestCancel();
    }

    private void requestCancel() {
        // On failure the user sees the message and the screen closes. On success only a toast is
        // shown here.
        buyHttpManager.cancelGuidePromoter(new DialogCallback<Object>(context) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
                mSwipeBackHelper.backward();
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtil.show("取消成功");
            }
        });
    }

    private void showGuideDialog() {
        // The dialog and its listener are created once and reused on later taps.
        if (dialog == null) {
            dialog = new BuyGuideDialog(this);
            dialog.setOnRadioDialogListener(this);
        }
        dialog.show();
    }

    private void showHintDialog() {
        if (hintDialog == null) {
            hintDialog = new BuyGuideHintDialog(this);
            hintDialog.setOnBuyGuideHintDialogListener(this);
            // Any dismissal of the hint dialog, whatever caused it, leaves the screen.
            hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSwipeBackHelper.backward();
                }
            });
        }
        hintDialog.show();
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made through commonHttpManager, such as the grid load. Calls made
        // through buyHttpManager are not cancelled here.
        this.commonHttpManager.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the floating window manager after the base handling.
        this.manager.onActivityResult(requestCode, resultCode, data);
    }

    private class BuyGuideAdapter extends RecyclerCommonAdapter<ProductTypeRes> {
        public BuyGuideAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_buy_guide;
        }

        @Override
        protected void onInitData(ProductTypeRes item, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_buy_guid_name, item.getName());
            ImageLoadManager.setImage((ImageView) holder.getView(R.id.ada_buy_guid_img), item.getIconUrl(), R.mipmap.img_guide_default);
            holder.getView(R.id.ada_buy_guide_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped item is stored before the dialog opens, so onConfirm sends this
                    // row's pid.
                    productTypeRes = item;
                    showGuideDialog();
                }
            });
        }
    }
}
