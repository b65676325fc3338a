package com.welvidor.app.buy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.logistics.BuyLogisticsChildRes;
import com.welvidor.app.buy.data.res.logistics.BuyLogisticsItemRes;
import com.welvidor.app.buy.data.res.order.BuyOrderChildRes;
import com.welvidor.app.buy.data.res.order.BuyOrderDetailAddressRes;
import com.welvidor.app.buy.view.base.BuyBaseActivity;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.ViewLoadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 物流详情界面
 */
public class BuyLogisticsDetailActivity extends BuyBaseActivity {
    private static final String TAG = "BuyLogisticsDetailActivity";

    private RecyclerView mainRV;
    private LoadView loadView;

    private BuyLogisticsDetailAdapter adapter;

    private BuyOrderDetailAddressRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_logistics_detail;
    }

    @Override
    protected void initView() {
        //        操作栏
        new TitleView(this).setWhiteTheme("物流详情");

        mainRV = findViewById(R.id.fra_buy_logistics_detail_main);
        loadView = findViewById(R.id.fra_buy_logistics_detail_load_view);
    }

    @Override
    protected void initData() {
        this.adapter = new BuyLogisticsDetailAdapter(this);
        // The shipment from open(). requestData and the header both read it, so the screen needs
        // this extra.
        this.res = (BuyOrderDetailAddressRes) getIntent().getSerializableExtra(TAG);
    }

    @Override
    protected void initEvent() {
        this.mainRV.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new BuyLogisticsDetailAdapter(this);
        this.mainRV.setAdapter(adapter);

        requestData();
    }

    private void requestData() {
        // The request carries only the shipment pid.
        BuyOrderDetailAddressRes data = new BuyOrderDetailAddressRes();
        data.setPid(this.res.getPid());
        buyHttpManager.getLogisticsDetail(data, new LoadCallback<BuyLogisticsChildRes>(loadView) {
            @Override
            protected void onLoadSuccess(BuyLogisticsChildRes data) {
                // The state is set before the list, so the header shows the server state when the
                // rows are bound.
                adapter.setState(data.getState());
                // Reverses the server list in place, so rows appear in the opposite of server
                // order.
                Collections.reverse(data.getTraces());
                adapter.setDataList(data.getTraces());
            }
        });
    }

    public static void open(BaseActivity activity, BuyOrderDetailAddressRes data) {
        Intent intent = new Intent(activity, BuyLogisticsDetailActivity.class);
        intent.putExtra(TAG, data);
        activity.getSwipeBackHelper().forward(intent);
    }

    private class BuyLogisticsDetailAdapter extends RecyclerTopAdapter<BuyLogisticsItemRes> {
        private Integer state;

        public BuyLogisticsDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_buy_logistics_detail_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_buy_logistics_detail;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_buy_logistics_detail_top_state, getState());
            holder.setText(R.id.ada_buy_logistics_detail_top_name, res.getDeliveryCorp());

            // The phone row is hidden when there is no carrier phone.
            holder.setHide(R.id.ada_buy_logistics_detail_top_phone_root, ObjectUtil.isNull(res.getDeliveryCorpTel()));
            if (!ObjectUtil.isNull(res.getDeliveryCorpTel())) {
                holder.setText(R.id.ada_buy_logistics_phone, res.getDeliveryCorpTel());
                // With a phone number the whole header row dials it, not only the phone text.
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(res.getDeliveryCorpTel());
                    }
                });
            }

            holder.setText(R.id.ada_buy_logistics_detail_top_number, res.getTrackingNo());
            // Region names come from ViewLoadManager, with the street address appended.
            String address = ViewLoadManager.setAddress((TextView) holder.getView(R.id.ada_buy_logistics_detail_top_address)
                    , res.getProvinceId(), res.getProvincename(), res.getRegionname(), res.getAreaname(), "")
                    + res.getAddress();
            holder.setText(R.id.ada_buy_logistics_detail_top_address, "收货地址：" + address);

            holder.setImageFillet(R.id.ada_buy_logistics_detail_top_img, ((BuyOrderChildRes) res.getOrderShippingItemPoList().get(0)).getThumbnail(), R.mipmap.img_product_default, 5);
            holder.setText(R.id.ada_buy_logistics_detail_top_count, "共" + res.getTotalCount() + "件商品");
        }

        @Override
        protected void onInitNormal(BuyLogisticsItemRes item, int position, RecyclerBaseHolder holder) {
            // The first trace hides its upper connector. getItemCount() - 2 targets the last trace
            // when the count includes the header row: 3 traces give 4, so the last is position 2.
            holder.setHide(R.id.ada_buy_logistics_detail_tag_top, position == 0);
            holder.setHide(R.id.ada_buy_logistics_detail_tag_bottom, position == getItemCount() - 2);
            holder.setHide(R.id.ada_buy_logistics_detail_tag_bottom_line, position == getItemCount() - 2);

            WebView wb = (WebView) holder.getView(R.id.ada_buy_logistics_detail_name);
            // The HTML comes from transformation(), with no base URL.
            wb.loadDataWithBaseURL(null, transformation(item.getAcceptStation()), "text/html", "UTF-8", null);
            // 内容来自服务端，电话链接不需要脚本
            wb.getSettings().setJavaScriptEnabled(false);
            wb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // Only links built by transformation() carry this prefix. Removing it leaves
                    // the bare number for the dialer.
                    if (url.startsWith("app://t_")) {
                        callPhone(url.replaceAll("app://t_", ""));
                    }

                    return true;// 拦截所有链接，不在WebView中打开
                }
            });
            holder.setText(R.id.ada_buy_logistics_detail_date, item.getAcceptTime());
        }

        /**
         * A null state, or any value outside 1 to 4, falls back to the no-trace text.
         */
        public String getState() {
            if (ObjectUtil.isNull(state)) {
                return "暂无轨迹信息";
            } else {
                switch (state) {
                    case 1:
                        return "已揽收";
                    case 2:
                        return "运输中";
                    case 3:
                        return "已签收";
                    case 4:
                        return "异常";
                    default:
                        return "暂无轨迹信息";
                }
            }
        }

        public void setState(Integer state) {
            this.state = state;
        }
    }

    private String transformation(String str) {
        List<String> list = getTelNum(str);
        for (String s : list) {
            String replaceStr = "app://t_" + s;
            String t = "<font color='#FF6A4C'>" + s + "</font>";
            t = "<u>" + t + "</u>";
            t = "<a href='" + replaceStr + "'>" + t + "</a>";
            str = str.replaceAll(s, t);
        }
        return "<p style='font-size:4vw'>" + str + "</p>";
    }

    //获取一段文字里的电话号码
    private List<String> getTelNum(String str) {
        // Mobile matches are collected first, then landline ones. That sets the order in which
        // transformation() replaces them.
        List<String> list = new ArrayList<>();
        //手机号码
        String REGEX_MOBILE = "((13[0-9])|(14[57])|(15([0-3]|[5-9]))|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}";
        //座机号码
        String REGEX_PHONE = "(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)";
        Pattern p_mobile = Pattern.compile(REGEX_MOBILE);
        Matcher m_mobile = p_mobile.matcher(str);
        while (m_mobile.find()) {
            // 同一号码只记录一次，避免重复替换
            if (!list.contains(m_mobile.group())) {
                list.add(m_mobile.group());
            }
        }
        Pattern p_phone = Pattern.compile(REGEX_PHONE);
        Matcher m_phone = p_phone.matcher(str);
        while (m_phone.find()) {
            if (!list.contains(m_phone.group())) {
                list.add(m_phone.group());
            }
        }
        return list;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. If
     * starting it throws, for example because no dialer app exists, a toast is shown instead.
     */
    public void callPhone(String phoneNum) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("拨号功能异常");
        }
    }
}
