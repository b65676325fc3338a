/*
 * Renders a chat conversation as a RecyclerView list: a loading header row followed by one row per
 * message, laid out on the left for other users and on the right for messages whose sender id
 * matches the current IM id. Each row fills its avatar, name, time and role tag, then
 * `initContent` inflates a separate content view for text, image, video, voice, goods, opus or
 * money messages. The header shifts every message down by one, so positions are converted to
 * `dataList` indexes by subtracting one. Every content view shares one popup menu and two reusable
 * menu entries. Long-pressing a message points those entries at that message and shows the popup,
 * and deletion goes back to the host activity through a listener.
 */
package com.welvidor.app.common.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belletor.chat.im.MessageType;
import com.google.gson.Gson;
import com.welvidor.app.assembly.chat.data.ChatItemBean;
import com.welvidor.app.assembly.chat.data.ChatMessageRes;
import com.welvidor.app.assembly.chat.manager.ChatMessageManager;
import com.welvidor.app.assembly.chat.utils.ChatTimeUtil;
import com.welvidor.app.assembly.chat.view.ChatItemPop;
import com.welvidor.app.assembly.chat.view.dialog.ChatMoneyDetailDialog;
import com.welvidor.app.assembly.chat.widget.MediaManager;
import com.welvidor.app.assembly.manager.ImageLoadManager;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.PopupWindowUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.RoundImageView;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerMultipleAdapter;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.data.bean.ProductItemBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.ImageShowManager;
import com.welvidor.app.common.manager.ProductItemManager;
import com.welvidor.app.common.view.activity.VideoDetailActivity;
import com.welvidor.app.common.view.activity.chat.ChatRecyclerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter over the caller's message list. Positions are list index + 1 because position
 * 0 is the header row.
 */
public class ChatRecyclerAdapter extends RecyclerMultipleAdapter<ChatMessageRes> {

    private VoiceIsRead voiceIsRead;

    public List<String> unReadPosition = new ArrayList<>();

    private int voicePlayPosition = -1;
    public boolean isFirst = true;
    private Animation an;
    private int backgroundColor = 0;

    private int color;

    private OnChatRecyclerAdapterListener onChatRecyclerAdapterListener;
    private boolean isLoadMore;

    /**
     * Host callbacks. `loadRecord` fires when the header row is bound while load-more is on,
     * `onIconClick` receives the sender's app user id, and `onDeleteItem` receives the shared
     * delete entry, whose message was set by the latest long-press.
     */
    public interface OnChatRecyclerAdapterListener {
        void loadRecord();

        void onIconClick(String userId);

        void onDeleteItem(ChatItemBean itemBean);
    }

    /**
     * The view type of the header row. Its value 2 matches the loading layout's slot in
     * `getLayoutId`, just as 0 and 1 match the "from" and "to" message layouts.
     */
    public final int TYPE_TOP = 0x02;
    /**
     * Corner radius in pixels, used both on the RoundImageView and in the Glide transform so the
     * two corners agree.
     */
    private int roundPx = DensityUtil.getDimDp(R.dimen.dp_10);
    /**
     * Single popup menu shared by all rows. Its data is replaced on every long-press.
     */
    private ChatItemPop chatItemPop;
    /**
     * Two reusable menu entries created once. Before each popup, the long-press handler sets the
     * message they act on.
     */
    private ChatItemBean copyItemBean, deleteItemBean;
    private Context context;
    private ChatRecyclerActivity activity;

    /**
     * Callback for voice-message taps. It is stored through `setVoiceIsReadListener`.
     */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    public interface SendErrorListener {
        void onClick(int position);
    }

