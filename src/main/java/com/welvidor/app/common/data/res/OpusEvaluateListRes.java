/*
 * Holds one comment on an opus as read from a response, along with the type and title of the opus
 * it belongs to. The class nests itself: opusReviewList holds replies of the same type, so one
 * class serves both comments and replies. Only the like flag and score have setters, so a like can
 * be toggled in place.
 */
package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

import java.util.List;

/**
 * A comment on an opus with a preview of its replies. The flags are "1" for yes.
 */
public class OpusEvaluateListRes extends BaseRes {
    private String pid;
    private String opusId;
    private Integer opusType;//作品类型
    private String title;//作品标题
    private String content;
    private String createdDate;
    private String headpic;
    private String nickname;
    private String isAuthor;//是否作者
    private String isMyself;//是否本人
    private String isLike;//是否点赞
    /**
     * The like count is a string and is not derived from isLike, so the two are changed
     * separately.
     */
    private String score;//点赞数
    private String childCount;//回复数
    /**
     * Only a preview of the replies, so its size can be smaller than childCount. Null unless the
     * response filled it.
     */
    private List<OpusEvaluateListRes> opusReviewList;//回复预览

    public String getPid() {
        return pid;
    }

    public String getOpusId() {
        return opusId;
    }

    public Integer getOpusType() {
        return opusType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsAuthor() {
        return isAuthor;
    }

    public String getIsMyself() {
        return isMyself;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * Setting the flag does not change score. A like therefore means setting both, for example
     * isLike to "1" and score from "4" to "5".
     */
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getChildCount() {
        return childCount;
    }

    public List<OpusEvaluateListRes> getOpusReviewList() {
        return opusReviewList;
    }
}
