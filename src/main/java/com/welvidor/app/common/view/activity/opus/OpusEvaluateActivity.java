/*
 * Shows a paged list of comments for one opus and lets the user post comments, reply to a comment,
 * like it or report it, while subclasses do the actual requests. A PageManager drives paging: it
 * calls getData, which hands the page to the subclass's requestData, and fills the private
 * adapter. The input's tag carries the pid of the comment being replied to: a row's reply button
 * sets it, the send button reads it, and inputReset or hiding the keyboard with empty text clears
 * it. The keyboard callbacks resize a spacer and set the isShowKeyBoard flag, which the text
 * watcher also reads to color the send button.
 */
package com.welvidor.app.common.view.activity.opus;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.dialog.CancelDialog;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.bean.OpusEvaluateBean;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.bean.ReportBean;
import com.welvidor.app.common.data.res.OpusEvaluateListRes;
import com.welvidor.app.common.data.res.ReportRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.dialog.ReportDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class OpusEvaluateActivity extends BaseActivity implements PageManager.OnPagingAssemblyListener, View.OnClickListener {

    /**
     * Also used as the intent extra key from which initData reads opusId.
     */
    protected final static String TAG = "OpusEvaluateActivity";
    protected PageManager pageManager;
    /**
     * Its tag is null for a top-level comment, or holds the pid (a String) of the comment being
     * replied to.
     */
    protected EditText inputET;
    /**
     * Spacer under the input whose height follows the soft keyboard, so the input stays above it.
     */
    private View seatV;
    private TextView sendV;
    /**
     * Written only by keyboardShow and keyboardHide, read by the text watcher, so send is
     * highlighted only while typing with the keyboard up.
     */
    private boolean isShowKeyBoard = false;

    private RecyclerView mainRV;
    protected LoadView loadView;
    private SmartRefreshLayout refresh;
    private OpusEvaluateAdapter adapter;
    private DialogManager dialogManager;

    /**
     * Null if the launching intent carried no extra under TAG; it is copied into every bean sent
     * from this screen.
     */
    protected String opusId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_evaluate;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("全部评论");
        mainRV = findViewById(R.id.act_opus_evaluate_main);
        loadView = findViewById(R.id.act_opus_evaluate_load);
        refresh = findViewById(R.id.act_opus_evaluate_refresh);

        seatV = findViewById(R.id.act_opus_evaluate_seat);
        sendV = findViewById(R.id.act_opus_evaluate_edit_send);
        inputET = findViewById(R.id.act_opus_evaluate_edit_input);
    }

    @Override
    protected void initData() {
        // initData must run before initEvent, because initEvent uses pageManager and adapter
        // created here.
        opusId = getIntent().getStringExtra(TAG);
        pageManager = new PageManager(this);
        adapter = new OpusEvaluateAdapter(this);
        // Called during initData, so a subclass must be able to build its DialogManager before the
        // views get their listeners.
        dialogManager = getDialogManager();
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.act_opus_evaluate_edit).setOnClickListener(this);

        // The adapter, recycler, paging listener, load view and refresh layout are all given to
        // the PageManager before start() is called.
        pageManager.setAdapter(adapter);
        pageManager.setRefresh(false);
        pageManager.setRecycler(mainRV);
        pageManager.setOnPagingAssemblyListener(this);
        pageManager.setLoadView(loadView);
        pageManager.setRefresh(refresh);
        loadView.setEmptyHint("您的真知灼见就是神评！快来说两句吧！");
        pageManager.start();
        sendV.setOnClickListener(this);

        // The cursor stays hidden until keyboardShow turns it on and keyboardHide turns it off
        // again.
        inputET.setCursorVisible(false);
        inputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, text "a" with the keyboard hidden still gives the first color; only
                // non-empty text with isShowKeyBoard true gives the second.
                if (TextUtils.isEmpty(s.toString()) || !isShowKeyBoard) {
                    sendV.setTextColor(Color.parseColor("#999999"));
                } else {
                    sendV.setTextColor(Color.parseColor("#FF6A4C"));
                }
            }
        });
        // Swipe-back is enabled only when AppUtil.api_23() returns true.
        mSwipeBackHelper.setSwipeBackEnable(AppUtil.api_23());
    }

    protected abstract DialogManager getDialogManager();

    @Override
    public void getData(int page) {
        requestData(page);
    }

    protected abstract void requestData(int page);

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.act_opus_evaluate_edit) {
            SoftKeyBoardManager.showSoftKeyboard(this, inputET);
        } else if (view.getId() == sendV.getId()) {
            // Only truly empty text is ignored; text of spaces alone is not empty and is still
            // sent.
            if (TextUtils.isEmpty(inputET.getText().toString())) return;
            // A non-null tag means a reply: the tag's pid goes in as forreviewId, otherwise the
            // bean is a top-level comment with no forreviewId.
            if (inputET.getTag() != null) {
                OpusEvaluateBean opusEvaluateBean = new OpusEvaluateBean();
                opusEvaluateBean.setContent(inputET.getText().toString());
                opusEvaluateBean.setOpusId(opusId);
                opusEvaluateBean.setForreviewId((String) inputET.getTag());
                sendEvaluate(opusEvaluateBean);
            } else {
                OpusEvaluateBean opusEvaluateBean = new OpusEvaluateBean();
                opusEvaluateBean.setContent(inputET.getText().toString());
                opusEvaluateBean.setOpusId(opusId);
                sendEvaluate(opusEvaluateBean);
            }
        }
    }

    /**
     * 发送评论
     */
    protected abstract void sendEvaluate(OpusEvaluateBean opusEvaluateBean);

    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        Log.e("keyBoardShow", height + "--");
        // The spacer takes the reported keyboard height; keyboardHide sets it back to zero.
        seatV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // The color is set here directly because isShowKeyBoard is still false at this point and
        // the watcher would not be triggered.
        if (!TextUtils.isEmpty(inputET.getText().toString())) {
            sendV.setTextColor(Color.parseColor("#FF6A4C"));
        } else {
            sendV.setTextColor(Color.parseColor("#999999"));
        }
        inputET.setCursorVisible(true);
        // Set last, so later text edits are colored by the watcher with the keyboard counted as
        // shown.
        isShowKeyBoard = true;
    }

    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
        Log.e("keyBoardHide", height + "--");
        seatV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        if (!TextUtils.isEmpty(inputET.getText().toString())) {
            sendV.setTextColor(Color.parseColor("#FF6A4C"));
        } else {
            sendV.setTextColor(Color.parseColor("#999999"));
        }
        inputET.setCursorVisible(false);
        // The reply target is dropped only when the input is empty, so a typed reply keeps its
        // target across hiding and showing the keyboard.
        if (TextUtils.isEmpty(inputET.getText().toString())) {
            inputET.setTag(null);
            inputET.setHint("我要评论");
        }
        isShowKeyBoard = false;
    }

    /**
     * Clears the reply target, hint and text; setText("") also runs the watcher, which sets the
     * send button to the first color.
     */
    protected void inputReset() {
        inputET.setTag(null);
        inputET.setHint("我要评论");
        inputET.setText("");
    }

    /**
     * The subclass sends the like request for the row's pid and should pass the same position back
     * to likeSuccess.
     */
    protected abstract void likeClick(String opusReviewId, int position);

    /**
     * isDel "0" marks the row as liked ("1"), any other value as not liked ("0"); the score is
     * taken from the response and all rows are redrawn; position must still index the adapter's
     * list.
     */
    protected void likeSuccess(OpusLikeBean opusLikeBean, int position) {
        if (opusLikeBean.getIsDel().equals("0")) {
            adapter.getDataList().get(position).setIsLike("1");
        } else {
            adapter.getDataList().get(position).setIsLike("0");
        }
        adapter.getDataList().get(position).setScore(opusLikeBean.getScore());
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each top-level comment row, showing at most its first reply and wiring the reply,
     * like, report and detail actions to the activity.
     */
    private class OpusEvaluateAdapter extends RecyclerCommonAdapter<OpusEvaluateListRes> {

        public OpusEvaluateAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_opus_evaluate;
        }

        @Override
        protected void onInitData(OpusEvaluateListRes opusEvaluateListRes, int position, RecyclerBaseHolder holder) {
            holder.setImageCircle(R.id.ada_opus_evaluate_main_icon, opusEvaluateListRes.getHeadpic(), R.mipmap.img_default_icon);
            holder.setText(R.id.ada_opus_evaluate_main_name, opusEvaluateListRes.getNickname());
            holder.setText(R.id.ada_opus_evaluate_main_date, DateFormatUtils.format(opusEvaluateListRes.getCreatedDate(), "yyyy-MM-dd HH:mm"));
            // The like view is selected only when isLike equals "1"; likeSuccess rewrites this
            // field before redrawing.
            holder.setSelect(R.id.ada_opus_evaluate_like, opusEvaluateListRes.getIsLike().equals("1"));
            holder.setText(R.id.ada_opus_evaluate_like_count, NumberUtil.formatNum(opusEvaluateListRes.getScore()));
            holder.setText(R.id.ada_opus_evaluate_content, opusEvaluateListRes.getContent());
            // The "me" tag shows when isMyself is non-empty and not "0"; the author tag shows only
            // when isAuthor equals "1".
            holder.setShow(R.id.ada_opus_evaluate_me_tag, !TextUtils.isEmpty(opusEvaluateListRes.getIsMyself()) && !opusEvaluateListRes.getIsMyself().equals("0"));
            holder.setShow(R.id.ada_opus_evaluate_author_tag, opusEvaluateListRes.getIsAuthor().equals("1"));

            // Only the first reply in opusReviewList is drawn, with childCount as the total, and
            // tapping the block opens the detail screen.
            boolean haveReply = !ListUtil.isNull(opusEvaluateListRes.getOpusReviewList());
            holder.setShow(R.id.ada_opus_evaluate_child, haveReply);
            if (haveReply) {
                OpusEvaluateListRes minor = opusEvaluateListRes.getOpusReviewList().get(0);
                holder.setText(R.id.ada_opus_evaluate_minor_user_name, minor.getNickname());
                holder.setImageCircle(R.id.ada_opus_evaluate_minor_user_icon, minor.getHeadpic(), R.mipmap.img_default_icon);
                holder.setText(R.id.ada_opus_evaluate_minor_date, DateFormatUtils.format(minor.getCreatedDate(), "yyyy-MM-dd HH:mm"));
                holder.setText(R.id.ada_opus_evaluate_minor_content, minor.getContent());
                holder.setText(R.id.ada_opus_evaluate_minor_total, "共" + opusEvaluateListRes.getChildCount() + "条回复");
                holder.setShow(R.id.ada_opus_evaluate_minor_me_tag, !TextUtils.isEmpty(minor.getIsMyself()) && !minor.getIsMyself().equals("0"));
                holder.setShow(R.id.ada_opus_evaluate_minor_author_tag, minor.getIsAuthor().equals("1"));
                // This listener is set only when the row has replies; otherwise the whole block is
                // hidden, so it cannot be tapped.
                holder.getView(R.id.ada_opus_evaluate_child).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toEvaluateDetail(opusEvaluateListRes);
                    }
                });
            }
            holder.getView(R.id.ada_opus_evaluate_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoftKeyBoardManager.showSoftKeyboard(OpusEvaluateActivity.this, inputET);
                    // The hint names the person replied to, and the tag stores this row's pid for
                    // onClick to send as forreviewId.
                    inputET.setHint("回复 @" + opusEvaluateListRes.getNickname() + "：");
                    inputET.setTag(opusEvaluateListRes.getPid());
                }
            });

            holder.getView(R.id.ada_opus_evaluate_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the row's bound position, later used by likeSuccess to find the
                    // row to update.
                    likeClick(opusEvaluateListRes.getPid(), position);
                }
            });

            holder.getView(R.id.ada_opus_evaluate_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the option in the first dialog opens the report dialog; on confirm,
                    // the first selected category's pid is the single category id, while the full
                    // selection goes along as the list.
                    dialogManager.cancel("举报", position, new CancelDialog.OnCancelDialogListener() {
                        @Override
                        public void onCancelClick(int tag) {
                            dialogManager.report(new ReportDialog.OnReportDialogListener() {
                                @Override
                                public void onReportConfirm(List<ReportRes> list) {
                                    ReportBean reportBean = new ReportBean();
                                    reportBean.setReviewId(opusEvaluateListRes.getPid());
                                    reportBean.setReportCategoryId(list.get(0).getPid());
                                    reportBean.setReportCategoryIds(list);
                                    reportReportEvaluate(reportBean);
                                }
                            });
                        }
                    });
                }
            });

            final View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };

            holder.getView(R.id.ada_opus_evaluate_main_icon).setOnClickListener(userClick);
            holder.getView(R.id.ada_opus_evaluate_main_name).setOnClickListener(userClick);
        }
    }

    /**
     * Called when a row's reply block is tapped, with the whole top-level comment so the subclass
     * can show all its replies.
     */
    protected abstract void toEvaluateDetail(OpusEvaluateListRes opusEvaluateListRes);

    protected void toUserHome(String userId, int position) {

    }

    /**
     * 举报
     *
     * @param reportBean 举报bean
     */
    protected abstract void reportReportEvaluate(ReportBean reportBean);
}
