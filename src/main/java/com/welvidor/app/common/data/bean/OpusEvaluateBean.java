package com.welvidor.app.common.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

/**
 * A comment (or reply) on an opus, sent as the JSON body.
 */
public class OpusEvaluateBean extends BaseBean {
    private String opusId;//作品id
    private String content;//评论内容
    private String forreviewId;//回复的评论id
    private String reviewId;//评论id
    private String reviewType;//评论类型

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForreviewId(String forreviewId) {
        this.forreviewId = forreviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }
}
