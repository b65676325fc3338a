/*
 * Lets the user choose to publish an article or a video. The wording is built around a noun held
 * in hint, which defaults to 作品. Each choice calls the listener if one is set and then closes the
 * dialog.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;

/**
 * 作品发布
 */
public class OpusDialog extends BaseDialog implements View.OnClickListener {

    private TextView hintTV;
    private TextView articleTV;
    private TextView videoTV;
    private TextView introTV;

    /**
     * Default noun; only a non-empty setHint argument replaces it.
     */
    private String hint = "作品";
    private OnOpusArticleActivityListener onOpusArticleActivityListener;

    public OpusDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        hintTV = findViewById(R.id.dia_opus_hint);
        articleTV = findViewById(R.id.dia_opus_hint_article);
        videoTV = findViewById(R.id.dia_opus_hint_video);
        introTV = findViewById(R.id.dia_opus_intro);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_opus_article).setOnClickListener(this);
        findViewById(R.id.dia_opus_video).setOnClickListener(this);

        // Passing null keeps the stored noun and only renders it, so a hint set before the views
        // existed appears here.
        setHint(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_opus;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_opus_article) {
            if (onOpusArticleActivityListener != null) {
                onOpusArticleActivityListener.onArticle();
            }
        } else if (v.getId() == R.id.dia_opus_video) {
            if (onOpusArticleActivityListener != null) {
                onOpusArticleActivityListener.onVideo();
            }
        }
        dismiss();
    }

    public void setOnOpusArticleActivityListener(OnOpusArticleActivityListener onOpusArticleActivityListener) {
        this.onOpusArticleActivityListener = onOpusArticleActivityListener;
    }

    public void setHint(String hint) {
        // Null or empty input keeps the current noun instead of clearing it.
        if (!TextUtils.isEmpty(hint)) {
            this.hint = hint;
        }
        if (hintTV != null) {
            // With the noun 笔记 this yields 您想发布什么类型的笔记, 文章笔记 and 视频笔记. The same three texts are
            // built for any noun.
            hintTV.setText(new StringBuilder().append("您想发布什么类型的").append(this.hint).toString());
            articleTV.setText(new StringBuilder().append("文章").append(this.hint).toString());
            videoTV.setText(new StringBuilder().append("视频").append(this.hint).toString());
            // Only the exact noun 笔记 gets the note intro text. Every other noun, including the
            // default, gets the works intro.
            if (this.hint.equals("笔记")) {
                introTV.setText("现在创作笔记，用户下单即可获得分享红包，记得在笔记中添加同款商品哟，快去创作吧！");
            } else {
                introTV.setText("现在发布作品，用户下单同款商品即可获得推广佣金，佣金可随时提现，快去创作吧！");
            }
        }
    }

    public interface OnOpusArticleActivityListener {

        void onArticle();

        void onVideo();
    }
}
