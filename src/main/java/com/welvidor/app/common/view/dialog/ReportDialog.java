/*
 * Lets the user pick one or more violation reasons from a server-supplied list shown in a
 * three-column grid, and hands the picked reasons to a listener on confirm. The caller sets the
 * type with setType and then calls open(). The first open fetches the reason list for that type,
 * stores it in dataList and shows the dialog on success, while later opens reuse the stored list
 * and show at once. The adapter keeps the selection keyed by item position and enables the confirm
 * text only while something is selected. The fetched list reaches the adapter through setData,
 * from either the request callback or initEvent, whichever runs after the adapter exists.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.res.ReportRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportDialog extends BaseDialog implements View.OnClickListener {
    public static final int TYPE_EVALUATE = 0;//评论举报
    public static final int TYPE_BUY = 1;//买家举报
    public static final int TYPE_SALE = 2;//商户举报
    public static final int TYPE_STORE = 3;//店铺举报
    public static final int TYPE_GROUP = 4;//聊天群组举报

    private RecyclerView mainRV;
    private ReportAdapter adapter;
    private OnReportDialogListener onReportDialogListener;
    private List<ReportRes> dataList;
    private TextView confirmTV;
    /**
     * Accent colour from the constructor, used for the enabled confirm text and for the text and
     * border of selected items.
     */
    private int color;
    private TextView hintTV;
    /**
     * Must be set before open(), since it picks both the request's violationType and the hint
     * text; the default 0 is TYPE_EVALUATE.
     */
    private int type;

    @Override
    public void onClick(View v) {
        // The dialog closes on every confirm click, but the listener is called only when at least
        // one reason is selected.
        dismiss();
        if(onReportDialogListener != null && !ListUtil.isNull(adapter.getSelect())){
            onReportDialogListener.onReportConfirm(adapter.getSelect());
        }
    }

    public interface OnReportDialogListener {
        void onReportConfirm(List<ReportRes> select);
    }

    public OnReportDialogListener getOnReportDialogListener() {
        return onReportDialogListener;
    }

    public void setOnReportDialogListener(OnReportDialogListener onReportDialogListener) {
        this.onReportDialogListener = onReportDialogListener;
    }

    private class ReportAdapter extends RecyclerCommonAdapter<ReportRes> {
        /**
         * Gson's LinkedTreeMap iterates in insertion order, so getSelect returns reasons in the
         * order they were tapped. Keys are adapter positions, so the selection relies on the list
         * not changing while the dialog is in use.
         */
        private Map<Integer, ReportRes> select = new LinkedTreeMap<>();

        public ReportAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_report;
        }

        @Override
        protected void onInitData(ReportRes data, final int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_report_txt, data.getViolationName());

            final ReportRes finalData = data;
            holder.getView(R.id.ada_report_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles the item: an unselected position is added and a selected one
                    // removed, then the whole list is redrawn so each highlight matches the map.
                    if(select.get(position) == null){
                        select.put(position, finalData);
                    } else {
                        select.remove(position);
                    }
                    notifyDataSetChanged();

                    // e.g. removing the only selected item leaves size 0, which disables the
                    // confirm text and greys it out.
                    if(select.size() <= 0){
                        confirmTV.setEnabled(false);
                        confirmTV.setTextColor(Color.parseColor("#bbbbbb"));
                    } else {
                        confirmTV.setEnabled(true);
                        confirmTV.setTextColor(color);
                    }
                }
            });
            boolean isSelect = select.get(position) != null;

            TextView txtV = (TextView) holder.getView(R.id.ada_report_txt);
            // mutate() gives this view its own drawable, so changing the stroke here does not
            // alter other views that share the same background.
            GradientDrawable drawable = (GradientDrawable) txtV.getBackground().mutate();
            if(isSelect){
                txtV.setTextColor(color);
                drawable.setStroke(DensityUtil.dip2px(1), color);
            } else {
                txtV.setTextColor(Color.parseColor("#999999"));
                drawable.setStroke(DensityUtil.dip2px(1), Color.parseColor("#eeeeee"));
            }
        }

        /**
         * Builds a new list on each call, so callers can keep or change it without affecting the
         * selection map.
         */
        public List<ReportRes> getSelect(){
            return new ArrayList<>(this.select.values());
        }
    }

    public ReportDialog(Context context, int color) {
        super(context);
        this.color = color;
    }

    @Override
    protected void initView() {
        mainRV = (RecyclerView) findViewById(R.id.dia_report_main);
        confirmTV = (TextView) findViewById(R.id.dia_report_confirm);
        hintTV = (TextView) findViewById(R.id.dia_report_hint);
    }

    @Override
    protected void initEvent() {
        confirmTV.setOnClickListener(this);

        mainRV.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new ReportAdapter(context);
        mainRV.setAdapter(adapter);

        switch (type){
            case TYPE_BUY:
            case TYPE_SALE:
            case TYPE_STORE:
                hintTV.setText("请选择该用户违规情形");
                break;
            case TYPE_EVALUATE:
                hintTV.setText("请选择违规情形");
                break;
            case TYPE_GROUP:
                hintTV.setText("请选择该聊天群违规情形");
                break;
        }

        setData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report;
    }

    public void open() {
        // dataList stays null until a fetch succeeds, so after a failed request the next open
        // tries again.
        if (dataList == null) {
            requestReport();
        } else {
            super.show();
        }
    }

    private void requestReport() {
        // Each report type maps to its own numeric violationType for the server; a type outside
        // the five constants sends 0.
        int violationType = 0;
        switch (type) {
            case TYPE_EVALUATE:
                violationType = 2;
                break;
            case TYPE_BUY:
                violationType = 8;
                break;
            case TYPE_SALE:
                violationType = 9;
                break;
            case TYPE_STORE:
                violationType = 7;
                break;
            case TYPE_GROUP:
                violationType = 10;
                break;
        }
        ((GetRequest<List<ReportRes>>) ((GetRequest<List<ReportRes>>) OkGo.<List<ReportRes>>get(Url.getReportInfo())
                .tag(this))
                .params("violationType", violationType, new boolean[0]))
                .execute(new DialogCallback<List<ReportRes>>(context) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(List<ReportRes> res) {
                        // Caching the list here lets later opens skip the request;
                        // ReportDialog.super.show() calls the base show from inside the anonymous
                        // callback.
                        dataList = res;
                        setData();
                        ReportDialog.super.show();
                    }
                });
    }

    private void setData(){
        // Does nothing before initEvent has created the adapter, or once the adapter already holds
        // data, so the list is loaded into the adapter only once.
        if(adapter == null || !ListUtil.isNull(adapter.getDataList())){
            return;
        }
        adapter.setDataList(dataList);
    }

    public void setType(int type) {
        this.type = type;
    }
}