    /**
     * Keeps the activity both as a Context and as a ChatRecyclerActivity, because click handlers
     * call activity-specific navigation methods. The list is referenced as passed in, so outside
     * changes to it show after a notify call.
     */
    public ChatRecyclerAdapter(ChatRecyclerActivity activity, List<ChatMessageRes> dataList) {
        super(activity);
        this.activity = activity;
        context = activity;
        this.dataList = dataList;

        // Copy entry: puts the text of the long-pressed message on the clipboard as plain text,
        // shows a success toast and closes the popup.
        copyItemBean = new ChatItemBean("复制", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("TEXT", copyItemBean.getChatMessageRes().getContent());
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("复制成功");
                chatItemPop.dismiss();
            }
        });

        // Delete entry: passes itself to the host, which reads the target message from it. The
        // popup is closed later in `deleteItem`, not here.
        deleteItemBean = new ChatItemBean("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChatRecyclerAdapterListener != null) {
                    onChatRecyclerAdapterListener.onDeleteItem(deleteItemBean);
                }
            }
        });

        chatItemPop = new ChatItemPop(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Removes the first list element equal to the given message, refreshes the whole list and
     * closes the menu that started the delete.
     */
    public void deleteItem(ChatMessageRes itemBean) {
        dataList.remove(itemBean);
        notifyDataSetChanged();
        chatItemPop.dismiss();
    }

    /**
     * Empties the shared list in place. The header row remains because `getItemCount` always adds
     * one.
     */
    @Override
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();

    }

    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    /**
     * Takes a color resource id, not a color value. It is resolved with getColor when own text and
     * voice bubbles are bound, and only values above 0 are applied.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    protected int[] getLayoutId() {
        // Order matters: index 0 is the other-user layout, 1 the own-message layout and 2 the
        // loading header, matching the ints returned by `getItemViewType`.
        return new int[]{R.layout.adapter_chat_from_message, R.layout.adapter_chat_to_message, R.layout.adapter_chat_loading};
    }

    @Override
    protected void onInitData(final ChatMessageRes item, int position, RecyclerBaseHolder holder, int type) {
        // Header row: the spinner shows only while load-more is on. In that state every bind of
        // the header asks the host for older records, so the listener must be set first.
        if (type == TYPE_TOP) {
            holder.setShow(R.id.ada_chat_loading_root, isLoadMore);
            if (isLoadMore) {
                onChatRecyclerAdapterListener.loadRecord();
            }
            return;
        }

        // Converts the adapter position to a `dataList` index. For example, adapter position 3 is
        // `dataList.get(2)`.
        position -= 1;

        final ChatMessageRes message = dataList.get(position);
        switch (type) {
            case 0:
                receiveInitData(holder, message, position);
                break;
            case 1:
                sendInitData(holder, message, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the load-more header
        if (position == 0) {
            return TYPE_TOP;
        }

        // Offset by one for the header. A missing or empty sender id counts as another user's
        // message.
        String userId = dataList.get(position - 1).getSendUserId();
        if (!TextUtils.isEmpty(userId) && userId.equals(Common.getImId())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * One extra row for the load-more header, so an empty list still shows one row.
     */
    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    /**
     * Binds a message from another user. `i` is the `dataList` index, used to compare with the
     * previous message's time.
     */
    private void receiveInitData(RecyclerBaseHolder holder, final ChatMessageRes message, int i) {
        holder.setImageCircle(R.id.tb_other_user_icon, message.getSendUser().getHeadImg(),
                R.mipmap.img_user_default);

        TextView tagTV = (TextView) holder.getView(R.id.ada_chat_from_message_tag);

        holder.setText(R.id.ada_chat_from_message_name, message.getSendUser().getShowName());
        String time = ChatTimeUtil.getTime(message.getCreateTime(), true);
        holder.setText(R.id.chat_time, time);
        if (message.getSendUser() != null &&
                !TextUtils.isEmpty(message.getSendUser().getAppUserId())) {
            // The avatar is clickable only when the sender has an app user id. Otherwise the
            // listener is cleared so a recycled holder does not keep a handler from its previous
            // message.
            holder.getView(R.id.tb_other_user_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatRecyclerAdapterListener.onIconClick(message.getSendUser().getAppUserId());
                }
            });
        } else {
            holder.getView(R.id.tb_other_user_icon).setOnClickListener(null);
        }

        // Hides the time label when this message's formatted time equals the previous message's,
        // so consecutive messages in the same time bucket show one label. For index 0, `get(-1)`
        // throws, the catch runs and the label is shown.
        try {
            if (time.equals(ChatTimeUtil.getTime(dataList.get(i - 1).getCreateTime(), true))) {
                holder.setHide(R.id.chat_time, true);
            } else {
                holder.setHide(R.id.chat_time, false);
            }
        } catch (Exception e) {
            holder.setHide(R.id.chat_time, false);
        }

        // A nonzero custom color tints the tag's background. 0 keeps the drawable's own color.
        if (color != 0) {
            ((GradientDrawable) tagTV.getBackground()).setColor(color);
        }
        // Tag rules for group chats: role "1" shows the group-owner label and "2" the admin label.
        // Any other nonempty role hides the tag. With no role at all, only the initiator gets the
        // host label. One-to-one chats never show a tag.
        if (message.isGroup()) {
            if (!TextUtils.isEmpty(message.getSendUser().getRole())) {
                switch (message.getSendUser().getRole()) {
                    case "1":
                        tagTV.setVisibility(View.VISIBLE);
                        tagTV.setText("群主");
                        break;
                    case "2":
                        tagTV.setVisibility(View.VISIBLE);
                        tagTV.setText("管理员");
                        break;
                    default:
                        tagTV.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (message.getSendUser().isInitiator()) {
                    tagTV.setVisibility(View.VISIBLE);
                    tagTV.setText("主持人");
                } else {
                    tagTV.setVisibility(View.GONE);
                }
            }
        } else {
            tagTV.setVisibility(View.GONE);
        }

        // `false` selects the other-user styling for the content bubble.
        initContent(holder, message, false);
    }

    /**
     * Sizes and loads an image or video cover. The height computed on first load is cached on the
     * message, so later binds set the height before loading and skip the measuring step.
     */
    private void loadImage(final RoundImageView imgIV, final ChatMessageRes message) {
        imgIV.setRound(roundPx);
        RequestOptions options_radius = RequestOptions.bitmapTransform(new RoundedCorners(roundPx));
        // Cached path: the height is known, so layout params are set up front and Glide loads
        // straight into the view.
        if (message.getImageShowHeight() > 0) {
            ViewGroup.LayoutParams imgParams = imgIV.getLayoutParams();
            imgParams.height = message.getImageShowHeight();
            imgIV.setLayoutParams(imgParams);
            Glide.with(imgIV.getContext()).load(message.getContent()).apply(options_radius).into(imgIV);
        } else {

            // First-load path: loads the raw bitmap to learn its aspect ratio before showing it.
            Glide.with(imgIV.getContext())
                    .asBitmap()
                    .load(message.getContent())
                    .apply(options_radius)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Log.e("res", resource.getHeight() + "");
                            // Scales the height to the view's current width and keeps the ratio.
                            // Multiplying before dividing keeps integer precision. For example,
                            // width 300 with a 600x800 bitmap gives 300*800/600 = 400.
                            int height = (imgIV.getWidth() * resource.getHeight() / resource.getWidth());
                            // Caps the height at the dp_180 dimension, so tall images cannot make
                            // a very tall row. The capped value is what gets cached.
                            height = height > DensityUtil.getDimDp(R.dimen.dp_180) ? DensityUtil.getDimDp(R.dimen.dp_180) : height;
                            message.setImageShowHeight(height);
                            imgIV.setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Binds the current user's own message. The steps mirror `receiveInitData`, with the "my" view
     * ids and the right-hand styling.
     */
    private void sendInitData(RecyclerBaseHolder holder, final ChatMessageRes message, int i) {
        holder.setImageCircle(R.id.tb_my_user_icon, message.getSendUser().getHeadImg(),
                R.mipmap.img_user_default);

        TextView tagTV = (TextView) holder.getView(R.id.ada_chat_to_message_tag);

        String time = ChatTimeUtil.getTime(message.getCreateTime(), true);
        holder.setText(R.id.chat_time, time);
        if (message.getSendUser() != null &&
                !TextUtils.isEmpty(message.getSendUser().getAppUserId())) {
            holder.getView(R.id.tb_my_user_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChatRecyclerAdapterListener.onIconClick(message.getSendUser().getAppUserId());
                }
            });
        } else {
            holder.getView(R.id.tb_my_user_icon).setOnClickListener(null);
        }


        // Same time-collapse rule as for received messages. The first message always shows its
        // time through the caught index exception.
        try {
            if (time.equals(ChatTimeUtil.getTime(dataList.get(i - 1).getCreateTime(), true))) {
                holder.setHide(R.id.chat_time, true);
            } else {
                holder.setHide(R.id.chat_time, false);
            }
        } catch (Exception e) {
            holder.setHide(R.id.chat_time, false);
        }

        holder.setText(R.id.ada_chat_to_message_name, message.getSendUser().getShowName());
        if (color != 0) {
            ((GradientDrawable) tagTV.getBackground()).setColor(color);
        }
        // Same group-role tag rules as for received messages.
        if (message.isGroup()) {
            if (!TextUtils.isEmpty(message.getSendUser().getRole())) {
                switch (message.getSendUser().getRole()) {
                    case "1":
                        tagTV.setVisibility(View.VISIBLE);
                        tagTV.setText("群主");
                        break;
                    case "2":
                        tagTV.setVisibility(View.VISIBLE);
                        tagTV.setText("管理员");
                        break;
                    default:
                        tagTV.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (message.getSendUser().isInitiator()) {
                    tagTV.setVisibility(View.VISIBLE);
                    tagTV.setText("主持人");
                } else {
                    tagTV.setVisibility(View.GONE);
                }
            }
        } else {
            tagTV.setVisibility(View.GONE);
        }

        // `true` selects the own-message styling for the content bubble.
        initContent(holder, message, true);
    }

    /**
     * Builds the message body for either side. Unknown content types leave the container empty.
     */
    private void initContent(RecyclerBaseHolder holder, final ChatMessageRes message, boolean isTo) {
        RelativeLayout contentRootRL = (RelativeLayout) holder.getView(R.id.ada_chat_message_content_root);
        // Recycled holders still hold the previous message's content view, so it is removed before
        // the new one is added.
        if (contentRootRL.getChildCount() > 0) {
            contentRootRL.removeAllViews();
        }

        View contentView = null;
        if (message.getContentType() == MessageType.MessageContentType.TEXT.getMsgContentType()) {
            contentView = initTextView(contentRootRL, message, isTo);
        } else if (message.getContentType() == MessageType.MessageContentType.IMAGE.getMsgContentType()) {
            contentView = initImageView(contentRootRL, message, isTo);
        } else if (message.getContentType() == MessageType.MessageContentType.VIDEO.getMsgContentType()) {
            contentView = initVideoView(contentRootRL, message, isTo);
        } else if (message.getContentType() == MessageType.MessageContentType.VOICE.getMsgContentType()) {
            contentView = initVoiceView(contentRootRL, message, isTo);
        } else if (message.getContentType() == MessageType.MessageContentType.GOODS.getMsgContentType()) {
            contentView = initGoodsView(contentRootRL, message, isTo);
        } else if (message.getContentType() == MessageType.MessageContentType.OPUS.getMsgContentType()) {
            contentView = initOpusView(contentRootRL, message, isTo);
        } else if (message.getContentType() == MessageType.MessageContentType.MONEY.getMsgContentType()) {
            contentView = initMoneyView(contentRootRL, message, isTo);
        }

        if (contentView != null) {
            contentRootRL.addView(contentView);
        }
    }

    /**
     * Text bubble: the side picks the background shape and text color. Own bubbles can be
     * recolored through the `backgroundColor` resource.
     */
    private View initTextView(ViewGroup rootView, final ChatMessageRes message, boolean isTo) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_chat_to_message_text, rootView, false);
        final TextView contentTV = contentView.findViewById(R.id.v_chat_to_message_text);
        contentTV.setBackgroundResource(isTo ?
                R.drawable.shape_chat_me_background :
                R.drawable.shape_chat_other_background);
        if (isTo && backgroundColor > 0) {
            ((GradientDrawable) contentTV.getBackground()).setColor(context.getResources().getColor(backgroundColor));
        }
        // `parseContent` turns the raw text into what the TextView shows, and its result is set
        // directly.
        contentTV.setText(ChatMessageManager.parseContent(context, message.getContent()));
        contentTV.setTextColor(Color.parseColor(isTo ? "#ffffff" : "#333333"));
        // Text is the only content type whose menu offers copy as well as delete. Both shared
        // entries are pointed at this message before the popup opens.
        contentTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                copyItemBean.setChatMessageRes(message);
                chatItemBeanList.add(copyItemBean);
                deleteItemBean.setChatMessageRes(message);
                chatItemBeanList.add(deleteItemBean);
                chatItemPop.setData(chatItemBeanList);
                showPop(contentTV, isTo);
                return true;
            }
        });
        return contentView;
    }

    /**
     * Image bubble: a tap opens the full image viewer with the image URL. This requires the
     * adapter's context to be a BaseActivity, since it is cast.
     */
    private View initImageView(ViewGroup rootView, final ChatMessageRes message, boolean isTo) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_chat_to_message_image, rootView, false);
        final RoundImageView imgIV = contentView.findViewById(R.id.ada_chat_to_message_img);
        imgIV.setVisibility(View.VISIBLE);
        imgIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShowManager.open((BaseActivity) context, message.getContent());
            }
        });
        loadImage(imgIV, message);
        imgIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                deleteItemBean.setChatMessageRes(message);
                chatItemBeanList.add(deleteItemBean);
                chatItemPop.setData(chatItemBeanList);
                showPop(imgIV, isTo);
                return true;
            }
        });
        return contentView;
    }

    /**
     * Video bubble: the content field is the video address, passed to the detail screen on tap.
     * The cover is sized and loaded the same way as an image.
     */
    private View initVideoView(ViewGroup rootView, final ChatMessageRes message, boolean isTo) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_chat_to_message_video, rootView, false);
        final View videoV = contentView.findViewById(R.id.ada_chat_to_message_video_root);
        final RoundImageView videoIV = contentView.findViewById(R.id.ada_chat_to_message_video);

        videoV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.open(context, message.getContent());
            }
        });
        loadImage(videoIV, message);
        videoV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                deleteItemBean.setChatMessageRes(message);
                chatItemBeanList.add(deleteItemBean);
                chatItemPop.setData(chatItemBeanList);
                showPop(videoV, isTo);
                return true;
            }
        });

        return contentView;
    }

    /**
     * Places the popup above the long-pressed view at the position computed from the view and the
     * popup's content. It then shifts left by dp_180 for own messages on the right side, or by
     * dp_60 for others, so the menu stays on screen.
     */
    private void showPop(View v, boolean isTo) {
        int[] pos = PopupWindowUtil.calculatePopWindowPos(v, chatItemPop.getContentView());
        Log.e("测量", v.getX() + "---------" + v.getPivotX());

        int offset = isTo ? DensityUtil.getDimDp(R.dimen.dp_180) : DensityUtil.getDimDp(R.dimen.dp_60);
        pos[0] -= offset;

        chatItemPop.showAtLocation(v, Gravity.TOP | Gravity.START, pos[0], pos[1]);
    }

    /**
     * Voice bubble: own and other messages use different layouts that share the same child ids.
     * The append parameter holds the clip length shown with an "s" suffix.
     */
    private View initVoiceView(ViewGroup rootView, final ChatMessageRes message, boolean isTo) {
        View contentView = LayoutInflater.from(context)
                .inflate(isTo ? R.layout.view_chat_to_message_voice : R.layout.view_chat_from_message_voice,
                        rootView, false);
        final View voiceV = contentView.findViewById(R.id.ada_chat_to_message_voice_root);
        final TextView timeTV = contentView.findViewById(R.id.ada_chat_to_message_voice_time);
        final View voiceImgIV = contentView.findViewById(R.id.ada_chat_to_message_voice_img);
        if (isTo && backgroundColor > 0) {
            ((GradientDrawable) voiceV.getBackground()).setColor(context.getResources().getColor(backgroundColor));
        }
        timeTV.setText(message.getAppendParam() + "s");
        voiceImgIV.setBackgroundResource(isTo ? R.mipmap.img_voice_play_to_icon : R.mipmap.img_voice_play_from_icon);
        // A tap first stops whatever is playing through the shared MediaManager, so only one clip
        // plays at a time. It then swaps the static icon for the animated drawable and starts it.
        voiceV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                voiceImgIV.setBackgroundResource(isTo ? R.drawable.ani_voice_play_to : R.drawable.ani_voice_play_from);
                ((AnimationDrawable) voiceImgIV.getBackground()).start();
                // When playback completes, the animation stops and the static icon for this side
                // is restored.
                MediaManager.playSound(message.getContent(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ((AnimationDrawable) voiceImgIV.getBackground()).stop();
                        voiceImgIV.setBackgroundResource(isTo ? R.mipmap.img_voice_play_to_icon : R.mipmap.img_voice_play_from_icon);
                    }
                });
            }
        });
        // Long-press on voice offers delete only.
        voiceV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                deleteItemBean.setChatMessageRes(message);
                chatItemBeanList.add(deleteItemBean);
                chatItemPop.setData(chatItemBeanList);
                chatItemPop.showAsDropDown(voiceV);
                showPop(voiceV, isTo);
                return true;
            }
        });
        return contentView;
    }

    /**
     * Goods card: the append parameter is JSON for a product and is rendered by ProductItemManager
     * through a temporary holder around the inflated view. Only the detail callback navigates, to
     * the activity's product screen.
     */
    private View initGoodsView(ViewGroup rootView, final ChatMessageRes message, boolean isTo) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_chat_to_message_goods, rootView, false);

        // A parse or bind failure is swallowed and leaves the card as inflated, so one bad message
        // cannot break the list.
        try {
            ProductInfoRes productInfoRes = new Gson().fromJson(message.getAppendParam(), ProductInfoRes.class);
            RecyclerBaseHolder holder = new RecyclerBaseHolder(contentView);
            ProductItemManager productItemManager = new ProductItemManager(context);
            productItemManager.setOnProductItemManagerListener(new ProductItemManager.OnProductItemManagerListener() {
                @Override
                public void toDetail(ProductItemBean itemBean) {
                    activity.toProductDetail(itemBean.getProductInfoRes());
                }

                @Override
                public void toCart(ProductItemBean itemBean) {

                }

                @Override
                public void toStore(ProductItemBean itemBean) {

                }
            });
            productItemManager.setProduct(holder, productInfoRes, false);
        } catch (Exception e) {
        }

        // The long-press delete menu is attached outside the try, so it works even when the
        // product data failed to parse.
        final View goodsV = contentView.findViewById(R.id.ada_home_discount);

        goodsV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                deleteItemBean.setChatMessageRes(message);
                chatItemBeanList.add(deleteItemBean);
                chatItemPop.setData(chatItemBeanList);
                showPop(goodsV, isTo);
                return true;
            }
        });
        return contentView;
    }

    /**
     * Opus card: the append parameter is JSON for an opus, giving its cover, title, author, like
     * count and type. The long-press menu is attached before parsing so it exists even when
     * parsing fails.
     */
    private View initOpusView(ViewGroup rootView, final ChatMessageRes message, boolean isTo) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_chat_to_message_opus, rootView, false);
        final View goodsV = contentView.findViewById(R.id.ada_chat_to_message_goods);
        ImageView coverIV = contentView.findViewById(R.id.v_chat_to_message_opus_img);
        View playV = contentView.findViewById(R.id.v_chat_to_message_opus_play);

        TextView titleTV = contentView.findViewById(R.id.v_chat_to_message_opus_title);

        ImageView userIconIV = contentView.findViewById(R.id.v_chat_to_message_opus_user_icon);
        TextView userNameTV = contentView.findViewById(R.id.v_chat_to_message_opus_user_name);

        TextView favoriteTV = contentView.findViewById(R.id.ada_home_video_favorite_count);

        goodsV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                deleteItemBean.setChatMessageRes(message);
                chatItemBeanList.add(deleteItemBean);
                chatItemPop.setData(chatItemBeanList);
                showPop(goodsV, isTo);
                return true;
            }
        });

        // A failure anywhere in this block is swallowed. Fields bound before the failure keep
        // their values and the card gets no tap handler.
        try {
            OpusRes opusRes = new Gson().fromJson(message.getAppendParam(), OpusRes.class);
            ImageLoadManager.setImageFillet(coverIV, opusRes.getCoveimgUrl(), R.mipmap.img_product_default, 5);
            // Type 2 shows the play overlay and opens the video screen on tap. Any other type
            // opens the article screen. `equals(2)` compares against a boxed Integer.
            if (opusRes.getOpusType().equals(2)) {
                playV.setVisibility(View.VISIBLE);
            } else {
                playV.setVisibility(View.GONE);
            }
            titleTV.setText(opusRes.getTitle());

            ImageLoadManager.setIcon(userIconIV, opusRes.getAuthorImg(), R.mipmap.img_user_default);
            userNameTV.setText(opusRes.getAuthor());

            favoriteTV.setText(NumberUtil.formatNum(opusRes.getLikeNum()));

            // A tap first requests the opus detail by its pid. Navigation happens only after that
            // request succeeds, using the opus parsed from the message. A failure shows the
            // returned text as a toast.
            goodsV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHttpManager httpManager = new CommonHttpManager();
                    httpManager.getOpusDetail(opusRes.getPid(), new DialogCallback<OpusRes>(context) {
                        @Override
                        protected void onFail(String res) {
                            ToastUtil.show(res);
                        }

                        @Override
                        protected void onSuccess(OpusRes res) {
                            if (opusRes.getOpusType().equals(2)) {
                                activity.toOpusVideo(opusRes);
                            } else {
                                activity.toOpusArticle(opusRes);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
        }

        return contentView;
    }

    /**
     * Money card: the content field is the amount text shown on the card, and the hint text
     * depends on whether the message was sent or received.
     */
    private View initMoneyView(ViewGroup rootView, final ChatMessageRes message, boolean isTo) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_chat_to_message_money, rootView, false);
        final View moneyV = contentView.findViewById(R.id.ada_chat_to_message_money_root);
        final TextView moneyTV = contentView.findViewById(R.id.ada_chat_to_message_money);
        TextView hintTV = contentView.findViewById(R.id.v_chat_to_message_money_hint);
        moneyTV.setText(message.getContent());
        moneyV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ChatItemBean> chatItemBeanList = new ArrayList<>();
                deleteItemBean.setChatMessageRes(message);
                chatItemBeanList.add(deleteItemBean);
                chatItemPop.setData(chatItemBeanList);
                showPop(moneyV, isTo);
                return true;
            }
        });

        String hint = isTo ? "您发出了一个红包！" : "恭喜您收到一个红包！";
        hintTV.setText(hint);

        ImageView iconIV = contentView.findViewById(R.id.v_chat_to_message_money_icon);
        ImageLoadManager.setCircle(iconIV, message.getSendUser().getHeadImg(), R.mipmap.img_user_default);

        TextView nameTV = contentView.findViewById(R.id.v_chat_to_message_money_nickname);
        nameTV.setText(message.getSendUser().getShowName());

        // The tap dialog shows the counterpart. For own messages, the receiver's icon and name
        // come from the activity. For received messages, they come from the sender, each behind a
        // payee or sender label.
        moneyV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String iconUrl = isTo ? activity.getReceivedIcon() : message.getSendUser().getHeadImg();
                String title = isTo ? "收款人" + activity.getReceivedName() : "发送人" + message.getSendUser().getShowName();
                new ChatMoneyDetailDialog(context).open(iconUrl, title, hint, message.getContent());
            }
        });
        return contentView;
    }

    /**
     * Pauses the shared player used by every voice bubble. It does not reset the icon of the
     * bubble that was playing.
     */
    public void stopPlayVoice() {
        MediaManager.pause();
    }

    public int getColor() {
        return color;
    }

    /**
     * Color value used to tint the role-tag background. 0 leaves the drawable unchanged.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setOnChatRecyclerAdapterListener(OnChatRecyclerAdapterListener onChatRecyclerAdapterListener) {
        this.onChatRecyclerAdapterListener = onChatRecyclerAdapterListener;
    }

    /**
     * Sets whether the header row shows its spinner and calls `loadRecord` when it is next bound.
     * It triggers no rebind itself.
     */
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }
}
