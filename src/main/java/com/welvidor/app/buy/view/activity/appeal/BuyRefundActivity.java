/*
 * Collects a refund request for one order. The user picks a reason and a type from server-supplied
 * lists, can attach images and a remark, and then submits. The order id and number come in as
 * intent extras and are copied into a BuyRefundBean, which accumulates every choice and produces
 * the JSON body. requestData must succeed before the pickers work, because they read the stored
 * response. After a successful submit a hint dialog is shown; when it closes, an order refresh
 * event is posted and the screen finishes. Requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.welvidor.app.buy.view.activity.appeal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.Url;
import com.welvidor.app.buy.data.bean.BuyRefundBean;
import com.welvidor.app.buy.data.res.refund.BuyRefundChildRes;
import com.welvidor.app.buy.data.res.refund.BuyRefundRes;
import com.welvidor.app.buy.event.BuyOrderRefreshEvent;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.ImageSelectorManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyRefundActivity extends BaseActivity implements View.OnClickListener, ImageSelectorManager.OnImageSelectorManagerListener {

    /**
     * Intent extra keys for the order id and order number; open writes them and initEvent reads
     * them.
     */
    private static String DATA_ID = "BuyRefundActivity";
    private static String DATA_NUMBER = "DATA_NUMBER";
    /**
     * Accumulates the order fields, the chosen reason and type ids and the image URLs; its body is
     * the JSON sent on submit.
     */
    private BuyRefundBean bean;
    private EditText remarkET;
    private TextView reasonTV;
    private TextView typeTV;
    private LoadView loadView;
    private BuyRefundImageAdapter adapter;
    private ImageSelectorManager imageSelectorManager;
    /**
     * Uploaded image URLs reported by the selector; this stays null until onUrlList is first
     * called.
     */
    private List<String> imgList;
    /**
     * Option lists from requestData; this stays null until a load passes the emptiness checks.
     */
    private BuyRefundRes res;
    private ScrollView scrollView;
    private DialogManager dialogManager;
    private RecyclerView imgRV;
    private View hintV;

    public static void open(Context context, String id, String number) {
        Intent intent = new Intent(context, BuyRefundActivity.class);
        intent.putExtra(DATA_ID, id);
        intent.putExtra(DATA_NUMBER, number);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_refund;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("申请退款");
        loadView = findViewById(R.id.act_buy_refund_load);
        reasonTV = findViewById(R.id.act_buy_refund_reason_txt);
        typeTV = findViewById(R.id.act_buy_refund_type_txt);
        remarkET = findViewById(R.id.act_buy_refund_remark);
        scrollView = findViewById(R.id.act_store_enter_scroll);
        imgRV = findViewById(R.id.act_buy_refund_recycler);
        hintV = findViewById(R.id.act_buy_refund_hint);
    }

    @Override
    protected void initData() {
        bean = new BuyRefundBean();
        adapter = new BuyRefundImageAdapter(this);
        imageSelectorManager = new ImageSelectorManager(this);
        dialogManager = Buy.getDialogManager(this);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_buy_refund_confirm).setOnClickListener(this);
        findViewById(R.id.act_buy_refund_reason_root).setOnClickListener(this);
        findViewById(R.id.act_buy_refund_type_root).setOnClickListener(this);
        imageSelectorManager.init(imgRV, adapter, 3, 3);
        imageSelectorManager.getConfig().setDefaultConfig();
        imageSelectorManager.setOnImageSelectorManagerListener(this);
        // Retrying from the load view repeats the options request.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
        // The order fields are set before the first request so they are already in the bean for
        // any later submit.
        bean.setOrdersId(getIntent().getStringExtra(DATA_ID));
        bean.setSn(getIntent().getStringExtra(DATA_NUMBER));
        requestData();
    }

    @Override
    public void onClick(View view) {
        // A fresh list is built on every tap, so reopening a picker never duplicates its entries.
        List<RadioBean> radioList = new ArrayList<>();
        if (view.getId() == R.id.act_buy_refund_reason_root) {
            if (ListUtil.isNull(res.getSysOrderRefundsReasonList())) {
                return;
            }
            for (BuyRefundChildRes child : res.getSysOrderRefundsReasonList()) {
                radioList.add(new RadioBean(child.getPid(), child.getName()));
            }
            dialogManager.radio("退款原因", radioList, new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean bean) {
                    reasonTV.setText(bean.getValue());
                    // The dialog parameter shadows the field, so the outer bean is named
                    // explicitly. The option's pid is stored while its name is shown.
                    BuyRefundActivity.this.bean.setRefundsReasonId(bean.getKey());
                }
            });
        } else if (view.getId() == R.id.act_buy_refund_type_root) {
            if (ListUtil.isNull(res.getSysOrderRefundsTypeList())) {
                return;
            }
            for (BuyRefundChildRes child : res.getSysOrderRefundsTypeList()) {
                radioList.add(new RadioBean(child.getPid(), child.getName()));
            }
            dialogManager.radio("退款类型", radioList, new RadioDialog.OnRadioDialogListener() {
                @Override
                public void onRadioSelect(RadioBean bean) {
                    typeTV.setText(bean.getValue());
                    BuyRefundActivity.this.bean.setRefundsTypeId(bean.getKey());
                    // Type key "2" shows the extra hint view and any other key hides it, so
                    // switching types toggles the hint back off.
                    if (bean.getKey().equals("2")) {
                        hintV.setVisibility(View.VISIBLE);
                    } else {
                        hintV.setVisibility(View.GONE);
                    }
                }
            });
        } else if (view.getId() == R.id.act_buy_refund_confirm) {
            // Submission proceeds only when bean.confirm accepts the trimmed remark and the
            // current image list; otherwise nothing is sent from here.
            if (bean.confirm(remarkET.getText().toString().trim(), imgList)) {
                Log.e("res", bean.getBody());
                requestConfirm();
            }
        }
    }

    /**
     * Posts the bean's JSON body through a DialogCallback; on failure the server message is shown
     * as a toast.
     */
    private void requestConfirm() {
        OkGo.<Object>post(Url.buyRefund())
                .tag(this)
                .upJson(bean.getBody())
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object data) {
                        dialogManager.hint("您的退款申请已提交，正在等待卖家同意", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Posted only after the hint is dismissed, so subscribers such as
                                // the appeal detail screen reload just before this screen
                                // finishes.
                                EventBus.getDefault().post(new BuyOrderRefreshEvent());
                                finish();
                            }
                        });
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the image selector, with the request and result
        // codes unfiltered.
        imageSelectorManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, so their callbacks do not run
        // against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        imageSelectorManager.onDestroy();
    }

    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        // When the keyboard opens, the scroll view moves to the vertical offset given by
        // getMaxScrollAmount.
        scrollView.scrollTo(0, scrollView.getMaxScrollAmount());
    }

    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
    }

    @Override
    public void onUrlList(List<String> list) {
        String gson = new Gson().toJson(list);
        bean.setImgUrls(gson);
        this.imgList = list;
    }

    private void requestData() {
        // Fully qualified because the imported Url class of the buy module shares the same simple
        // name.
        OkGo.<BuyRefundRes>get(com.welvidor.app.common.Url.getRefundData())
                .tag(this)
                .execute(new LoadCallback<BuyRefundRes>(loadView) {
                    @Override
                    protected void onSuccess(Integer code, String msg, BuyRefundRes res) {
                        // A null response, or an empty reason or type list, is shown as the empty
                        // state and res is left unchanged, so both pickers depend on both lists
                        // being present.
                        if (ObjectUtil.isNull(res) ||
                                ListUtil.isNull(res.getSysOrderRefundsReasonList()) ||
                                ListUtil.isNull(res.getSysOrderRefundsTypeList())) {
                            loadView.setEmptyState();
                            return;
                        }
                        BuyRefundActivity.this.res = res;
                        loadView.loadFinish();
                    }
                });
    }

    /**
     * Grid adapter for the selected images; it adds nothing to GridImageAdapter.
     */
    private class BuyRefundImageAdapter extends GridImageAdapter {

        public BuyRefundImageAdapter(Context context) {
            super(context);
        }

    }

}
