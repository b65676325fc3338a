/*
 * Binds a conversation list that has one extra top row above the ChatDataRes rows. The top row
 * shows two badge counts held in systemCount and storeCount, and normal rows show name, time, a
 * content preview, an avatar, an unread badge and a do-not-disturb marker. Every click is handed
 * to OnChatAdapterListener, which also decides whether each top entry is visible. setSystemCount
 * and setStoreCount store a count and re-bind item 0. onInitTop queries the listener directly, so
 * a listener must be set before the top row binds.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belletor.chat.im.MessageType;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.chat.utils.ChatTimeUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.test.ChatDataRes;

/**
 * @ClassName: ChatAdapter
 * @Description: 聊天适配器
 */
public class ChatAdapter extends RecyclerTopAdapter<ChatDataRes> {

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getTopLayoutId() {
        return R.layout.adapter_chat_top;
    }

    @Override
    protected int getNormalLayoutId() {
        return R.layout.adapter_chat;
    }

    /**
     * Both counts start null, so both top badges stay hidden until a setter supplies a positive
     * value.
     */
    protected Long systemCount;
    protected Long storeCount;

    @Override
    protected void onInitTop(final int position, RecyclerBaseHolder holder) {
        // A badge shows only for a non-null count above zero: null gives hidden, 0 gives hidden,
        // and 12 gives shown with the text from NumberUtil.formatMax("12").
        boolean isSetSystem = !ObjectUtil.isNull(systemCount) && systemCount > 0;
        holder.setShow(R.id.ada_chat_top_system_count, isSetSystem);
        if (isSetSystem) {
            holder.setText(R.id.ada_chat_top_system_count, NumberUtil.formatMax(String.valueOf(systemCount)));
        }

        holder.getView(R.id.ada_chat_top_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatAdapterListener != null) {
                    onChatAdapterListener.onSystem();
                }
            }
        });

        boolean isSetStore = !ObjectUtil.isNull(storeCount) && storeCount > 0;
        holder.setShow(R.id.ada_chat_top_store_count, isSetStore);
        if (isSetStore) {
            holder.setText(R.id.ada_chat_top_store_count, NumberUtil.formatMax(String.valueOf(storeCount)));
        }
        holder.getView(R.id.ada_chat_top_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatAdapterListener != null) {
                    onChatAdapterListener.onStore();
                }
            }
        });
        // Visibility of the two entries is asked of the listener on every top-row bind, so it is
        // not cached here.
        holder.setShow(R.id.ada_chat_top_system, onChatAdapterListener.isShowSystem());
        holder.setShow(R.id.ada_chat_top_store, onChatAdapterListener.isShowStore());
    }

    @Override
    protected void onInitNormal(final ChatDataRes data, final int position, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_chat_name, data.getShowName());

        holder.setText(R.id.ada_chat_time, ChatTimeUtil.getTime(data.getChatTime(), false));

        // A null content type shows the raw content. Each known MessageType constant maps to a
        // fixed bracketed label. Any other type falls through to ChatMessageManager.parseContent.
        if (ObjectUtil.isNull(data.getContentType())) {
            holder.setText(R.id.ada_chat_content, data.getContent());
        } else if (data.getContentType() == MessageType.MessageContentType.IMAGE.getMsgContentType()) {
            holder.setText(R.id.ada_chat_content, "[图片]");
        } else if (data.getContentType() == MessageType.MessageContentType.VIDEO.getMsgContentType()) {
            holder.setText(R.id.ada_chat_content, "[视频]");
        } else if (data.getContentType() == MessageType.MessageContentType.VOICE.getMsgContentType()) {
            holder.setText(R.id.ada_chat_content, "[语音]");
        } else if (data.getContentType() == MessageType.MessageContentType.GOODS.getMsgContentType()) {
            holder.setText(R.id.ada_chat_content, "[商品]");
        } else if (data.getContentType() == MessageType.MessageContentType.OPUS.getMsgContentType()) {
            holder.setText(R.id.ada_chat_content, "[作品]");
        } else if (data.getContentType() == MessageType.MessageContentType.MONEY.getMsgContentType()) {
            holder.setText(R.id.ada_chat_content, "[转账]");
        } else {
            ((TextView) holder.getView(R.id.ada_chat_content)).setText(ChatMessageManager.parseContent(context, data.getContent()));
        }

        // These defaults apply to any type or chatType code not listed below: a user placeholder
        // drawn as a circle.
        int defaultIcon = R.mipmap.img_user_default;
        boolean isSetImgFillet = false;
        // For example, type "1" with chatType "4" gives the store placeholder with rounded
        // corners. Type "2" gives the group placeholder as a circle. Types "3" to "6" each get
        // their own icon with rounded corners.
        switch (data.getType()) {
            case "1":
                switch (data.getChatType()) {
                    case "1":
                        defaultIcon = R.mipmap.img_user_default;
                        isSetImgFillet = false;
                        break;
                    case "2":
                        defaultIcon = R.mipmap.img_user_default;
                        isSetImgFillet = false;
                        break;
                    case "3":
                        defaultIcon = R.mipmap.img_user_default;
                        isSetImgFillet = false;
                        break;
                    case "4":
                        defaultIcon = R.mipmap.img_store_default;
                        isSetImgFillet = true;
                        break;
                    case "5":
                        defaultIcon = R.mipmap.img_user_default;
                        isSetImgFillet = false;
                        break;
                }
                break;
            case "2":
                defaultIcon = R.mipmap.img_group_default;
                isSetImgFillet = false;
                break;
            case "3":
                defaultIcon = R.mipmap.img_redpackage_information_icon;
                isSetImgFillet = true;
                break;
            case "4":
                defaultIcon = R.mipmap.img_refund_information_icon;
                isSetImgFillet = true;
                break;
            case "5":
                defaultIcon = R.mipmap.img_check_information_icon;
                isSetImgFillet = true;
                break;
            case "6":
                defaultIcon = R.mipmap.img_ticket_information_icon;
                isSetImgFillet = true;
                break;
        }
        // The flag picks the image shape: a circle, or a rectangle with a corner radius of 5.
        if (!isSetImgFillet) {
            holder.setImageCircle(R.id.ada_chat_icon, data.getHeadImg(), defaultIcon);
        } else {
            holder.setImageFillet(R.id.ada_chat_icon, data.getHeadImg(), defaultIcon, 5);
        }

        holder.getView(R.id.ada_chat_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatAdapterListener != null) {
                    onChatAdapterListener.onChat(data);
                }
            }
        });

        // The unread badge follows the same rule as the top badges: hidden for null or zero,
        // otherwise formatted by NumberUtil.formatMax.
        boolean isSetRead = data.getNoReadCount() != null && data.getNoReadCount() > 0;
        holder.setShow(R.id.ada_chat_read, isSetRead);
        if (isSetRead) {
            holder.setText(R.id.ada_chat_read, NumberUtil.formatMax(String.valueOf(data.getNoReadCount())));
        }

        holder.setShow(R.id.ada_chat_disturb, data.isNoDisturbing());
    }

    /**
     * 设置系统通知数量 设置数量为null则不显示数量
     *
     * @param systemCount
     */
    public void setSystemCount(Long systemCount) {
        this.systemCount = systemCount;
        // This only refreshes item 0, so the normal rows are not re-bound.
        notifyItemChanged(0);
    }

    /**
     * 设置店铺通知数量 设置数量为null则不显示数量
     *
     * @param storeCount
     */
    public void setStoreCount(Long storeCount) {
        this.storeCount = storeCount;
        notifyItemChanged(0);
    }

    /**
     * Set through setOnChatAdapterListener. Click handlers check it for null, but onInitTop does
     * not.
     */
    private OnChatAdapterListener onChatAdapterListener;

    public interface OnChatAdapterListener {
        void onChat(ChatDataRes data);

        void onSystem();

        void onStore();

        boolean isShowSystem();

        boolean isShowStore();
    }

    public void setOnChatAdapterListener(OnChatAdapterListener onChatAdapterListener) {
        this.onChatAdapterListener = onChatAdapterListener;
    }
}
