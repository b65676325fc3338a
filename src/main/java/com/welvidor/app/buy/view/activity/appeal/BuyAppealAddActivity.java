/*
 * Lets the buyer file a new platform appeal for one order. Callers start it through open with a
 * BuyOrderOperationBean, which initData reads back from the intent. initEvent shows the order's
 * title, number, store, item count, price and image, and copies the order, store and merchant ids
 * into a BuyAppealAddBean. Image URLs reported by ImageSelectorManager are stored on the same bean
 * as JSON. Tapping confirm validates the typed text through the bean, posts the bean's body as
 * JSON, and after a success hint posts a refresh event and closes.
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
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyAppealAddBean;
import com.welvidor.app.buy.data.bean.BuyOrderOperationBean;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageSelectorManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyAppealAddActivity extends BaseActivity implements ImageSelectorManager.OnImageSelectorManagerListener
        , View.OnClickListener {

    /**
     * Intent extra key written by open and read in initData; both must use it for the order bean
     * to arrive.
     */
    private static String TAG = "BuyAppealAddActivity";

    private TextView titleTV, numberTV, storeNameTV, totalCount, totalMoney;
    private ImageView imgIV;
    private RecyclerView imgRV;
    private EditText contentET;

    private ImageSelectorManager imageSelectorManager;
    private BuyAppealAddImageAdapter adapter;
    private BuyOrderOperationBean buyOrderOperationBean;
    private BuyAppealAddBean bean;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_appeal_add;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("申请平台介入");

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
        // This is null if the activity was not started through open. initEvent dereferences it
        // without a check, so open is the required entry point.
        buyOrderOperationBean = (BuyOrderOperationBean) getIntent().getSerializableExtra(TAG);
        bean = new BuyAppealAddBean();
        imageSelectorManager = new ImageSelectorManager(this);
        adapter = new BuyAppealAddImageAdapter(this);
        dialogManager = Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        // Binds the image grid and its adapter to the selector. Because this activity is
        // registered as the listener, URL lists come back through onUrlList.
        imageSelectorManager.init(imgRV, adapter, 3, 5);
        imageSelectorManager.getConfig().setDefaultConfig();
        imageSelectorManager.setOnImageSelectorManagerListener(this);

        findViewById(R.id.act_buy_appeal_add_confirm).setOnClickListener(this);


        titleTV.setText(buyOrderOperationBean.getProductTitle());
        numberTV.setText(buyOrderOperationBean.getSn());
        storeNameTV.setText(buyOrderOperationBean.getStoreName());
        // For example, a total count of 3 shows 共3件, meaning 3 items in total.
        totalCount.setText("共" + buyOrderOperationBean.getTotalCount() + "件");
        totalMoney.setText(buyOrderOperationBean.getTotalPrice());
        ImageLoadManager.setImageFillet(imgIV, buyOrderOperationBean.getProductImage()
                , R.mipmap.img_product_default, 5);

        // The order's pid becomes the appeal's orderId and businessId becomes merchantId. These
        // ids travel in the body that getBody builds.
        bean.setOrderId(buyOrderOperationBean.getPid());
        bean.setStoreId(buyOrderOperationBean.getStoreId());
        bean.setMerchantId(buyOrderOperationBean.getBusinessId());
    }

    @Override
    public void onUrlList(List<String> list) {
        // A null or empty list sets appealImg to null. Otherwise the URLs are stored as one JSON
        // array string, so two URLs become ["a","b"].
        bean.setAppealImg(ListUtil.isNull(list) ? null : new Gson().toJson(list));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are delivered to the activity, so they must be forwarded here or the
        // selector never receives the chosen images.
        imageSelectorManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener, so the view is not checked. confirm
        // receives the trimmed text, and when it returns false no request is sent.
        if (bean.confirm(contentET.getText().toString().trim())) {
            Log.e("res", bean.getBody() + "---");
            requestConfirm();
        }
    }

    private void requestConfirm() {
        // The request is tagged with this activity so that onDestroy's cancelTag drops it if the
        // page closes first. The bean's body is sent as the JSON payload.
        OkGo.<Object>post(Url.buyAppealAdd())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // The refresh event and finish both wait until the hint is dismissed, so
                        // the page stays open while the confirmation is shown.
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
     * Stores the order bean under TAG, where initData reads it back.
     */
    public static void open(Context context, BuyOrderOperationBean bean) {
        Intent intent = new Intent(context, BuyAppealAddActivity.class);
        intent.putExtra(TAG, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, such as a pending submission from
        // requestConfirm.
        OkGo.getInstance().cancelTag(this);
    }
}
