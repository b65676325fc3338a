/*
 * Shows a single-choice list of generic items whose labels come from
 * OnChatSettingAdapterListener.getName. Tapping a row records its position in selectPos, calls the
 * listener's onClick, and re-binds all rows so only that position is drawn selected. The listener
 * is used without a null check, so it must be set before binding.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.view.View;

import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;

/**
 * @ClassName: ChatSettingAdapter
 * @Description: 买聊设置适配器
 */
public class ChatSettingAdapter<D> extends RecyclerCommonAdapter<D> {
    public ChatSettingAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_chat_setting;
    }

    @Override
    protected void onInitData(final D data, final int position, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_buy_chat_setting_name, onChatSettingAdapterListener.getName(data));
        holder.getView(R.id.ada_buy_chat_setting_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before notifyDataSetChanged so that the re-bind marks
                // only this row selected.
                selectPos = position;
                onChatSettingAdapterListener.onClick(data);
                notifyDataSetChanged();
            }
        });
        holder.setSelect(R.id.ada_buy_chat_setting_root, position == selectPos);
    }

    /**
     * -1 matches no row, so nothing is selected until a tap or setSelectPos.
     */
    private int selectPos = -1;

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Redraws every row so the highlight moves to the new position.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    private OnChatSettingAdapterListener onChatSettingAdapterListener;

    public interface OnChatSettingAdapterListener<D> {
        String getName(D data);

        void onClick(D data);
    }

    public void setOnChatSettingAdapterListener(OnChatSettingAdapterListener onChatSettingAdapterListener) {
        this.onChatSettingAdapterListener = onChatSettingAdapterListener;
    }
}
