/*
 * Shows one comment with its replies: the parent comment passed in the intent is drawn as a header
 * row, and the replies load page by page through PageManager, which calls getData and then the
 * subclass's requestData. Subclasses make the network calls (send a reply, like, report, supply
 * the DialogManager) and report results back through likeSuccess and inputReset. The send button's
 * color and the input cursor follow the keyboard state that keyBoardShow and keyBoardHide record
 * in isShowKeyBoard. initEvent uses the views found in initView and the fields set in initData, so
 * it must run after both.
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
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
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

/**
 * 作品评价详情基类
 */
public abstract class OpusEvaluateDetailActivity extends BaseActivity implements PageManager.OnPagingAssemblyListener, View.OnClickListener {
    protected static final String TAG = "OpusEvaluateDetailActivity";
    /**
     * Intent key for the id of the work, which becomes the opusId of every reply sent; the parent
     * comment itself is stored under this class's simple name instead.
     */
    protected static final String DATA_ID = "DATA_ID";
    protected EditText inputET;
    protected LoadView loadView;
    /**
     * The comment being replied to, which must be in the intent: initEvent and onInitTop use it
     * without a null check.
     */
    protected OpusEvaluateListRes opusEvaluateListRes;
    protected PageManager pageManager;
    private RecyclerView mainRV;
    private OpusEvaluateAdapter adapter;
    private SmartRefreshLayout refresh;
    private View seatV;
    private TextView sendV;
    private DialogManager dialogManager;
    private String opusId;
    /**
     * True between keyBoardShow and keyBoardHide; afterTextChanged uses it so the send button
     * turns orange only while the keyboard is open.
     */
    private boolean isShowKeyBoard = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_evaluate_detail;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("评论详情");
        mainRV = findViewById(R.id.act_opus_evaluate_detail_main);
        loadView = findViewById(R.id.act_opus_evaluate_detail_load);
        refresh = findViewById(R.id.act_opus_evaluate_detail_refresh);
        seatV=findViewById(R.id.act_opus_evaluate_seat);
        sendV=findViewById(R.id.act_opus_evaluate_edit_send);
        inputET=findViewById(R.id.act_opus_evaluate_edit_input);
    }

    @Override
    protected void initData() {
        // The extra key is getSimpleName() of this class, i.e. "OpusEvaluateDetailActivity", so
        // the caller must store the comment under that exact key.
        opusEvaluateListRes = (OpusEvaluateListRes) getIntent().getSerializableExtra(OpusEvaluateDetailActivity.class.getSimpleName());
        opusId= getIntent().getStringExtra(DATA_ID);
        pageManager = new PageManager(this);
        adapter = new OpusEvaluateAdapter(this);
        // getDialogManager is called once here, and the result is reused by every dialog in the
        // adapter.
        dialogManager=getDialogManager();
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        pageManager.setAdapter(adapter);
        pageManager.setRefresh(false);
        pageManager.setRecycler(mainRV);
        pageManager.setOnPagingAssemblyListener(this);
        pageManager.setLoadView(loadView);
        pageManager.setRefresh(refresh);
        // Starts paging only after the adapter, recycler, listener and load view are attached,
        // because PageManager calls back into getData.
        pageManager.start();
        sendV.setOnClickListener(this);
        // The cursor stays hidden until keyBoardShow makes it visible.
        inputET.setCursorVisible(false);
        inputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The button is orange (#FF6A4C) only when the text is non-empty and the keyboard is
            // shown, and grey (#999999) otherwise; typing while the keyboard is hidden keeps it
            // grey.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && isShowKeyBoard){
                    sendV.setTextColor(Color.parseColor("#FF6A4C"));
                }else {
                    sendV.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        // The hint names the author of the parent comment, who is the one being replied to.
        inputET.setHint("回复 @"+opusEvaluateListRes.getNickname()+"：");
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    protected abstract void requestData(int page);
    protected abstract void sendEvaluate(OpusEvaluateBean evaluateBean);
    /**
     * The position is -1 for the header (parent comment) and an adapter data index for a reply;
     * likeSuccess expects the same value back.
     */
    protected abstract void likeClick(String id, int position);
    protected abstract void reportReportEvaluate(ReportBean bean);
    protected abstract DialogManager getDialogManager();

    @Override
    public void onClick(View view) {
        // Tapping the input container opens the soft keyboard on inputET.
        if(view.getId()==R.id.act_opus_evaluate_edit){
            SoftKeyBoardManager.showSoftKeyboard(this,inputET);
        }else if(view.getId()==sendV.getId()){
            // Empty input sends nothing; a reply always targets the parent comment's pid as
            // forreviewId, even when the keyboard was opened from a reply row.
            if(!TextUtils.isEmpty(inputET.getText().toString())){
                OpusEvaluateBean evaluateBean=new OpusEvaluateBean();
                evaluateBean.setContent(inputET.getText().toString());
                evaluateBean.setOpusId(opusId);
                evaluateBean.setForreviewId(opusEvaluateListRes.getPid());
                sendEvaluate(evaluateBean);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    @Override
    public void keyBoardShow(int height) {
        super.keyBoardShow(height);
        Log.e("keyBoardShow",height+"--");
        // Sizes the placeholder view to the keyboard height, so an 800 px keyboard gives an 800 px
        // spacer; keyBoardHide sets it back to 0.
        seatV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));
        // The color is recomputed here because afterTextChanged runs only when the text changes,
        // not when the keyboard opens. isShowKeyBoard is set after this check, so this branch does
        // not read it.
        if (!TextUtils.isEmpty(inputET.getText().toString())){
            sendV.setTextColor(Color.parseColor("#FF6A4C"));
        }else {
            sendV.setTextColor(Color.parseColor("#999999"));
        }
        inputET.setCursorVisible(true);
        isShowKeyBoard=true;
    }
    @Override
    public void keyBoardHide(int height) {
        super.keyBoardHide(height);
        Log.e("keyBoardHide",height+"--");
        seatV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
        if (!TextUtils.isEmpty(inputET.getText().toString())){
            sendV.setTextColor(Color.parseColor("#FF6A4C"));
        }else {
            sendV.setTextColor(Color.parseColor("#999999"));
        }
        inputET.setCursorVisible(false);
        isShowKeyBoard=false;
    }

    /**
     * Row 0 is the header, drawn from the outer opusEvaluateListRes field; every later row is a
     * reply from the adapter's data list.
     */
    private class OpusEvaluateAdapter extends RecyclerTopAdapter<OpusEvaluateListRes> {
        public OpusEvaluateAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_opus_evaluate_detail;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_opus_evaluate;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_opus_evaluate_detail_name, opusEvaluateListRes.getNickname());
            holder.setImageCircle(R.id.ada_opus_evaluate_detail_icon, opusEvaluateListRes.getHeadpic(), R.mipmap.img_default_icon);
            holder.setText(R.id.ada_opus_evaluate_detail_date, DateFormatUtils.format(opusEvaluateListRes.getCreatedDate(), "yyyy-MM-dd HH:mm"));
            holder.setText(R.id.ada_opus_evaluate_detail_content, opusEvaluateListRes.getContent());
            // Subtracts the header from the item count, so 1 header plus 5 replies gives
            // "相关回复共5条".
            holder.setText(R.id.ada_opus_evaluate_detail_total, "相关回复共"+(getItemCount()-1)+"条");
            holder.setSelect(R.id.ada_opus_evaluate_detail_like,opusEvaluateListRes.getIsLike().equals("1"));
            holder.setText(R.id.ada_opus_evaluate_detail_like_count,opusEvaluateListRes.getScore());
            // The "me" tag shows when isMyself is non-empty and not "0"; the author tag shows only
            // when isAuthor is exactly "1".
            holder.setShow(R.id.ada_opus_evaluate_detail_me_tag,!TextUtils.isEmpty(opusEvaluateListRes.getIsMyself())&&!opusEvaluateListRes.getIsMyself().equals("0"));
            holder.setShow(R.id.ada_opus_evaluate_detail_author_tag,opusEvaluateListRes.getIsAuthor().equals("1"));
            holder.getView(R.id.ada_opus_evaluate_detail_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoftKeyBoardManager.showSoftKeyboard(OpusEvaluateDetailActivity.this,inputET);
                }
            });
            holder.getView(R.id.ada_opus_evaluate_detail_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 tells likeSuccess to update the header object instead of a list entry.
                    likeClick(opusEvaluateListRes.getPid(),-1);
                }
            });
            holder.getView(R.id.ada_opus_evaluate_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single-option dialog opens first; picking its option opens the report
                    // dialog. On confirm, the first chosen category becomes the main category id,
                    // the full list is sent as well, and the reported review is this comment's
                    // pid. datas.get(0) requires at least one category to be selected.
                    dialogManager.cancel("举报", -1, new CancelDialog.OnCancelDialogListener() {
                        @Override
                        public void onCancelClick(int position) {
                            dialogManager.report(new ReportDialog.OnReportDialogListener() {
                                @Override
                                public void onReportConfirm(List<ReportRes> datas) {
                                    ReportBean bean=new ReportBean();
                                    bean.setReviewId(opusEvaluateListRes.getPid());
                                    bean.setReportCategoryId(datas.get(0).getPid());
                                    bean.setReportCategoryIds(datas);
                                    reportReportEvaluate(bean);
                                }
                            });
                        }
                    });
                }
            });
        }

        @Override
        protected void onInitNormal(OpusEvaluateListRes opusEvaluateListRes,int position, RecyclerBaseHolder holder) {
            // Reply rows reuse the comment layout with its nested-child and reply areas hidden.
            holder.setShow(R.id.ada_opus_evaluate_child,false);
            holder.setShow(R.id.ada_opus_evaluate_reply,false);
            holder.setText(R.id.ada_opus_evaluate_main_name, opusEvaluateListRes.getNickname());
            holder.setImageCircle(R.id.ada_opus_evaluate_main_icon, opusEvaluateListRes.getHeadpic(), R.mipmap.img_default_icon);
            holder.setText(R.id.ada_opus_evaluate_main_date, DateFormatUtils.format(opusEvaluateListRes.getCreatedDate(), "yyyy-MM-dd HH:mm"));
            holder.setText(R.id.ada_opus_evaluate_content, opusEvaluateListRes.getContent());
            holder.setSelect(R.id.ada_opus_evaluate_like,opusEvaluateListRes.getIsLike().equals("1"));
            holder.setText(R.id.ada_opus_evaluate_like_count,opusEvaluateListRes.getScore());
            holder.setShow(R.id.ada_opus_evaluate_me_tag,!TextUtils.isEmpty(opusEvaluateListRes.getIsMyself())&&!opusEvaluateListRes.getIsMyself().equals("0"));
            holder.setShow(R.id.ada_opus_evaluate_author_tag,opusEvaluateListRes.getIsAuthor().equals("1"));
            holder.getView(R.id.ada_opus_evaluate_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // likeSuccess uses this position as an index into adapter.getDataList(), so it
                    // must match the reply's data index.
                    likeClick(opusEvaluateListRes.getPid(),position);
                }
            });
            holder.getView(R.id.ada_opus_evaluate_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same report flow as the header, keyed to this reply's own pid.
                    dialogManager.cancel("举报", position, new CancelDialog.OnCancelDialogListener() {
                        @Override
                        public void onCancelClick(int index) {
                            dialogManager.report(new ReportDialog.OnReportDialogListener() {
                                @Override
                                public void onReportConfirm(List<ReportRes> datas) {
                                    ReportBean bean=new ReportBean();
                                    bean.setReviewId(opusEvaluateListRes.getPid());
                                    bean.setReportCategoryId(datas.get(0).getPid());
                                    bean.setReportCategoryIds(datas);
                                    reportReportEvaluate(bean);
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    /**
     * isDel "0" from the server means a like was added, so isLike becomes "1"; any other value
     * means it was removed, so it becomes "0". The score is replaced with the server's value. A
     * negative position updates the header object; otherwise the list entry at that index is
     * updated. notifyDataSetChanged redraws every row, including the header's reply total.
     */
    protected void likeSuccess(OpusLikeBean bean,int position) {
        if(position<0){
            if(bean.getIsDel().equals("0")){
                opusEvaluateListRes.setIsLike("1");
            }else {
                opusEvaluateListRes.setIsLike("0");
            }
            opusEvaluateListRes.setScore(bean.getScore());
            adapter.notifyDataSetChanged();
        }else {
            if(bean.getIsDel().equals("0")){
                adapter.getDataList().get(position).setIsLike("1");
            }else {
                adapter.getDataList().get(position).setIsLike("0");
            }
            adapter.getDataList().get(position).setScore(bean.getScore());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing the text also fires afterTextChanged, which turns the send button grey.
     */
    protected void inputReset(){
        inputET.setText("");
    }
}
