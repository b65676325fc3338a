/*
 * Shows one article-type work. It fetches the work's detail by id, renders the HTML body inside
 * the bundled template in a WebView, and mirrors like, favorite and follow state onto paired
 * bottom and top views. initData reads the id from the intent and initEvent wires the listeners
 * and calls requestData, whose success callback stores opusRes and then runs updateData. opusRes
 * stays null until that first response, so handlers that need it check for null first. Subclasses
 * supply the collect, like, follow, evaluate, user and product actions and report outcomes through
 * likeSuccess, collectSuccess, followSuccess and followFail.
 */
package com.welvidor.app.common.view.activity.opus.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.share.sdk.ShareParams;
import com.welvidor.app.assembly.share.view.dialog.ShareDialog;
import com.welvidor.app.assembly.view.widget.ComScrollView;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.AssetUtil;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.NumberUtil;
import com.welvidor.app.base.util.StatusBarUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.Url;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.OpusLikeBean;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.OpusShareRes;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.GuideManager;
import com.welvidor.app.common.manager.ViewLoadManager;
import com.welvidor.app.common.view.activity.CommonBaseActivity;
import com.welvidor.app.common.view.widget.ArticleLikeLayout;

import java.io.UnsupportedEncodingException;

public abstract class OpusArticleDetailActivity extends CommonBaseActivity implements ShareDialog.OnShareDialogListener, View.OnClickListener {

    protected static final String TAG = "OpusArticleDetailActivity";
    /**
     * Intent extra key for the work id; initData reads it back into opusId.
     */
    protected static final String DATA_ID = "DATA_ID";

    private ArticleLikeLayout likeLayoutV;
    protected ComScrollView scrollView;
    private WebView webView;
    private LoadView loadView;
    private TextView titleTV;
    private TextView nameTV;
    private TextView fanCountTV;
    /**
     * Each action has a bottom view and a top copy (ids ending in _t); every state change below
     * sets both, so the two copies stay in sync.
     */
    protected View collectV;
    protected View collectTopV;
    protected View likeV;
    protected View likeTopV;
    protected View followV;
    protected View moreV;
    private TextView likeCountTV;
    private TextView followTV;
    private ImageView followIV;
    protected View evaluateV;
    private TextView evaluateTV;
    private ImageView userIconIV;
    protected View userV;
    protected View productV;
    private ViewLoadManager iconLoadManager;
    protected DialogManager dialogManager;
    protected View contentV;

    /**
     * Sent as "pid" in the detail request and passed to the share request.
     */
    protected String opusId;
    /**
     * Null until the first detail response succeeds; updateData and the share callback read it.
     */
    protected OpusRes opusRes;
    /**
     * Set when a follow click is accepted and cleared only in followSuccess or followFail, so
     * further follow clicks are ignored until the subclass reports back through one of them.
     */
    protected boolean isFollowing;

    /**
     * Puts the work id under DATA_ID and starts the activity through the swipe-back helper's
     * forward instead of context.startActivity.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, String opusId) {
        Intent intent = new Intent(context, OpusArticleDetailActivity.class);
        intent.putExtra(DATA_ID, opusId);
        swipeBackHelper.forward(intent);
    }

    /**
     * Endpoint for the detail request; it is protected and not final, so subclasses can override
     * it.
     */
    protected String getDetailUrl() {
        return Url.getOpusDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_article_detail;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.act_article_detail_web);
        loadView = findViewById(R.id.act_article_detail_load);
        titleTV = findViewById(R.id.act_article_detail_title);
        collectV = findViewById(R.id.act_article_detail_collect);
        collectTopV = findViewById(R.id.act_article_detail_collect_t);
        likeV = findViewById(R.id.act_article_detail_like);
        likeTopV = findViewById(R.id.act_article_detail_like_t);
        followV = findViewById(R.id.act_opus_article_detail_follow);
        moreV = findViewById(R.id.v_title_more);
        nameTV = findViewById(R.id.act_article_detail_name);
        fanCountTV = findViewById(R.id.act_article_detail_fan_count);
        likeCountTV = findViewById(R.id.act_article_detail_favorite_count);
        followTV = findViewById(R.id.act_opus_article_detail_follow_txt);
        followIV = findViewById(R.id.act_opus_article_detail_follow_icon);
        evaluateV = findViewById(R.id.act_article_detail_evaluate);
        evaluateTV = findViewById(R.id.act_opus_article_detail_evaluate_txt);
        userIconIV = findViewById(R.id.act_opus_article_detail_img);
        userV = findViewById(R.id.act_opus_article_detail_user_root);
        productV = findViewById(R.id.act_opus_article_detail_product);
        contentV = findViewById(R.id.act_opus_article_detail_title_content);
        scrollView = findViewById(R.id.act_opus_article_detail_scroll);
        likeLayoutV = findViewById(R.id.likeLayout);
        // Supplied by the subclass; requestShare later uses it to show the share dialog.
        dialogManager = getDialogManager();

