/*
 * Shows a titled list of RadioBean values in a dialog and reports the tapped one. initView finds
 * the title and list views and builds the adapter. setDataList and setTitle store their values and
 * push them to those views only once the views exist, and initEvent re-applies the stored values
 * through the same setters. Each row shows the bean's value, and a tap passes that bean to the
 * registered OnRadioDialogListener and then dismisses the dialog.
 */
package com.welvidor.app.assembly.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;

import java.util.List;

public class RadioDialog extends BaseDialog {

    private RecyclerView mainRV;
    private RadioAdapter adapter;
    /**
     * Default title, used when setTitle is not called before initEvent.
     */
    private String title = "请选择";
    private TextView titleTV;
    /**
     * Kept so that a list given before the views exist can be applied later by initEvent; it stays
     * null if setDataList is never called.
     */
    private List<RadioBean> dataList;
    private OnRadioDialogListener onRadioDialogListener;

    public RadioDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.dia_radio_main);
        titleTV = findViewById(R.id.dia_radio_title);
        mainRV.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RadioAdapter(context);
    }

    @Override
    protected void initEvent() {
        setDataList(dataList);
        setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_radio;
    }

    public void setDataList(List<RadioBean> dataList) {
        this.dataList = dataList;
        // Both checks guard calls made before initView; the value is still stored above. The
        // adapter is re-attached on every call.
        if (adapter != null && mainRV != null) {
            adapter.setDataList(dataList);
            mainRV.setAdapter(adapter);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }

    @Override
    protected void initData() {

    }

    private class RadioAdapter extends RecyclerCommonAdapter<RadioBean> {

        public RadioAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_radio;
        }

        @Override
        protected void onInitData(RadioBean radioBean, int position, RecyclerBaseHolder holder) {
            TextView view = (TextView) holder.getView(R.id.ada_radio_txt);
            view.setText(radioBean.getValue());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap still closes the dialog, only without reporting
                    // the choice.
                    if (onRadioDialogListener != null) {
                        onRadioDialogListener.onRadioSelect(radioBean);
                    }
                    dismiss();
                }
            });
        }
    }

    public void setOnRadioDialogListener(OnRadioDialogListener onRadioDialogListener) {
        this.onRadioDialogListener = onRadioDialogListener;
    }

    public interface OnRadioDialogListener {
        void onRadioSelect(RadioBean radioBean);
    }
}
