/*
 * Lets the buyer add a follow-up message, with optional images, to an existing appeal identified
 * by an id passed in the intent. It reuses the new-appeal layout but hides its top area, so only
 * the image grid, the text field and the confirm button are used. The id goes into a
 * BuyAppealAppendBean as applyforId, and image URLs from the selector are stored on the bean as
 * messageImg. Confirm validates the text through the bean before buyHttpManager submits it. A
 * successful submission shows a hint, then posts a refresh event and closes.
 */
package com.welvidor.app.buy.view.activity.appeal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.bean.BuyAppealAppendBean;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageSelectorManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 交易订单申诉页
 */
public class BuyAppealAppendActivity extends BuyBaseActivity implements ImageSelectorManager.OnImageSelectorManagerListener
        , View.OnClickListener {

    /**
     * Intent extra key written by open and read in initData.
     */
    private static String TAG = "BuyAppealAddActivity";
    private TextView titleTV, numberTV, storeNameTV, totalCount, totalMoney;
    private ImageView imgIV;
    private RecyclerView imgRV;
    private EditText contentET;
    private ImageSelectorManager imageSelectorManager;
    private BuyAppealAddImageAdapter adapter;
    private String pid;
    private BuyAppealAppendBean bean;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_appeal_add;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("申诉");

        titleTV = findViewById(R.id.act_buy_appeal_add_title);
        numberTV = findViewById(R.id.act_buy_appeal_add_number);
        storeNameTV = findViewById(R.id.act_buy_appeal_add_store_name);
        imgIV = findViewById(R.id.act_buy_appeal_add_img);
        imgRV = findViewById(R.id.act_buy_appeal_add_recycler);
        totalCount = findViewById(R.id.act_buy_appeal_add_total_count);
        totalMoney = findViewById(R.id.act_buy_appeal_add_total_money);
        contentET = findViewById(R.id.act_buy_appeal_add_content);
    }

    @Override
    protected void initData() {
        // This is null if the activity was started without open, and it is then passed on
        // unchecked as the appeal id.
        pid = getIntent().getStringExtra(TAG);
        bean = new BuyAppealAppendBean();
        imageSelectorManager = new ImageSelectorManager(this);
        adapter = new BuyAppealAddImageAdapter(this);
        dialogManager = Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        imageSelectorManager.init(imgRV, adapter, 3, 5);
        imageSelectorManager.getConfig().setDefaultConfig();
        imageSelectorManager.setOnImageSelectorManagerListener(this);

        findViewById(R.id.act_buy_appeal_add_confirm).setOnClickListener(this);

        // The top area of the shared layout is hidden because this page receives only an id, not
        // order data to fill it.
        findViewById(R.id.act_buy_appeal_add_top).setVisibility(View.GONE);

        // Set once here, so every submission from this page reuses the same id.
        bean.setApplyforId(pid);
    }

    @Override
    public void onUrlList(List<String> list) {
        // A null or empty list sets messageImg to null. Otherwise the URL list is stored as one
        // JSON array string.
        bean.setMessageImg(ListUtil.isNull(list) ? null : new Gson().toJson(list));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are delivered to the activity, so they must be forwarded here for the
        // selector to receive the chosen images.
        imageSelectorManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // confirm receives the trimmed text and gates the request, so a false result sends
        // nothing.
        if (bean.confirm(contentET.getText().toString().trim())) {
            Log.e("res", bean.getBody() + "---");
            requestConfirm();
        }
    }

    private void requestConfirm() {
        // Submission goes through buyHttpManager, inherited from BuyBaseActivity, rather than a
        // direct OkGo call, and the whole bean is passed in.
        buyHttpManager.buyOrderAppeal(bean, new DialogCallback<Object>(this) {
            @Override
            protected void onFail(String message) {
                ToastUtil.show(message);
            }

            @Override
            protected void onSuccess(Object data) {
                // The refresh event and finish run only after the user dismisses the hint.
                dialogManager.hint("您的申诉已提交，您可在我的申诉中查看处理结果", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().post(new BuyOrderRefreshEvent());
                        finish();
                    }
                });
            }
        });
    }

    private class BuyAppealAddImageAdapter extends GridImageAdapter {

        public BuyAppealAddImageAdapter(Context context) {
            super(context);
        }
    }

    /**
     * Takes a BaseActivity because navigation uses its swipe-back helper's forward instead of
     * startActivity.
     */
    public static void open(BaseActivity activity, String pid) {
        Intent intent = new Intent(activity, BuyAppealAppendActivity.class);
        intent.putExtra(TAG, pid);
        activity.getSwipeBackHelper().forward(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity. Whether the submission carries that tag
        // depends on buyHttpManager.
        OkGo.getInstance().cancelTag(this);
    }
}
