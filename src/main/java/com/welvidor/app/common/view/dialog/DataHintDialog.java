/*
 * Shows a list of text lines in a dialog with confirm and cancel buttons, and reports which button
 * was pressed. Lines given to setData are kept in dataList and handed to the inner adapter, which
 * binds each string to the text view of one RecyclerView row. initEvent uses the RecyclerView
 * found in initView and the adapter built in initData, so both must run before it. setData may be
 * called before or after, since it reaches the adapter only once the adapter exists. Touches
 * outside the dialog do not close it.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据提示
 */
public class DataHintDialog extends BaseDialog implements View.OnClickListener {

    private RecyclerView mainRV;
    private DataHintDialogAdapter adapter;
    private List<String> dataList;
    private OnDataHintDialogListener onDataHintDialogListener;

    public DataHintDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.dia_data_hint_main);
    }

    @Override
    protected void initData() {
        adapter = new DataHintDialogAdapter(context);

        // Keeps a list given through setData before initialization; otherwise an empty list is
        // used, so the adapter never receives null here.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_confirm_yes).setOnClickListener(this);
        findViewById(R.id.dia_confirm_no).setOnClickListener(this);

        adapter.setDataList(dataList);
        mainRV.setLayoutManager(new LinearLayoutManager(context));
        mainRV.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_data_hint;
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button even when no listener is set. Any click other than
        // the yes button counts as cancel.
        dismiss();
        if (onDataHintDialogListener == null) {
            return;
        }
        if (v.getId() == R.id.dia_confirm_yes) {
            onDataHintDialogListener.onConfirm();
        } else {
            onDataHintDialogListener.onCancel();
        }
    }

    public void setData(List<String> dataList) {
        this.dataList = dataList;
        // Before initData the adapter is still null, so the list is only stored here and initEvent
        // passes it on later.
        if (adapter != null) {
            adapter.setDataList(dataList);
        }
    }

    public void setOnDataHintDialogListener(OnDataHintDialogListener onDataHintDialogListener) {
        this.onDataHintDialogListener = onDataHintDialogListener;
    }

    private class DataHintDialogAdapter extends RecyclerCommonAdapter<String> {


        public DataHintDialogAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_data_hint;
        }

        @Override
        protected void onInitData(String item, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_data_hint_text, item);
        }
    }

    public interface OnDataHintDialogListener {

        void onConfirm();

        void onCancel();
    }
}
