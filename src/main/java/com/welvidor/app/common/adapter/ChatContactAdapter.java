/*
 * Binds a contact list where each ContactBean is either a top entry or a normal contact.
 * getItemViewType maps isTop to 0 and everything else to 1, the same order as the layouts in
 * getLayoutId, and onInitData receives that type as normalPosition to pick initTop or initNormal.
 * Clicks go to OnContactAdapterListener, and isShowMore controls the per-row more button.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.ContactBean;

import java.util.List;

/**
 * @ClassName: ChatContactAdapter
 * @Description: 聊天联系人适配器
 */
public class ChatContactAdapter extends RecyclerMultipleAdapter<ContactBean> {

    @Override
    protected int[] getLayoutId() {
        // Index 0 is the top-entry layout and index 1 is the contact layout, matching the values
        // returned by getItemViewType.
        return new int[]{R.layout.adapter_contact_top, R.layout.adapter_chat_contact};
    }

    public ChatContactAdapter(Context context, List<ContactBean> dataList) {
        super(context);
        // The caller's list reference is stored, so the caller's later changes to it are what
        // getItemViewType reads.
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater mInflater;

    @Override
    protected void onInitData(final ContactBean contactBean, final int position, RecyclerBaseHolder holder, int normalPosition) {
        switch (normalPosition) {
            case 0:
                initTop(contactBean, position, holder);
                break;
            case 1:
                initNormal(contactBean, position, holder);
                break;
        }
    }

    private void initTop(final ContactBean contactBean, final int position, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_contact_top_name, contactBean.getName());
        // The count is hidden when the formatted text is empty or exactly "0", and shown
        // otherwise.
        String count = NumberUtil.formatMax(contactBean.getCount());
        if (!TextUtils.isEmpty(count) && !count.equals("0")) {
            holder.setShow(R.id.ada_contact_top_count, true);
            holder.setText(R.id.ada_contact_top_count, count);
        } else {
            holder.setShow(R.id.ada_contact_top_count, false);
        }
        holder.getView(R.id.ada_contact_top_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContactAdapterListener != null) {
                    onContactAdapterListener.onTopClick(contactBean, position);
                }
            }
        });
    }

    private void initNormal(final ContactBean contactBean, final int position, RecyclerBaseHolder holder) {
        // Normal rows need a non-null getChatFriendRes, since both the avatar and the remark are
        // read from it.
        holder.setImageCircle(R.id.ada_contact_icon, contactBean.getChatFriendRes().getHeadImg(), getDefaultIcon());
        String myNick = "";
        // A non-empty remark is appended in full-width parentheses: name N with remark R displays
        // as "N（R）". An empty remark leaves only the name.
        if (!TextUtils.isEmpty(contactBean.getChatFriendRes().getRemark()) && !TextUtils.isEmpty(contactBean.getChatFriendRes().getRemark())) {
            myNick = "（" + contactBean.getChatFriendRes().getRemark() + "）";
        }
        holder.setText(R.id.ada_contact_name, contactBean.getName() + myNick);

        holder.getView(R.id.ada_contact_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContactAdapterListener != null) {
                    onContactAdapterListener.onNormalClick(contactBean, position);
                }
            }
        });

        holder.getView(R.id.ada_chat_contact_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContactAdapterListener != null) {
                    onContactAdapterListener.onMoreClick(contactBean, position);
                }
            }
        });

        // isShowMore is read at bind time. setShowMore does not notify, so a change appears only
        // when rows are next bound.
        holder.setShow(R.id.ada_chat_contact_more, isShowMore);
    }

    private int getDefaultIcon() {
        return R.mipmap.img_user_default;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a top entry and type 1 a normal contact, looked up from the list item at that
        // position.
        return dataList.get(position).isTop() ? 0 : 1;
    }

    /**
     * Defaults to true, so the more button shows until setShowMore(false) is called.
     */
    private boolean isShowMore = true;

    private OnContactAdapterListener onContactAdapterListener;

    public interface OnContactAdapterListener {
        void onNormalClick(ContactBean item, int pos);

        void onTopClick(ContactBean item, int pos);

        void onMoreClick(ContactBean item, int pos);
    }

    public void setOnContactAdapterListener(OnContactAdapterListener onContactAdapterListener) {
        this.onContactAdapterListener = onContactAdapterListener;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }
}