        StatusBarUtil.setSeatHeight(this, findViewById(R.id.v_title_status));
    }

    @Override
    protected void initData() {
        iconLoadManager = new ViewLoadManager();
        opusId = getIntent().getStringExtra(DATA_ID);
    }

    @Override
    protected void initEvent() {
        productV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the detail arrives do nothing; an empty or missing associated
                // product list shows a toast instead of opening the product list.
                if (opusRes == null) {
                    return;
                }
                if (ListUtil.isNull(opusRes.getOpusInfoAssociatedProductList())) {
                    ToastUtil.show("可能被作者弄丢了");
                    return;
                }
                toProductList();
            }
        });
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        requestData();
        // When the product guide is removed, the slide guide is shown next, so the two guides
        // appear one after the other.
        GuideManager.opusProduct(this, DensityUtil.getDimDp(R.dimen.dp_48), new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
                GuideManager.slide(OpusArticleDetailActivity.this);
            }
        });
        mSwipeBackHelper.setSwipeBackEnable(false);
        setSwipeBackEnable(true);
        scrollView.setOnScrollListener(new ComScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The compact title bar content is shown only while the page is scrolled; at
                // scrollY 0 it is hidden again, matching its initial GONE state set at the end of
                // this method.
                contentV.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Collect, like and both share buttons go to the shared onClick, where each top copy maps
        // to the same action as its bottom view.
        collectV.setOnClickListener(this);
        likeV.setOnClickListener(this);
        findViewById(R.id.act_article_detail_share).setOnClickListener(this);
        findViewById(R.id.act_article_detail_share_t).setOnClickListener(this);
        collectTopV.setOnClickListener(this);
        likeTopV.setOnClickListener(this);
        findViewById(R.id.v_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwipeBackHelper.backward();
            }
        });
        likeLayoutV.setOnLikeLayoutListener(new ArticleLikeLayout.OnLikeLayoutListener() {
            @Override
            public void onLikeListener() {
                // The like gesture only ever adds a like: if likeV is already selected the gesture
                // is ignored, so it never removes one.
                if (!likeV.isSelected()) {
                    onLike();
                }
            }

            @Override
            public void onPauseListener() {

            }
        });
        // Starting state: compact title content, the more button and both collect views are
        // hidden; a subclass can call setShowCollect(true) to show collect.
        contentV.setVisibility(View.GONE);
        moreV.setVisibility(View.GONE);
        setShowCollect(false);
    }

    /**
     * Asks the server for a share link first; the share dialog opens only from that request's
     * success callback.
     */
    protected void onClickShare() {
        requestShare();
    }

    protected void requestShare() {
        // On success the dialog is built from the loaded title and cover image plus the server's
        // share path; if the detail has not loaded yet, no dialog is shown.
        commonHttpManager.getShareOpus(opusId, new DialogCallback<OpusShareRes>(context) {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(OpusShareRes response) {
                if (opusRes == null) {
                    return;
                }
                ShareParams shareParams = new ShareParams();
                shareParams.setText(opusRes.getTitle());
                shareParams.setImagePath(opusRes.getCoveimgUrl());
                shareParams.setUrl(response.getSharePath());
                dialogManager.share(OpusArticleDetailActivity.this, null, shareParams, OpusArticleDetailActivity.this);
            }
        });
    }

    protected void requestData() {
        // Requests are tagged with this activity; "imei" carries the app id only when there is no
        // login token, otherwise null is passed.
        OkGo.<OpusRes>post(getDetailUrl())
                .tag(this)
                .params("pid", opusId)
                .params("imei", TextUtils.isEmpty(Common.getToken()) ? AppUtil.getAppId() : null)
                .params("isRecommend", true)
                .execute(new LoadCallback<OpusRes>(loadView) {
                    @Override
                    protected void onLoadSuccess(OpusRes response) {
                        opusRes = response;
                        // The body is inserted into template.html by replacing its MAIN_DATA
                        // placeholder, so the template supplies the page around the article HTML.
                        String content = opusRes.getContent();
                        String html = null;
                        try {
                            html = new String(content.getBytes(), "UTF-8");
                            html = AssetUtil.read("template.html").replace("MAIN_DATA", html);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // A null base URL makes WebView treat the page as about:blank.
                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        // Runs after opusRes is assigned, because updateData reads every field
                        // from it.
                        updateData();
                    }
                });
    }

    /**
     * Favorite and like count as set only when the flag equals "1"; follow counts as set for any
     * non-empty value other than "0", so "2" shows as followed and "" as not followed.
     */
    protected void updateData() {
        titleTV.setText(opusRes.getTitle());
        ViewLoadManager.setIcon(userIconIV, opusRes.getAuthorImg(), opusRes.getAuthorType());
        nameTV.setText(opusRes.getAuthor());
        likeCountTV.setText(opusRes.getLikeNum());
        collectV.setSelected(opusRes.getIsFavorite().equals("1"));
        collectTopV.setSelected(opusRes.getIsFavorite().equals("1"));
        likeV.setSelected(opusRes.getIsLike().equals("1"));
        likeTopV.setSelected(opusRes.getIsLike().equals("1"));
        // If formatNum returns "12" the label becomes 评论（12）; if it returns "0" the label is just
        // 评论.
        evaluateTV.setText("评论" + (NumberUtil.formatNum(opusRes.getCommentNum()).equals("0") ? "" : "（" + NumberUtil.formatNum(opusRes.getCommentNum()) + "）"));
        fanCountTV.setText(NumberUtil.formatNum(opusRes.getFocusonNum()));
        // Followed: icon hidden, grey 已关注 label, followV unselected; not followed: icon shown,
        // white 关注 label, followV selected. So selected means "can follow", unlike like and
        // collect.
        if (!TextUtils.isEmpty(opusRes.getIsFocuson()) && !opusRes.getIsFocuson().equals("0")) {
            followIV.setVisibility(View.GONE);
            followTV.setText("已关注");
            followTV.setTextColor(Color.parseColor("#9b9b9b"));
            followV.setSelected(false);
        } else {
            followIV.setVisibility(View.VISIBLE);
            followTV.setText("关注");
            followTV.setTextColor(getResources().getColor(R.color.white));
            followV.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Top copies are matched by resource id; bottom views by the id of the found view.
        if (view.getId() == collectV.getId() || view.getId() == R.id.act_article_detail_collect_t) {
            onCollect();
        } else if (view.getId() == likeV.getId() || view.getId() == R.id.act_article_detail_like_t) {
            onLike();
        } else if (view.getId() == followV.getId()) {
            // Follow clicks are dropped while one is pending.
            if (isFollowing) {
                return;
            }
            isFollowing = true;
            onFollow();
        } else if (view.getId() == R.id.act_article_detail_share || view.getId() == R.id.act_article_detail_share_t) {
            onClickShare();
        } else if (view.getId() == evaluateV.getId()) {
            onEvaluate();
        } else if (view.getId() == userV.getId()) {
            onUserInfo();
        }
    }

    /**
     * Shows or hides both collect copies together.
     */
    protected void setShowCollect(boolean isShow) {
        if (isShow) {
            collectV.setVisibility(View.VISIBLE);
            collectTopV.setVisibility(View.VISIBLE);
        } else {
            collectV.setVisibility(View.GONE);
            collectTopV.setVisibility(View.GONE);
        }
    }

    /**
     * Called once in initView; the result is kept in dialogManager.
     */
    protected abstract DialogManager getDialogManager();

    /**
     * Action hooks for subclasses; onFollow must end in followSuccess or followFail, because only
     * those clear isFollowing.
     */
    protected abstract void onCollect();

    protected abstract void onLike();

    protected abstract void onFollow();

    protected abstract void onEvaluate();

    protected abstract void onUserInfo();

    protected abstract void toProductList();

    /**
     * isDel "0" means the like now exists, so both like views are selected; any other value clears
     * them. The count text is then taken from the response.
     */
    protected void likeSuccess(OpusLikeBean response) {
        if (response.getIsDel().equals("0")) {
            likeV.setSelected(true);
            likeTopV.setSelected(true);
        } else {
            likeV.setSelected(false);
            likeTopV.setSelected(false);
        }
        likeCountTV.setText(response.getLikeNum());
    }

    /**
     * Same rule as likeSuccess: "0" selects both collect views, any other value clears them.
     */
    protected void collectSuccess(String isDel) {
        if (isDel.equals("0")) {
            collectV.setSelected(true);
            collectTopV.setSelected(true);
        } else {
            collectV.setSelected(false);
            collectTopV.setSelected(false);
        }
    }

    /**
     * Applies the same follow visuals as updateData, then clears isFollowing so the next click is
     * accepted.
     */
    protected void followSuccess(OpusLikeBean response) {
        if (response.getIsDel().equals("0")) {
            followIV.setVisibility(View.GONE);
            followTV.setText("已关注");
            followTV.setTextColor(Color.parseColor("#9b9b9b"));
            followV.setSelected(false);
        } else {
            followIV.setVisibility(View.VISIBLE);
            followTV.setText("关注");
            followTV.setTextColor(getResources().getColor(R.color.white));
            followV.setSelected(true);
        }
        isFollowing = false;
    }

    /**
     * Shows the error and clears isFollowing so the user can retry.
     */
    protected void followFail(String msg) {
        ToastUtil.show(msg);
        isFollowing = false;
    }

}
