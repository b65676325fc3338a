/*
 * Shows the store's integrity score and a paged list of its violations. PageManager asks for pages
 * through getData, which posts the page number with a fixed page size of 25. On success, the
 * response is kept in res, the header texts and the animated score indicator are refreshed, and
 * the rows and total go back to PageManager. Scrolling the list moves, scales and fades the header
 * views, and the list's first item is pushed down 255 dp to leave room for the header. Each
 * violation row shows either a live appeal countdown with an appeal button or a closed or revoked
 * state.
 */
package com.welvidor.app.store.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.nineoldandroids.view.ViewHelper;
import com.welvidor.app.assembly.manager.PageManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.util.DateUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.HelpRes;
import com.welvidor.app.common.view.activity.help.HelpDetailActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.res.appeal.StoreScoreRes;
import com.welvidor.app.store.data.res.appeal.StoreViolationRes;
import com.welvidor.app.store.view.activity.appeal.StoreAppealActivity;
import com.welvidor.app.store.view.activity.appeal.StoreAppealAddActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreScoreActivity extends BaseActivity implements PageManager.OnPagingAssemblyListener, View.OnClickListener {
    private RecyclerView mainRV;
    private SmartRefreshLayout refresh;
    private LoadView loadView;

    private PageManager pageManager;
    private StoreScoreAdapter adapter;

    /**
     * Latest score response, replaced on every successful page load. updateScoreState and
     * updateData read it.
     */
    private StoreScoreRes res;

    /**
     * Integrity score copied from res, which the timer's onFinish uses to show the final number.
     */
    private int score;
    private ImageView titleIV;
    private TextView titleTV;
    private View recordV;
    private View recordBackgroundV;
    private TextView countTV;
    private TextView scoreTV;
    private TextView stateV;
    private View topV;
    private View statusV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_score;
    }

    @Override
    protected void initView() {
        mainRV = findViewById(R.id.act_store_score_main);
        loadView = findViewById(R.id.act_store_score_load);
        refresh = findViewById(R.id.act_store_score_refresh);
        showTV = findViewById(R.id.act_store_score_show);
        recordV = findViewById(R.id.act_store_score_record);
        recordBackgroundV = findViewById(R.id.act_store_score_record_background);
        topV = findViewById(R.id.act_store_score_top);
        showV = findViewById(R.id.act_store_score_show_main);
        currentV = findViewById(R.id.act_store_store_current);
        stateV = findViewById(R.id.act_store_store_state);
        scoreTV = findViewById(R.id.act_store_score_score);
        countTV = findViewById(R.id.act_store_score_count);
        titleTV = findViewById(R.id.v_title_txt);
        titleIV = findViewById(R.id.v_title_left);
        statusV = findViewById(R.id.v_title_status);
    }

    private TextView showTV;
    private View showV;
    private List<View> topList;

    private View currentV;
    /**
     * The red, yellow or green indicator currently shown. It is hidden before another one is
     * chosen.
     */
    private View view;

    /**
     * Drives the count-up animation. A new one replaces the old one on each data load, and it is
     * cancelled in onDestroy.
     */
    private CountDownTimer timer;

    private void updateScoreState() {
        // Cancels the previous animation and hides the previous indicator, so repeated page loads
        // never leave two indicators or timers running.
        if (timer != null) {
            timer.cancel();
        }
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        score = res.getIntegrityScore();
        // Thresholds: below 60 is red, 60 to 79 is yellow, 80 and above is green. For example, 59
        // is red, 60 is yellow and 80 is green. Together the branches cover every int, so view is
        // always set below.
        if (score < 60) {
            view = findViewById(R.id.act_store_score_red);
            stateV.setText("店铺信誉堪忧，这样下去，危险啦！");
        } else if (score >= 60 && score < 80) {
            view = findViewById(R.id.act_store_score_yellow);
            stateV.setText("店铺信誉良好，继续加油哟！");
        } else if (score >= 80) {
            view = findViewById(R.id.act_store_score_green);
            stateV.setText("店铺信誉优秀，棒棒哒！");
        }

        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        // Count the score up while fading in the matching indicator
        final long max = score * 10;
        // Counts down from score × 10 ms in 10 ms ticks. For a score of 85, max is 850. When 425
        // ms are left, alpha is 425/850 = 0.5 and the text shows 425/10 = 42.
        timer = new CountDownTimer(max, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                float aplha = (float) (max - millisUntilFinished) / (float) max;
                Log.e("--", aplha + "--" + millisUntilFinished);
                // Long division drops the remainder, so the displayed number moves in whole steps.
                showTV.setText((max - millisUntilFinished) / 10 + "");
                view.setAlpha(aplha);
            }

            @Override
            public void onFinish() {
                // Snaps to full opacity and the exact score, because the last tick may not land
                // exactly on the end.
                view.setAlpha(1);
                showTV.setText(score + "");
            }
        };
        timer.start();
    }

    @Override
    protected void initData() {
        topList = new ArrayList<>();
        topList.add(topV);
        topList.add(showV);
        topList.add(currentV);
        topList.add(stateV);
        // The adapter and paging manager are created here so initEvent can wire them up.
        adapter = new StoreScoreAdapter(this);
        pageManager = new PageManager(this);
    }

    @Override
    protected void initEvent() {
        // Sizes the title spacer to the status bar height from ImmersionBar.
        statusV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(this)));
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        // Adds 255 dp above the first list item only, leaving room for the header that sits behind
        // the list.
        mainRV.addItemDecoration(new ChatDetailItemDecoration(DensityUtil.dip2px(this, 255)));

        mainRV.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every scroll recomputes the header transform from the absolute scroll offset,
                // not from dy.
                updateDis(recyclerView);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        findViewById(R.id.act_store_score_help).setOnClickListener(this);
        findViewById(R.id.act_store_score_reply).setOnClickListener(this);
        pageManager.setAdapter(adapter);
        pageManager.setRefresh(false);
        pageManager.setRecycler(mainRV);
        pageManager.setOnPagingAssemblyListener(this);
        pageManager.setLoadView(loadView);
        pageManager.setRefresh(refresh);
        // The retry action on the load view restarts paging.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.start();
            }
        });

        findViewById(R.id.v_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeBackHelper.backward();
            }
        });

        // Starts loading once the adapter, recycler, listener, load view and refresh layout are
        // all attached.
        pageManager.start();
    }

    // Shrinks and fades the header as the list scrolls up
    private void updateDis(RecyclerView recyclerView) {
        int scY = recyclerView.computeVerticalScrollOffset();
        Log.e("scY", scY + "---");

        // The offset is clamped to 210 dp. At dis = 75 dp, topV scales to 1 − 0.2 = 0.8, fades to
        // 1 − 0.4 = 0.6 and moves up 37.5 dp. At the same offset, recordBackgroundV stretches
        // horizontally to 75/25 × 0.2 + 1 = 1.6.
        int dis = 0;
        if (scY >= DensityUtil.dip2px(this, 210)) {
            dis = DensityUtil.dip2px(this, 210);
        } else {
            dis = scY;
        }

        // The record bar moves up by exactly the clamped scroll distance, so it follows the list
        // until the 210 dp limit.
        ViewHelper.setTranslationY(recordV, -dis);
        ViewHelper.setScaleX(recordBackgroundV, dis / (float) DensityUtil.dip2px(this, 25) * 0.2f + 1);

        ViewHelper.setScaleX(topV, 1 - dis / (float) DensityUtil.dip2px(this, 75) * 0.2f);
        ViewHelper.setScaleY(topV, 1 - dis / (float) DensityUtil.dip2px(this, 75) * 0.2f);
        ViewHelper.setTranslationY(topV, -(dis * 0.5f));
        ViewHelper.setAlpha(topV, 1 - (dis / (float) DensityUtil.dip2px(this, 75) * 0.4f));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation so no tick runs against the views after destroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void getData(int page) {
        requestData(page);
    }

    private void requestData(final int page) {
        OkGo.<StoreScoreRes>post(Url.storeScore())
                .tag(this)
                .params("pageNum", page)
                .params("pageSize", 25)
                .execute(new BaseCallback<StoreScoreRes>() {
                    @Override
                    protected void onSuccess(StoreScoreRes result) {
                        // Stored before updateData, because updateData and updateScoreState read
                        // res.
                        res = result;
                        updateData();
                        // Hands the violation rows and the total count to PageManager.
                        pageManager.updateData(result.getViolations().getRows(), result.getViolations().getTotal());
                        loadView.loadFinish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        pageManager.fail();
                        // On failure, the title bar is styled by page number. At page 1 or below
                        // it gets black text, a dark back icon and toFontColor(true). On a later
                        // page it gets white text, a light icon and toFontColor(false).
                        if (pageManager.getPage() <= 1) {
                            titleTV.setTextColor(Color.parseColor("#000000"));
                            titleIV.setImageResource(R.mipmap.img_title_return_dark);
                            toFontColor(true);
                        } else {
                            titleIV.setImageResource(R.mipmap.img_title_return_light);
                            titleTV.setTextColor(Color.parseColor("#ffffff"));
                            toFontColor(false);
                        }
                    }
                });
    }

    private void updateData() {
        // A successful load always switches the title bar to the light style.
        titleIV.setImageResource(R.mipmap.img_title_return_light);
        titleTV.setTextColor(Color.parseColor("#ffffff"));
        toFontColor(false);
        countTV.setText(String.valueOf(res.getViolationNum()));
        // The score text uses getStoreIntegrityScore, while the animation and colour choice use
        // getIntegrityScore.
        scoreTV.setText(String.valueOf(res.getStoreIntegrityScore()));
        updateScoreState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_store_score_reply) {
            start(StoreAppealActivity.class);
        } else if (v.getId() == R.id.act_store_score_help) {
            // Opens help entry "20" with a fixed question title.
            HelpRes res = new HelpRes();
            res.setId("20");
            res.setQuestion("盘爱坊商家诚信积分管理规则");
            HelpDetailActivity.open(this, res);
        }
    }

    private class ChatDetailItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public ChatDetailItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only the child at adapter position 0 gets the top offset. Every other row has no
            // extra spacing.
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    private class StoreScoreAdapter extends RecyclerCommonAdapter<StoreViolationRes> {
        public StoreScoreAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_store_score;
        }

        @Override
        protected void onInitData(final StoreViolationRes item, int position, RecyclerBaseHolder holder) {
            // The section heading is shown only on the first row and hidden on all others, so
            // recycled rows do not keep it.
            if (position == 0) {
                holder.getView(R.id.ada_store_score_title).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ada_store_score_title).setVisibility(View.GONE);
            }

            holder.setText(R.id.ada_store_score_name, item.getSysViolationCategory().getViolationName());
            holder.setText(R.id.ada_store_score_content, item.getPunishReason());
            // start ends up as the complaint date minus the current time, in ms. For example, a
            // complaint date one hour ahead gives 3,600,000 and a live countdown. A date in the
            // past gives a negative value. A parse failure leaves it at −1, and the row is shown
            // as closed.
            long start = -1L;
            long end = -1L;
            try {
                start = Long.parseLong(item.getComplainDate());
                end = System.currentTimeMillis();
                start = start - end;
            } catch (Exception e) {

            }

            TextView hintTV = ((TextView) holder.getView(R.id.ada_store_score_date_hint));
            // Status "1" (revoked) is checked first and overrides the time check. The appeal
            // button is deselected and disabled, and the countdown is hidden.
            if (item.getStatus().equals("1")) {
                holder.setSelect(R.id.ada_store_score_appeal, false);
                holder.setEnable(R.id.ada_store_score_appeal, false);
                holder.setText(R.id.ada_store_score_date_hint, "已撤销");
                hintTV.setTextColor(context.getResources().getColor(R.color.col_font_99));
                holder.setShow(R.id.ada_store_score_date, false);
            } else {
                // Zero or less time left closes the appeal entry in the same way as the revoked
                // state, but with a different label.
                if (start <= 0) {
                    holder.setSelect(R.id.ada_store_score_appeal, false);
                    holder.setEnable(R.id.ada_store_score_appeal, false);
                    holder.setText(R.id.ada_store_score_date_hint, "申诉入口已关闭");
                    hintTV.setTextColor(context.getResources().getColor(R.color.col_font_99));
                    holder.setShow(R.id.ada_store_score_date, false);
                } else {
                    holder.setText(R.id.ada_store_score_date_hint, "距离申诉关闭剩余");
                    hintTV.setTextColor(context.getResources().getColor(R.color.col_font_33));

                    holder.setShow(R.id.ada_store_score_date, true);
                    holder.setText(R.id.ada_store_score_date, DateUtil.getCountDownString(start));

                    holder.setSelect(R.id.ada_store_score_appeal, true);
                    holder.setEnable(R.id.ada_store_score_appeal, true);
                    // The click listener is attached only in this open branch and passes the row's
                    // violation to the appeal screen.
                    holder.getView(R.id.ada_store_score_appeal).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreAppealAddActivity.open(context, mSwipeBackHelper, item);
                        }
                    });
                }
            }
        }
    }
}
