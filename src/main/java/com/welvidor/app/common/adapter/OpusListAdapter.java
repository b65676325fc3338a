/*
 * Shows a user's opus items as rows with title, sales, view, like and comment counts, a cover, a
 * video tag and an audit or hot-push status badge. What a row click does depends on two
 * adapter-wide settings. In edit mode, type 0 toggles items in a multi-select set and type 1 picks
 * a single item eligible for hot push. Outside edit mode, the click is routed to
 * OnOpusListAdapterListener by published state and opus type. The selection map, keyed by pid, is
 * cleared by setEdit and read back by getDeleteData and getHotData.
 */
package com.welvidor.app.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.manager.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpusListAdapter extends RecyclerCommonAdapter<OpusRes> {

    private boolean isEdit = false;
    /**
     * Click mode used while editing: 0 is multi-select and 1 is a single hot-push selection. With
     * the default -1, clicks in edit mode do nothing.
     */
    private int type = -1;
    /**
     * Selected items are keyed by pid, so selecting the same pid twice keeps one entry; each row
     * checks membership here to draw its select control.
     */
    private Map<String, OpusRes> select = new LinkedHashTreeMap<>();
    private OnOpusListAdapterListener onOpusListAdapterListener;

    public OpusListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_opus_list;
    }

    @Override
    protected void onInitData(final OpusRes opus, int pos, RecyclerBaseHolder holder) {
        holder.setText(R.id.ada_opus_list_name, opus.getTitle());
        holder.setText(R.id.ada_opus_list_product, "销量：" + NumberUtil.formatNum(opus.getProductSaleNum()));
        holder.setText(R.id.ada_opus_list_see, NumberUtil.formatNum(opus.getHits()));
        holder.setText(R.id.ada_opus_list_like, NumberUtil.formatNum(opus.getLikeNum()));
        holder.setText(R.id.ada_opus_list_comment, NumberUtil.formatNum(opus.getCommentNum()));
        holder.setImageFillet(R.id.ada_opus_list_img, opus.getCoveimgUrl(), R.mipmap.img_product_default, 5);
        holder.setSelect(R.id.ada_opus_list_select, select.get(opus.getPid()) != null);
        // The select control is shown only in edit mode, but its checked state is still set from
        // the map.
        holder.setShow(R.id.ada_opus_list_select, this.isEdit);

        // equals(2) compares the boxed opus type with Integer 2 to mark video items.
        holder.setShow(R.id.ada_opus_list_video_tag, opus.getOpusType().equals(2));
        TextView state = holder.getView(R.id.ada_opus_list_state);
        // mutate() gives this badge its own drawable state, so recoloring it does not change other
        // rows whose backgrounds share the same constant state.
        GradientDrawable bg = (GradientDrawable) state.getBackground().mutate();

        // A null audit state means no badge at all.
        if (opus.getAuditState() == null) {
            state.setVisibility(View.GONE);
        } else {
            switch (opus.getAuditState()) {
                case 0: //审核中
                    setIng(state, bg, "作品审核中");
                    break;
                case 2: //审核未通过
                    setFail(state, bg, "审核未通过");
                    break;
                // Once the audit state is 1, the badge reflects the hot-push state instead: hidden
                // when it is null or 1, otherwise the in-progress, hot or failed style.
                case 1: //审核通过
                    //隐藏
                    state.setVisibility(View.GONE);
                    if (opus.getHotState() == null) {
                        state.setVisibility(View.GONE);
                    } else {
                        switch (opus.getHotState()) {
                            case 1: //正常显示
                                //隐藏
                                state.setVisibility(View.GONE);
                                break;

                            case 2: //热推审核中
                                //正在热推审核中
                                setIng(state, bg, "热推审核中");
                                break;

                            case 3: //热推通过
                                //显示已热推
                                setHot(state, bg);
                                break;

                            case 4: //热推未通过
                                //显示热推未通过
                                setFail(state, bg, "热推未通过");
                                break;
                        }
                    }
                    break;
            }
        }

        holder.getView(R.id.ada_opus_list_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit-mode clicks only change the selection; navigation happens only outside edit
                // mode.
                if (isEdit) {
                    switch (type) {
                        case 0: //多选
                            // Toggle: add the item when absent, remove it when present, then
                            // redraw so the select control follows.
                            if (select.get(opus.getPid()) == null) {
                                select.put(opus.getPid(), opus);
                            } else {
                                select.remove(opus.getPid());
                            }
                            notifyDataSetChanged();
                            break;

                        case 1: //单选申请热推
                            // Single-select never deselects, so tapping the item already selected
                            // does nothing. An item qualifies only when its audit state is 1 and
                            // its hot state is null or 1. The break inside the nested check leaves
                            // the switch without touching the selection.
                            if (select.get(opus.getPid()) == null) {
                                if (opus.getAuditState() != null && opus.getAuditState().equals(1)) {
                                    //判断热推状态 非正常状态的作品不能再次申请热推
                                    if (opus.getHotState() != null) {
                                        if (!opus.getHotState().equals(1)) {
                                            ToastUtil.show("该作品不能再次申请热推");
                                            break;
                                        }
                                    }
                                    // Clearing first keeps at most one entry, which getHotData
                                    // relies on.
                                    select.clear();
                                    select.put(opus.getPid(), opus);
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.show("该作品未通过审核 不能申请热推");
                                }
                            }
                            break;
                    }
                } else {
                    // Published items open the viewer and drafts open the editor; each listener
                    // call is skipped when no listener is set.
                    if (opus.isPublication()) { //如果是已发布的作品
                        if (opus.getOpusType().equals(2)) { //如果是视频 跳到视频页面
                            if (onOpusListAdapterListener != null) {
                                onOpusListAdapterListener.onToVideo(opus);
                            }
                        } else { //其他的跳到阅读页面 文章
                            if (onOpusListAdapterListener != null) {
                                onOpusListAdapterListener.onToArticle(opus.getPid());
                            }
                        }
                    } else {
                        // Drafts decide between video and article through DataManager.isOpusVideo,
                        // while published items compare the opus type with 2.
                        if (DataManager.isOpusVideo(opus.getOpusType())) { //如果草稿是视频 就跳到视频编辑页面
                            if (onOpusListAdapterListener != null) {
                                onOpusListAdapterListener.onToVideoEdit(opus);
                            }
                        } else { //否则就跳到文章编辑页面
                            if (onOpusListAdapterListener != null) {
                                onOpusListAdapterListener.onToArticleEdit(opus);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Switching mode in either direction drops the selection, so no selection carries between edit
     * sessions.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        select.clear();
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Copies the selected pids into a new list, which is empty when nothing is selected.
     */
    public List<String> getDeleteData() {
        List<String> data = new ArrayList<>();
        for (OpusRes res : new ArrayList<>(select.values())) {
            data.add(res.getPid());
        }
        return data;
    }

    /**
     * Returns the pid of the first selected item, or an empty string when the selection is empty
     * and get(0) throws.
     */
    public String getHotData() {
        try {
            return new ArrayList<>(select.values()).get(0).getPid();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Replaces the whole list with this single item.
     */
    public void setData(OpusRes opusRes) {
        getDataList().clear();
        getDataList().add(opusRes);
        notifyDataSetChanged();
    }

    public void setOnOpusListAdapterListener(OnOpusListAdapterListener onOpusListAdapterListener) {
        this.onOpusListAdapterListener = onOpusListAdapterListener;
    }

    /**
     * Each badge style makes the badge visible and sets its text, text color and background color.
     * setFail serves both a failed audit and a failed hot push.
     */
    private void setIng(TextView state, GradientDrawable bg, String text) {
        state.setVisibility(View.VISIBLE);
        state.setText(text);
        state.setTextColor(Color.parseColor("#4BA4FB"));
        bg.setColor(Color.parseColor("#E3F1FF"));
    }

    private void setFail(TextView view, GradientDrawable bg, String text) {
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        view.setTextColor(Color.parseColor("#B9B9B9"));
        bg.setColor(Color.parseColor("#F3F3F3"));
    }

    private void setHot(TextView state, GradientDrawable bg) {
        state.setVisibility(View.VISIBLE);
        state.setText("已热推");
        state.setTextColor(Color.parseColor("#FE4E3B"));
        bg.setColor(Color.parseColor("#FFE9E7"));
    }

    /**
     * Callbacks for row clicks outside edit mode: a published article passes only its pid, and the
     * other cases pass the whole item.
     */
    public interface OnOpusListAdapterListener {
        void onToArticle(String pid);

        void onToVideo(OpusRes opusRes);

        void onToArticleEdit(OpusRes opusRes);

        void onToVideoEdit(OpusRes opusRes);
    }
}
